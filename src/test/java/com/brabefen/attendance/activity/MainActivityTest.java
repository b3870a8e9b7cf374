/*
 * Tests the main screen after signIn. It shows RecommendResourcesFragment, asks for the latest
 * package exactly once and shows the update dialog. A "url" extra hands the address on to
 * WebActivity, which loads it and closes on its close button.
 */
package com.brabefen.attendance.activity;

import android.content.Intent;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.fragment.RecommendResourcesFragment;
import com.brabefen.attendance.view.SystemUpdateDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, and the web page it opens for a "url" extra.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void showsRecommendationsAndChecksForUpdateOnce() throws Exception {
        signIn();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The update dialog is held by the platform fragment manager, while the content is
                // held by the support one.
                return main.getFragmentManager().findFragmentByTag("version_update") instanceof SystemUpdateDialogFragment;
            }
        });
        assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof RecommendResourcesFragment);
        // settle lets any second update check arrive before the requests are counted.
        settle();
        assertEquals(1, Collections.frequency(server.requests(), "GET /attend/api/pkg/latest"));
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            // Any activity started here must be implicit; an explicit screen would have a
            // component.
            assertNull(next.getComponent());
        }
    }

    @Test
    public void urlExtraOpensWebActivityThatLoadsItAndCloses() throws Exception {
        signIn();
        // An address on the test server.
        String url = server.url() + "/business-mobile/notice";
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("url", url)).setup();
        Intent web = waitForStarted(WebActivity.class);
        assertEquals(url, web.getStringExtra("url"));

        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // Reads the activity's webview field directly, together with the last URL that Robolectric
        // recorded for it.
        assertEquals(url, shadowOf(page.webview).getLastLoadedUrl());
        page.findViewById(R.id.btn_close).performClick();
        assertTrue(page.isFinishing());
    }
}
