/*
 * Tests ResourcePackageDetailActivity. The package's rows choose what the preview shows by item
 * kind, the download popup lists the items and saves one, the second tab loads the comments, and
 * quick picks reuse one wake lock and one prepare. Robolectric draws no frames, so rows and tabs
 * are driven by hand: layout measures the list, tapRow clicks a row, popRow inflates popup rows
 * directly, and showSecondTab steps the pager's scroll.
 */
package com.brabefen.attendance.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Constants;
import com.brabefen.attendance.config.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A resource package, its items previewed by group code, the download popup and the comments tab.
 */
public class ResourcePackageDetailActivityTest extends AppTest {

    /**
     * The playlist address of the package's video item, keyed the way the activity sets its data
     * source.
     */
    private static final String VIDEO_URL = Urls.VIDEO_URL + "file-pi-video/playlist.m3u8";

    @Test
    public void showsTheItemsSwitchesThePreviewDownloadsAndShowsComments() throws Exception {
        signIn();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 5 s stream that prepares without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // A row's file is saved under the row's own title and suffix.
        final File saved = new File(Constants.attFilePath, "资源包视频.mp4");
        // Removes an earlier run's copy, so the byte check reads this download.
        saved.delete();
        final ResourcePackageDetailActivity activity =
                Robolectric.buildActivity(ResourcePackageDetailActivity.class, start("r-pkg-1")).setup().get();

        // The first item is a video: its playlist goes to the player.
        waitUntil("the video playing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // mediaPlayer is a static field of the activity class, so it is read here without
                // an instance.
                return ResourcePackageDetailActivity.mediaPlayer.isPlaying();
            }
        });
        assertEquals(DataSource.toDataSource(VIDEO_URL),
                shadowOf(ResourcePackageDetailActivity.mediaPlayer).getDataSource());
        // The video frame is shown and the web view is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_frame).getVisibility());
        WebView web = activity.findViewById(R.id.web);
        assertEquals(View.GONE, web.getVisibility());

        // Picking the document shows it in the web player and checks only that row.
        RecyclerView items = activity.findViewById(R.id.rv_introduction);
        // Row 1 holds the document.
        tapRow(items, 1);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_frame).getVisibility());
        // A document is loaded as Urls.FILE_PDF followed by its file id.
        assertEquals(Urls.FILE_PDF + "file-pi-doc", shadowOf(web).getLastLoadedUrl());
        // Row titles mark the selection by colour: statusbar_bg for the checked row and black for
        // the others.
        int checked = activity.getResources().getColor(R.color.statusbar_bg);
        int plain = activity.getResources().getColor(R.color.black);
        // Lays the list out again so the rows rebind after the pick.
        layout(items);
        assertEquals(plain, rowTitle(items, 0).getCurrentTextColor());
        assertEquals(checked, rowTitle(items, 1).getCurrentTextColor());
        assertEquals(plain, rowTitle(items, 2).getCurrentTextColor());

        // Picking the image shows the image view.
        tapRow(items, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // The popup lists the selected item first.
        activity.findViewById(R.id.tv_download).performClick();
        // The popup is read from the app's record of the latest one shown.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv);
        // Three items, one row each.
        assertEquals(3, list.getAdapter().getCount());
        // The image, picked last, comes first; the video and the document follow in their row
        // order.
        String[] expected = {"资源包图片.jpg", "资源包视频.mp4", "资源包文档.pdf"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], popRow(list, i).getText().toString());
        }

        // A row records the download and saves and opens the file.
        final int before = server.downloads().size();
        // Row 1 of the popup is the video, saved under the name checked below.
        popRow(list, 1).performClick();
        waitUntil("the file opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks without removing, so the intent stays queued until it is consumed below.
                Intent next = shadowOf(app()).peekNextStartedActivity();
                return next != null && Intent.ACTION_VIEW.equals(next.getAction());
            }
        });
        // Exactly one download is recorded, for the package's id and the signed-in user u1.
        assertEquals(before + 1, server.downloads().size());
        assertEquals("r-pkg-1", server.downloads().get(before).get("resId"));
        assertEquals("u1", server.downloads().get(before).get("userId"));
        assertArrayEquals(server.file("file-pi-video"), Files.readAllBytes(saved.toPath()));
        // Consumes the ACTION_VIEW intent so that the next wait starts from a clean queue.
        shadowOf(app()).getNextStartedActivity();

        // "下载" opens the download manager.
        popup.getContentView().findViewById(R.id.btn_download).performClick();
        waitForStarted(ResourcesManageActivity.class);

        // The second tab shows the comments.
        showSecondTab(activity);
        waitUntil("the comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView count = activity.findViewById(R.id.tv_comment_num);
                // The count line reads 评论(3) once three comments have loaded.
                return "评论(3)".equals(count.getText().toString());
            }
        });
    }

    @Test
    public void quickPicksPrepareOnceWithoutBlockingAndLeavingReleasesTheScreenLock() throws Exception {
        signIn();
        // The stream takes two seconds to prepare, and a call in the wrong state fails as on a device.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL), new ShadowMediaPlayer.MediaInfo(5000, 2000));
        // Every MediaPlayer created after this point emulates a device's invalid-state errors
        // instead of ignoring them.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        });
        ActivityController<ResourcePackageDetailActivity> controller =
                Robolectric.buildActivity(ResourcePackageDetailActivity.class, start("r-pkg-1")).setup();
        final ResourcePackageDetailActivity activity = controller.get();
        final RecyclerView items = activity.findViewById(R.id.rv_introduction);
        // No frames are drawn, so each round lays the list out by hand until all three rows exist.
        waitUntil("the items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(items);
                return items.getChildCount() == 3;
            }
        });
        // The wake lock the activity took when it started.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The video is picked twice within one second (the document between).
        tapRow(items, 1);
        tapRow(items, 0);
        tapRow(items, 1);
        tapRow(items, 0);
        // Still the same lock, so the picks took no new one.
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        // The data source is set once preparing has begun.
        waitUntil("the stream preparing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(ResourcePackageDetailActivity.mediaPlayer).getDataSource() != null;
            }
        });
        // The main thread goes on while the stream prepares.
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(ResourcePackageDetailActivity.mediaPlayer).getState());
        waitUntil("the video playing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ResourcePackageDetailActivity.mediaPlayer.isPlaying();
            }
        });
        // A pause followed by a resume leaves the lock held.
        controller.pause().resume();
        assertTrue(lock.isHeld());
        controller.pause().stop().destroy();
        // Destroying the activity releases the lock.
        assertFalse(lock.isHeld());
    }

    @Test
    public void packageWithoutItemsOpensAnEmptyDownloadPopup() throws Exception {
        signIn();
        // r-pkg-2 has no items.
        final ResourcePackageDetailActivity activity =
                Robolectric.buildActivity(ResourcePackageDetailActivity.class, start("r-pkg-2")).setup().get();
        waitUntil("the package", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_download) != null;
            }
        });
        activity.findViewById(R.id.tv_download).performClick();
        ListView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // The popup still opens, with an empty list.
        assertEquals(0, list.getAdapter().getCount());
    }

    private static Intent start(String resId) {
        // resId picks the package; isCanShare is passed as false.
        return new Intent(app(), ResourcePackageDetailActivity.class)
                .putExtra("resId", resId).putExtra("isCanShare", false);
    }

    /**
     * Selects the comments tab. Robolectric draws no frames, so the pager's smooth scroll (whose
     * callbacks load the comments) is stepped here the way drawing steps it.
     */
    public static void showSecondTab(Activity activity) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        final ViewPager pager = activity.findViewById(R.id.viewpager);
        waitUntil("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // computeScroll advances the pager's scroller one step, as a drawn frame would.
                pager.computeScroll();
                // Done when the pager has scrolled exactly one page width, which is the second
                // page.
                return pager.getScrollX() == pager.getWidth();
            }
        });
    }

    private static void layout(RecyclerView rv) {
        // An exact 1080x1920 size lets every row of these packages become a child, so
        // getChildAt(position) finds it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    private static void tapRow(RecyclerView rv, int position) {
        layout(rv);
        // The click goes to the row's view with the id layout.
        rv.getChildAt(position).findViewById(R.id.layout).performClick();
    }

    private static TextView rowTitle(RecyclerView rv, int position) {
        return rv.getChildAt(position).findViewById(R.id.item_tv_title);
    }

    private static TextView popRow(ListView list, int position) {
        // getView with no view to reuse inflates a fresh row; the new FrameLayout serves as its
        // parent.
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()))
                .findViewById(R.id.tv_title);
    }
}
