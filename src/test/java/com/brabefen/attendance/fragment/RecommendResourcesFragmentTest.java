/*
 * Tests the two recommended grids on MainActivity, latest and teaching, and what tapping a
 * resource does. titles reads each grid's cell titles through its adapter. tapAndWaitFor presses
 * the matching change-batch button and polls until the grid shows exactly the expected titles. The
 * first test walks both grids through their pages and back to the start, then checks the server's
 * log of page queries. The second test builds a RecommendResourcesAdapter over the full resource
 * list and taps each kind of resource in turn. It asserts which screen opens and with which
 * extras, and that the server records one view per tap, while a resource without a file only
 * toasts.
 */
package com.brabefen.attendance.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.activity.MainActivity;
import com.brabefen.attendance.activity.PlayerActivity;
import com.brabefen.attendance.activity.ResourceFileDetailActivity;
import com.brabefen.attendance.activity.ResourcePackageDetailActivity;
import com.brabefen.attendance.activity.ResourceQuestionDetailActivity;
import com.brabefen.attendance.activity.ResourceTeachPackageDetailActivity;
import com.brabefen.attendance.activity.ResourceWorkDetailActivity;
import com.brabefen.attendance.activity.TeachResourcesNewShowActivity;
import com.brabefen.attendance.activity.TeachResourcesPlayerActivity;
import com.brabefen.attendance.adapter.RecommendResourcesAdapter;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.retrofit.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The two recommended grids, "换一批" and the screens a tap opens.
 */
public class RecommendResourcesFragmentTest extends AppTest {
    /**
     * Filled with a page number and an optional extra filter: an empty one for the latest grid and
     * ";teaching=1" for the teaching grid, four items a page.
     */
    private static final String QUERY = "GET /attend/thirdParty/solr/query?page=%d&size=4&filter=userId=u1%s&order=createTime=desc";

    /**
     * Views come from the adapter, not from the grid's children, so the titles can be read even
     * for cells that are not laid out.
     */
    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.item_tv_course_title)).getText().toString());
        }
        return titles;
    }

    private static void tapAndWaitFor(final GridView grid, final String... expected) throws Exception {
        // The grid's id picks its own change-batch button: gv_latest uses tv_latest_change_batch,
        // and any other grid uses the teaching one.
        grid.getRootView().findViewById(grid.getId() == R.id.gv_latest
                ? R.id.tv_latest_change_batch : R.id.tv_teach_change_batch).performClick();
        waitUntil(Arrays.toString(expected), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(grid).equals(Arrays.asList(expected));
            }
        });
    }

    private static void waitForImage(final GridView grid, final int position) throws Exception {
        waitUntil("the image of cell " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This reads an attached child, so the cell must already be laid out; the image is
                // loaded asynchronously, hence the wait.
                View cell = grid.getChildAt(position);
                return cell != null && ((ImageView) cell.findViewById(R.id.item_iv)).getDrawable() != null;
            }
        });
    }

    private static void tap(RecommendResourcesAdapter adapter, int i, GridView parent) {
        // The click goes to the cell's layout_item on a newly created view rather than to the
        // grid.
        adapter.getView(i, null, parent).findViewById(R.id.layout_item).performClick();
    }

    @Test
    public void gridsFillAndChangeBatchGoesRound() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView latest = (GridView) main.findViewById(R.id.gv_latest);
        final GridView teach = (GridView) main.findViewById(R.id.gv_teach);
        waitUntil("both grids", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latest.getAdapter().getCount() == 4 && teach.getAdapter().getCount() == 4;
            }
        });
        assertEquals(Arrays.asList("有理数讲解视频", "有理数资源包", "有理数单元试题", "有理数教案"), titles(latest));
        assertEquals(Arrays.asList("有理数讲解视频", "有理数单元试题", "数轴入门视频", "有理数电子作业"), titles(teach));
        // The app's own drawables of types 0, 5 and 7 show in their cells.
        waitForImage(latest, 1);
        waitForImage(latest, 2);
        waitForImage(teach, 3);

        // The latest grid cycles through pages 1, 2 and 3 and then wraps back to page 1.
        tapAndWaitFor(latest, "数轴入门视频", "有理数电子作业", "有理数教学包", "数轴教学包");
        tapAndWaitFor(latest, "空白文档", "数轴图片", "有理数练习文档", "区级优课视频");
        tapAndWaitFor(latest, "有理数讲解视频", "有理数资源包", "有理数单元试题", "有理数教案");
        // The teaching grid's second page holds only two items, and the next press wraps to page
        // 1.
        tapAndWaitFor(teach, "有理数教学包", "数轴教学包");
        tapAndWaitFor(teach, "有理数讲解视频", "有理数单元试题", "数轴入门视频", "有理数电子作业");
        List<String> requests = server.requests();
        // Page 1 of each grid is requested twice, first at start-up and again after wrapping, and
        // no page is reused from memory.
        assertEquals(2, Collections.frequency(requests, String.format(QUERY, 1, "")));
        assertTrue(requests.contains(String.format(QUERY, 3, "")));
        assertEquals(2, Collections.frequency(requests, String.format(QUERY, 1, ";teaching=1")));
        assertTrue(requests.contains(String.format(QUERY, 2, ";teaching=1")));

        // The classify icon opens the type browsing screen.
        main.findViewById(R.id.iv_classify).performClick();
        waitForStarted(TeachResourcesNewShowActivity.class);
    }

    @Test
    public void tapsRecordTheViewAndOpenTheScreenOfEachKind() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView parent = (GridView) main.findViewById(R.id.gv_latest);
        // One synchronous request of up to 20 items gets every resource, including the kinds not
        // shown in the grids.
        List<MobileResourceInfoModel> all = RetrofitClient.getApiInterface(main)
                .resources(1, 20, "userId=u1", "createTime=desc").execute().body().data.getAaData();
        List<String> ids = new ArrayList<>();
        for (MobileResourceInfoModel m : all) {
            ids.add(m.getId());
        }
        // The adapter is built directly over the full list, and the latest grid serves only as the
        // parent view.
        RecommendResourcesAdapter adapter = new RecommendResourcesAdapter(main, all);

        // These two videos open the teaching player; the playlist URL swaps the "r-" prefix for
        // "file-", so r-video-1 gives VIDEO_URL + "file-video-1/playlist.m3u8".
        for (String id : new String[]{"r-video-1", "r-video-3"}) {
            tap(adapter, ids.indexOf(id), parent);
            Intent player = waitForStarted(TeachResourcesPlayerActivity.class);
            assertEquals(Urls.VIDEO_URL + id.replace("r-", "file-") + "/playlist.m3u8", player.getStringExtra("videoUrl"));
            assertEquals(id, player.getStringExtra("resId"));
            assertEquals("视频详情", player.getStringExtra("title"));
        }
        // This video opens the plain PlayerActivity instead, with its playlist under the "url"
        // extra.
        tap(adapter, ids.indexOf("r-video-2"), parent);
        assertEquals(Urls.VIDEO_URL + "file-video-2/playlist.m3u8",
                waitForStarted(PlayerActivity.class).getStringExtra("url"));
        tap(adapter, ids.indexOf("r-question-1"), parent);
        assertEquals("r-question-1", waitForStarted(ResourceQuestionDetailActivity.class).getStringExtra("id"));
        tap(adapter, ids.indexOf("r-homework-1"), parent);
        assertEquals("r-homework-1", waitForStarted(ResourceWorkDetailActivity.class).getStringExtra("id"));
        tap(adapter, ids.indexOf("r-teach-1"), parent);
        assertEquals("r-teach-1", waitForStarted(ResourceTeachPackageDetailActivity.class).getStringExtra("resId"));
        tap(adapter, ids.indexOf("r-pkg-1"), parent);
        assertEquals("r-pkg-1", waitForStarted(ResourcePackageDetailActivity.class).getStringExtra("resId"));
        tap(adapter, ids.indexOf("r-pdf-1"), parent);
        // The file detail screen receives the resource id, the file id and the file name with its
        // extension as the title.
        Intent file = waitForStarted(ResourceFileDetailActivity.class);
        assertEquals("r-pdf-1", file.getStringExtra("id"));
        assertEquals("file-pdf-1", file.getStringExtra("fileId"));
        assertEquals("有理数教案.pdf", file.getStringExtra("title"));
        for (String id : new String[]{"r-video-1", "r-video-3", "r-video-2", "r-question-1", "r-homework-1",
                "r-teach-1", "r-pkg-1", "r-pdf-1"}) {
            // Every tap above was recorded on the server exactly once as an operation of kind 0.
            assertEquals(id, 1, server.operateCount(id, 0));
        }

        // Clears earlier toasts so that the latest one comes from this tap.
        ShadowToast.reset();
        tap(adapter, ids.indexOf("r-empty-1"), parent);
        assertEquals("该文件不存在", ShadowToast.getTextOfLatestToast());
        // After settling, no request names r-empty-1, so the tap neither records a view nor
        // fetches anything.
        settle();
        for (String request : server.requests()) {
            assertTrue(request, !request.contains("r-empty-1"));
        }
    }
}
