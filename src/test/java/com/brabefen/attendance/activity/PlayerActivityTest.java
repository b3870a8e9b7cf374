/*
 * Tests PlayerActivity and TeachResourcesPlayerActivity against a shadowed MediaPlayer. video
 * registers a stream's info for a file id, and playsWithController waits through the delayed
 * prepare, then drives the pause button and full screen. The teaching test also checks the
 * resource's details, leaving full screen with back, and the download. Each test ends by pausing,
 * stopping and destroying its activity.
 */
package com.brabefen.attendance.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Constants;
import com.brabefen.attendance.config.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plain video player and the player of audited teaching videos.
 */
public class PlayerActivityTest extends AppTest {

    /** The playlist address the callers build from a file id; a 125 s video there, a second to prepare. */
    private static String video(String fileId) {
        // This key must equal the data source the screen sets; otherwise ShadowMediaPlayer has no
        // info registered for it.
        String url = Urls.VIDEO_URL + fileId + "/playlist.m3u8";
        // 125000 ms of video and a 1000 ms prepare delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 1000));
        return url;
    }

    /** Waits for the delayed prepare, then checks the player plays the url and the controller works. */
    private static MediaPlayer playsWithController(final Activity player, String url) throws Exception {
        // Reads the activity's private mediaPlayer field by reflection; both activities have a
        // field by that name.
        final MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        waitUntil("the stream preparing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A data source appears once the activity has begun preparing.
                return shadowOf(mediaPlayer).getDataSource() != null;
            }
        });
        // The main thread goes on while the stream prepares.
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(mediaPlayer).getState());
        // Playback starts after the 1000 ms prepare delay has passed in looper time.
        waitUntil("playback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mediaPlayer.isPlaying();
            }
        });
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer).getDataSource());
        // 125000 ms is 125 s, or two minutes and five seconds, which shows as "02:05".
        assertEquals("02:05", ((TextView) player.findViewById(R.id.total)).getText().toString());
        player.findViewById(R.id.start_play).performClick();
        // One tap pauses playback and a second tap resumes it.
        assertFalse(mediaPlayer.isPlaying());
        player.findViewById(R.id.start_play).performClick();
        assertTrue(mediaPlayer.isPlaying());
        // The manifest asks for portrait; Robolectric does not apply it to the activity, so it is set here.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app().getPackageManager()
                .getActivityInfo(player.getComponentName(), 0).screenOrientation);
        // Sets the declared portrait orientation so that the switch to landscape starts from it.
        player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A 640x480 video fills the landscape screen's height, though the display is still portrait.
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoHeight", 480);
        // Tapping full screen from portrait asks for landscape and resizes the surface.
        player.findViewById(R.id.full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        DisplayMetrics screen = player.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams video = player.findViewById(R.id.surface).getLayoutParams();
        // The surface height is the screen's short side, here the portrait width: with the 360x640
        // dp xhdpi qualifiers the screen is 720x1280 pixels, so the height is 720.
        assertEquals(Math.min(screen.widthPixels, screen.heightPixels), video.height);
        // The width keeps the 640:480 ratio, rounded up, within a delta of 1: 720 * 640 / 480 =
        // 960.
        assertEquals(Math.ceil(video.height * 640 / 480.0), video.width, 1);
        return mediaPlayer;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void plainPlayerPlaysTheUrl() throws Exception {
        signIn();
        String url = video("file-video-2");
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app(), PlayerActivity.class).putExtra("url", url)).setup();
        PlayerActivity player = controller.get();
        playsWithController(player, url);
        player.findViewById(R.id.full_screen).performClick();
        // A second full-screen tap returns to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        controller.pause().stop().destroy();
    }

    @Test
    public void teachingPlayerShowsTheResourceAndDownloadsIt() throws Exception {
        signIn();
        // Saving the download needs storage permission.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final File saved = new File(Constants.attFilePath, "有理数讲解视频.mp4");
        // Removes any file left from an earlier run, so the byte check reads this download.
        saved.delete();
        String url = video("file-video-1");
        // The URL, resource id and heading come from the extras; the name, download count and
        // score arrive later from the server.
        Intent intent = new Intent(app(), TeachResourcesPlayerActivity.class)
                .putExtra("videoUrl", url).putExtra("resId", "r-video-1").putExtra("title", "视频详情");
        ActivityController<TeachResourcesPlayerActivity> controller =
                Robolectric.buildActivity(TeachResourcesPlayerActivity.class, intent).setup();
        final TeachResourcesPlayerActivity player = controller.get();
        assertEquals("视频详情", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        waitUntil("the resource's details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) player.findViewById(R.id.tv_name)).getText().length() > 0;
            }
        });
        assertEquals("有理数讲解视频", ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
        // The download count and score the server holds for r-video-1.
        assertEquals("10", ((TextView) player.findViewById(R.id.tv_down_num)).getText().toString());
        assertEquals("4.0", ((TextView) player.findViewById(R.id.tv_score)).getText().toString());

        playsWithController(player, url);
        // In full screen the part below the video is hidden.
        assertEquals(View.GONE, player.findViewById(R.id.layout_below).getVisibility());
        // Back while in full screen only leaves full screen: portrait again, the lower part
        // visible again, and the activity stays open.
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_below).getVisibility());
        assertFalse(player.isFinishing());

        // The download control saves the file and then opens it with an ACTION_VIEW intent.
        player.findViewById(R.id.layout_down).performClick();
        Intent opened = waitForView();
        assertEquals("video/mp4", opened.getType());
        List<Map<String, Object>> downloads = server.downloads();
        // The seeded data holds two download records, so the new record is the third.
        assertEquals(3, downloads.size());
        assertEquals("r-video-1", downloads.get(2).get("resId"));
        assertEquals("u1", downloads.get(2).get("userId"));
        // The saved file has exactly the server's bytes for file-video-1.
        assertArrayEquals(server.file("file-video-1"), Files.readAllBytes(saved.toPath()));
        controller.pause().stop().destroy();
    }
}
