/*
 * Exercises the launcher's exits: to login when nothing is saved or the saved login is refused, to
 * the main screen when saved credentials log in, and staying put when a permission is denied.
 * Tests seed the app config directly, grant both permissions the launcher needs, start it, and
 * wait for the activity it starts. The denial test calls onRequestPermissionsResult itself instead
 * of answering a dialog.
 */
package com.brabefen.attendance.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brabefen.attendance.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen.
 */
public class SplashActivityTest extends AppTest {

    private static void grantBoth() {
        // Both permissions are granted; without either one the launcher takes the toast path shown
        // in the last test.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void withNothingSavedItFadesIntoLogin() throws Exception {
        grantBoth();
        // The stale token is cleared to an empty string rather than removed, which the null
        // default in the next check proves.
        config().setString("token", "old");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("", config().getString("token", null));
        waitForStarted(LoginActivity.class);
    }

    @Test
    public void savedAccountLogsInAndPassesTheUrlOn() throws Exception {
        grantBoth();
        config().setString("userAccount", ACCOUNT);
        config().setString("password", PASSWORD);
        config().setString("id", ORG_ID);
        // The url extra must reach MainActivity unchanged.
        Intent start = new Intent(app(), SplashActivity.class).putExtra("url", "http://127.0.0.1/notice");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, start).setup();
        Intent main = waitForStarted(MainActivity.class);
        assertEquals("http://127.0.0.1/notice", main.getStringExtra("url"));
        // A successful login stores a fresh, non-empty token.
        assertFalse(config().getString("token", "").isEmpty());
        // The launcher finishes itself once it has started the main screen.
        assertEquals(true, splash.get().isFinishing());
    }

    @Test
    public void refusedLoginOpensLogin() throws Exception {
        grantBoth();
        config().setString("userAccount", ACCOUNT);
        // The server refuses this password, so the token stays empty and login opens.
        config().setString("password", "wrong");
        config().setString("id", ORG_ID);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForStarted(LoginActivity.class);
        assertEquals("", config().getString("token", ""));
    }

    @Test
    public void deniedPermissionShowsTheToastAndStays() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有手机识别权限/存储权限将无法进入程序，请前往后台开启", ShadowToast.getTextOfLatestToast());
        // An interrupted request comes back with empty arrays: denied too, the device id unread.
        ShadowToast.reset();
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("没有手机识别权限/存储权限将无法进入程序，请前往后台开启", ShadowToast.getTextOfLatestToast());
        settle();
        Intent started;
        // Drains every started intent; each must be implicit, with no component, so no screen of
        // the app was opened.
        while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
            // Only the system's permission dialog was asked for.
            assertNull(started.getComponent());
        }
        // After a denial the launcher neither moves on nor closes.
        assertFalse(splash.isFinishing());
    }
}
