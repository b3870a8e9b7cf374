/*
 * Exercises LoadOpenFile against the test server in three steps. A first load downloads into
 * Constants.attFilePath and starts a view intent whose type matches the file and whose URI goes
 * through the app's FileProvider authority. A second load of the saved file opens it without any
 * new request. A refused download shows a single toast, saves nothing and starts no activity.
 */
package com.brabefen.attendance.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.config.Constants;
import com.brabefen.attendance.config.Urls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloading a file into Constants.attFilePath and opening it through the FileProvider.
 */
public class LoadOpenFileTest extends AppTest {

    private Activity activity;

    @Before
    public void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void downloadsThenOpensByMimeTypeAndOpensASavedFileWithoutDownloading() throws Exception {
        File saved = new File(Constants.attFilePath, "教案.pdf");
        // Removed first so the first load must really download, even if an earlier run left the
        // file behind.
        saved.delete();
        new LoadOpenFile(activity).load(Urls.FILE_DOWNLOAD + "file-pdf-1", "教案.pdf");

        Intent view = waitForView();
        assertEquals("application/pdf", view.getType());
        assertEquals("com.brabefen.attendance.fileProvider", view.getData().getAuthority());
        assertArrayEquals(server.file("file-pdf-1"), Files.readAllBytes(saved.toPath()));

        // This is the request count before the second load. settle() lets any late work finish, so
        // an unchanged count proves no download was made.
        int asked = server.requests().size();
        new LoadOpenFile(activity).load(Urls.FILE_DOWNLOAD + "file-pdf-1", "教案.pdf");
        assertEquals("application/pdf", waitForView().getType());
        settle();
        assertEquals(asked, server.requests().size());
    }

    @Test
    public void refusedDownloadShowsTheToastOnceAndOpensNothing() throws Exception {
        new LoadOpenFile(activity).load(Urls.FILE_DOWNLOAD + "no-such-file", "missing.pdf");
        assertEquals("下载失败...", waitForToast());
        settle();
        // Counted after settle() so that a second toast posted late would still fail the test.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(new File(Constants.attFilePath, "missing.pdf").exists());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
