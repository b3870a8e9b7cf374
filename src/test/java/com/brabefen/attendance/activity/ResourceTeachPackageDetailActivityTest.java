/*
 * Drives the teaching package detail screen against the test server: its sections, where taps
 * lead, and the download popup. open signs in, starts the screen with a resource id and sharing
 * off, then polls until rv_design exists, because the section lists are only found once the detail
 * has loaded. rows, title and tap idle the main looper first so RecyclerView children are laid out
 * before they are read or clicked. popRow instead asks the popup adapter for a fresh row view, so
 * it works for any position.
 */
package com.brabefen.attendance.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Constants;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.ResourcePackageModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teaching package, its six sections, what a tap opens and the download popup.
 */
public class ResourceTeachPackageDetailActivityTest extends AppTest {

    private static Activity open(String resId) throws Exception {
        // Each test signs in through open, so none starts without a session.
        signIn();
        Intent start = new Intent(app(), ResourceTeachPackageDetailActivity.class)
                .putExtra("resId", resId).putExtra("isCanShare", false);
        final Activity activity = Robolectric.buildActivity(ResourceTeachPackageDetailActivity.class, start)
                .setup().get();
        waitUntil("the sections", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.rv_design) != null;
            }
        });
        return activity;
    }

    /**
     * A fixed 360x640dp screen keeps layout the same from run to run, so the child counts below do
     * not depend on the default device.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sectionsListTheirItemsAndTapsOpenTheRightScreen() throws Exception {
        Activity activity = open("r-teach-1");
        // Every row of every section is laid out on a phone's screen, however low the section.
        assertEquals(1, rows(activity, R.id.rv_design).getChildCount());
        assertEquals(1, rows(activity, R.id.rv_course).getChildCount());
        assertEquals(2, rows(activity, R.id.rv_materia).getChildCount());
        assertEquals(1, rows(activity, R.id.rv_question).getChildCount());
        assertEquals(1, rows(activity, R.id.rv_exam).getChildCount());
        assertEquals("课件视频.mp4", title(rows(activity, R.id.rv_course), 0));
        assertEquals("素材讲义.pdf", title(rows(activity, R.id.rv_materia), 1));
        // A section's placeholder text is hidden when it has items; r-teach-1 has no case items,
        // so rv_case is hidden and tv_case shows its empty message.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_design).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_materia).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_case).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_case).getVisibility());
        assertEquals("暂无教学案例", ((TextView) activity.findViewById(R.id.tv_case)).getText().toString());

        tap(activity, R.id.rv_course, 0);
        // A course row starts PlayerActivity with Urls.VIDEO_URL, the file id and "/playlist.m3u8"
        // joined, e.g. "file-tc-video/playlist.m3u8".
        assertEquals(Urls.VIDEO_URL + "file-tc-video/playlist.m3u8",
                waitForStarted(PlayerActivity.class).getStringExtra("url"));

        tap(activity, R.id.rv_design, 0);
        Intent preview = waitForStarted(ResourcePackagePreviewActivity.class);
        assertEquals("file-td-1", preview.getStringExtra("id"));
        assertEquals("教学设计.docx", preview.getStringExtra("title"));
        // The model itself travels as a parcelable, so the preview gets the item's id "td-1"
        // besides its file id "file-td-1".
        assertEquals("td-1", preview.<ResourcePackageModel>getParcelableExtra("item_select_class").getId());

        tap(activity, R.id.rv_question, 0);
        assertEquals("q-1", waitForStarted(ResourceQuestionDetailActivity.class).getStringExtra("id"));

        tap(activity, R.id.rv_exam, 0);
        assertEquals("e-1", waitForStarted(ResourceWorkDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void downloadPopupListsEveryItemAndARowDownloadsItsFile() throws Exception {
        // Storage permission is granted first so the download is not held up by a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file is saved under the row's title and suffix.
        File saved = new File(Constants.attFilePath, "素材讲义.pdf");
        // Removing any file left over from an earlier run means the byte comparison at the end
        // proves this run wrote it.
        saved.delete();
        Activity activity = open("r-teach-1");
        activity.findViewById(R.id.tv_download).performClick();
        ListView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // The popup lists items across sections in order: design, course, the two materials,
        // question, exam; the question and exam rows show no suffix.
        String[] expected = {"教学设计.docx", "课件视频.mp4", "素材图片.png", "素材讲义.pdf", "课堂试题", "课后练习"};
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], popRow(list, i).getText().toString());
        }

        // Row 3 is 素材讲义.pdf; clicking it downloads the file and then starts a view intent, which
        // peekNextStartedActivity inspects without taking it off the queue.
        popRow(list, 3).performClick();
        waitUntil("the file opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(app()).peekNextStartedActivity();
                return next != null && Intent.ACTION_VIEW.equals(next.getAction());
            }
        });
        // The download is also recorded once on the server for the package, with the same
        // operation code 2 that ResourcesManageActivityTest's download helper uses to record
        // downloads.
        assertEquals(1, server.operateCount("r-teach-1", 2));
        // The saved file must hold exactly the server's bytes for file-tm-2.
        assertArrayEquals(server.file("file-tm-2"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void sectionTheServerLeavesOutShowsItsPlaceholderAndThePopupListsNothing() throws Exception {
        // r-teach-2 has no case section at all, and every other section empty.
        Activity activity = open("r-teach-2");
        // A section the server leaves out entirely still shows its placeholder, just like an empty
        // one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_case).getVisibility());
        activity.findViewById(R.id.tv_download).performClick();
        ListView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // With every section empty or absent the popup adapter has no rows at all.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A section's list as the screen lays it out. */
    private static RecyclerView rows(Activity activity, int id) {
        // Idling runs pending layout passes; without it getChildAt can return null for rows not
        // yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.getChildAt(position).findViewById(R.id.item_tv_title)).getText().toString();
    }

    private static void tap(Activity activity, int id, int position) {
        // The click goes to the row's R.id.layout view, not to the row root.
        rows(activity, id).getChildAt(position).findViewById(R.id.layout).performClick();
    }

    private static TextView popRow(ListView list, int position) {
        // With a null convertView and a throwaway FrameLayout parent, getView builds a new row
        // even for positions the ListView has not laid out.
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()))
                .findViewById(R.id.tv_title);
    }
}
