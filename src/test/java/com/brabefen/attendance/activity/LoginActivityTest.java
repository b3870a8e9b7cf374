/*
 * Tests login through the real screen. A registered account logs in, blank fields are caught
 * before any request is sent, and an unknown account or a wrong password keeps the user on the
 * screen with a toast.
 */
package com.brabefen.attendance.activity;

import android.widget.EditText;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in.
 */
public class LoginActivityTest extends AppTest {

    private static LoginActivity typeAndTap(String account, String password) {
        // Builds a fresh activity on each call; the fields are filled and the button is tapped
        // without waiting for any answer.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void registeredAccountLogsInSavesAllAndOpensMain() throws Exception {
        // lucy is of org 34 and user u3, so both come from the server's answers.
        LoginActivity login = typeAndTap("lucy", "111111");
        // The login is asynchronous, so the main screen starting is the sign that saving is done.
        waitForStarted(MainActivity.class);
        assertFalse(config().getString("token", "").isEmpty());
        assertEquals("lucy", config().getString("userAccount", ""));
        assertEquals("111111", config().getString("password", ""));
        assertEquals("34", config().getString("id", ""));
        assertEquals("u3", config().getString("userId", ""));
        // The login screen closes itself after a successful login.
        assertTrue(login.isFinishing());
        // The account is checked for registration as part of the login.
        assertTrue(server.requests().contains("GET /attend/users/ops/registry/lucy/bool"));
    }

    @Test
    public void emptyFieldGivesToastAndSendsNothing() throws Exception {
        // An account of only spaces counts as empty.
        typeAndTap("  ", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        typeAndTap(ACCOUNT, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        settle();
        // settle gives any stray request time to arrive before the test checks that none did.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void unregisteredAccountOrWrongPasswordStaysWithToast() throws Exception {
        LoginActivity login = typeAndTap("nobody", "123456");
        assertEquals("该账号未注册", waitForToast());
        settle();
        // Only the registration check was sent; no login call followed for the unknown account.
        assertEquals(1, server.requests().size());

        // Clears the first toast so that waitForToast waits for the new one.
        ShadowToast.reset();
        login = typeAndTap(ACCOUNT, "wrong");
        assertEquals("登录失败，请检查账号和密码", waitForToast());
        assertEquals("", config().getString("token", ""));
        assertFalse(login.isFinishing());
        // Nothing was started, not even the main screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
