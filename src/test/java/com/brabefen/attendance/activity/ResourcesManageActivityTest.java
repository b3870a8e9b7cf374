/*
 * Exercises the download manager list: newest-first order, opening a row, pull to refresh, paging,
 * and edit mode with select-all and batch delete. Tests seed the server's download records with
 * download, one synchronous call at a time, so later ids become newer rows. The adapter holds one
 * footer item after the rows, so waitForRows waits for rows + 1 items and titles skips the last
 * position. titles binds fresh view holders and reads any row even off screen, while row and
 * checked need the row laid out; pageRequests counts page fetches in the server's request log.
 */
package com.brabefen.attendance.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.adapter.ResourcesIntroductionAdapter;
import com.brabefen.attendance.config.Constants;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.view.TitleHeaderBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager.
 */
public class ResourcesManageActivityTest extends AppTest {

    /** Records downloads for the signed-in user through the app's own call, oldest first. */
    private static void download(String... resIds) throws Exception {
        for (String resId : resIds) {
            // Each call finishes before the next starts, so the records keep the order of the
            // arguments.
            RetrofitClient.getApiInterface(app()).operate(resId, 2).execute();
        }
    }

    /** The titles the list's rows show, in order (the footer left out). */
    private static List<String> titles(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> titles = new ArrayList<>();
        // The - 1 leaves out the footer: with 10 rows the adapter counts 11 and i runs 0 to 9.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            // Creating and binding a holder directly reads a row's title without depending on
            // scroll position or layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.item_tv_title)).getText().toString());
        }
        return titles;
    }

    private static void waitForRows(final RecyclerView rv, final int rows) throws Exception {
        waitUntil(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must match exactly, so a list that overshoots the expected rows keeps
                // waiting and fails on time-out.
                return rv.getAdapter().getItemCount() == rows + 1;
            }
        });
        // Idling once the count matches lets layout catch up before row() looks for view holders.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A laid-out row's view. */
    private static View row(RecyclerView rv, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws NullPointerException for off-screen positions.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static boolean checked(RecyclerView rv, int position) {
        ImageView box = (ImageView) row(rv, position, R.id.item_iv_select);
        // A row counts as checked only when its image was created from ic_checked; any other
        // drawable reads as unchecked.
        return shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    private int pageRequests(int page) {
        int n = 0;
        for (String request : server.requests()) {
            // The trailing "&" keeps page 1 from also matching "page=10&" or "page=11&".
            if (request.startsWith("GET /attend/resource/mobile/resources/personals?page=" + page + "&")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void listsNewestFirstOpensARowRefreshesAndLoadsTheNextPageAfterAFullOne() throws Exception {
        signIn();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Recorded oldest first, so r-pdf-1 (有理数教案) should head the list; these ten fill page 1
        // exactly.
        download("r-video-2", "r-homework-1", "r-teach-2", "r-empty-1", "r-image-1", "r-doc-1",
                "r-video-3", "r-pkg-1", "r-question-1", "r-pdf-1");
        ResourcesManageActivity activity = Robolectric.buildActivity(ResourcesManageActivity.class).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.rv);

        waitForRows(rv, 10);
        assertEquals(Arrays.asList("有理数教案", "有理数单元试题", "有理数资源包", "区级优课视频", "有理数练习文档",
                "数轴图片", "空白文档", "数轴教学包", "有理数电子作业", "数轴入门视频"), titles(rv));
        // Opening the screen fetches page 1 once and does not yet ask for page 2.
        assertEquals(1, pageRequests(1));

        // A row downloads its file (title + suffix) and opens it.
        File saved = new File(Constants.attFilePath, "有理数教案.pdf");
        saved.delete();
        row(rv, 0, R.id.layout).performClick();
        // Clicking the row downloads the file and then starts a view intent carrying the PDF MIME
        // type.
        assertEquals("application/pdf", waitForView().getType());
        assertArrayEquals(server.file("file-pdf-1"), Files.readAllBytes(saved.toPath()));

        // Pull to refresh replaces the list with page 1 again.
        download("r-video-1");
        // onRefresh is called directly, as the pull-to-refresh listener would call it.
        activity.onRefresh();
        waitUntil("the new download on top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(rv).get(0).equals("有理数讲解视频");
            }
        });
        // After the refresh page 1 has been fetched twice but the list still holds only ten rows,
        // and page 2 has not been asked for yet.
        assertEquals(10, titles(rv).size());
        assertEquals(2, pageRequests(1));
        assertEquals(0, pageRequests(2));

        // The end of a full page loads page 2; the end of the short page 2 loads nothing more.
        rv.scrollBy(0, 100000);
        waitForRows(rv, 13);
        assertEquals(Arrays.asList("数轴入门视频", "有理数讲解视频", "有理数教案"), titles(rv).subList(10, 13));
        rv.scrollBy(0, 100000);
        // Page 2 brought only three rows, so after things settle a second scroll must not ask for
        // page 3.
        settle();
        assertEquals(1, pageRequests(2));
        assertEquals(0, pageRequests(3));
    }

    @Test
    public void editModeSelectsAllOrSomeAndDeletesTheChecked() throws Exception {
        signIn();
        download("r-image-1", "r-doc-1");
        ResourcesManageActivity activity = Robolectric.buildActivity(ResourcesManageActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Two new downloads plus the two records the list already held give four rows.
        waitForRows(rv, 4);
        assertEquals(Arrays.asList("有理数练习文档", "数轴图片", "有理数讲解视频", "有理数教案"), titles(rv));
        // Outside edit mode the select boxes are hidden.
        assertEquals(View.GONE, row(rv, 0, R.id.item_iv_select).getVisibility());

        TextView edit = ((TitleHeaderBar) activity.findViewById(R.id.title_bar)).getRightTextView();
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        View bottom = activity.findViewById(R.id.rl_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, row(rv, i, R.id.item_iv_select).getVisibility());
        }

        // Deleting with nothing selected only shows a toast and sends no request.
        activity.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择删除项", ShadowToast.getTextOfLatestToast());

        CheckBox all = activity.findViewById(R.id.cb_select_all);
        all.performClick();
        for (int i = 0; i < 4; i++) {
            assertTrue(checked(rv, i));
        }
        // Unchecking one row clears select-all and leaves the others checked.
        row(rv, 1, R.id.item_iv_select).performClick();
        assertFalse(all.isChecked());
        assertFalse(checked(rv, 1));
        assertTrue(checked(rv, 0) && checked(rv, 2) && checked(rv, 3));

        // The checked downloadIds (4 = r-doc-1, 2 = r-video-1, 1 = r-pdf-1) are deleted, then page 1 reloads.
        activity.findViewById(R.id.tv_delete).performClick();
        waitForRows(rv, 1);
        // The checked ids are sent in list order, joined with commas.
        assertTrue(server.requests().contains("DELETE /attend/resource/mobile/resources/download/batch?ids=4,2,1"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("数轴图片"), titles(rv));
        List<Map<String, Object>> left = server.downloads();
        assertEquals(1, left.size());
        // Only r-image-1's record, downloadId 3, is left on the server.
        assertEquals(3L, left.get(0).get("downloadId"));
        // The reload leaves edit mode: no boxes, nothing selected, select-all unticked.
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, row(rv, 0, R.id.item_iv_select).getVisibility());
        assertFalse(all.isChecked());
        // The reload also resets the adapter's selection count to 0.
        assertEquals(0, ((ResourcesIntroductionAdapter) rv.getAdapter()).selectCount);
        // Entering edit mode again shows boxes that are all unchecked, so no selection carries
        // over the reload.
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, row(rv, 0, R.id.item_iv_select).getVisibility());
        assertFalse(checked(rv, 0));
    }
}
