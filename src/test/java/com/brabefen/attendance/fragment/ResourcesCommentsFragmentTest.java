/*
 * Opens ResourcePackageDetailActivity for r-pkg-1 and exercises its comments tab. The package's
 * first item is a video, so the media player is given that playlist's info before the screen
 * starts. After the two tabs appear, the second tab is shown and its count label is polled. The
 * test checks the newest existing comment, that a short comment only toasts and sends no POST, and
 * that a long one raises the count, appears first and clears the field. content forces a measure
 * and layout so that the comment rows exist as children.
 */
package com.brabefen.attendance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.activity.ResourcePackageDetailActivityTest;
import com.brabefen.attendance.activity.ResourcePackageDetailActivity;
import com.brabefen.attendance.config.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The comments tab of a resource package: the list, the length rule and sending.
 */
public class ResourcesCommentsFragmentTest extends AppTest {

    @Test
    public void listsCommentsRefusesShortOnesAndSavesLongOnes() throws Exception {
        signIn();
        // The package's first item is a video that the screen starts playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Urls.VIDEO_URL + "file-pi-video/playlist.m3u8"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent start = new Intent(app(), ResourcePackageDetailActivity.class).putExtra("resId", "r-pkg-1");
        final Activity activity = Robolectric.buildActivity(ResourcePackageDetailActivity.class, start).setup().get();
        // The tabs appear only after the package detail has loaded.
        waitUntil("the tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TabLayout) activity.findViewById(R.id.tab)).getTabCount() == 2;
            }
        });
        ResourcePackageDetailActivityTest.showSecondTab(activity);
        // The label shows the comment count in brackets, starting at 3 for this package.
        waitForCount(activity, "评论(3)");
        assertEquals("图片有点模糊，希望能更新一下", content(activity, 0));

        EditText field = activity.findViewById(R.id.et_comment);
        View send = activity.findViewById(R.id.tv_send);
        // This five-character text is below the ten-character minimum, so the send is refused with
        // a toast.
        field.setText("太短的评论");
        send.performClick();
        assertEquals("评论字数不能少于10个", ShadowToast.getTextOfLatestToast());
        // Settling first means a POST sent later by the refused click would also be caught.
        settle();
        for (String request : server.requests()) {
            assertTrue(request, !request.startsWith("POST /attend/resource/mobile/resources/comments"));
        }

        // This text has 16 characters, so it is accepted and posted.
        field.setText("这个资源包非常实用，推荐给同学们");
        send.performClick();
        // The new comment goes to the top of the list, and the field is cleared.
        waitForCount(activity, "评论(4)");
        assertEquals("这个资源包非常实用，推荐给同学们", content(activity, 0));
        assertEquals("", field.getText().toString());
    }

    private static void waitForCount(final Activity activity, final String count) throws Exception {
        waitUntil(count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(((TextView) activity.findViewById(R.id.tv_comment_num)).getText().toString());
            }
        });
    }

    private static String content(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_comment);
        // Without this 1080 x 1920 measure and layout the RecyclerView has no attached children; a
        // child index equals the adapter position only while the list starts at its top.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return ((TextView) rv.getChildAt(position).findViewById(R.id.item_tv_content)).getText().toString();
    }
}
