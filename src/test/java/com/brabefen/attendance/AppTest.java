/*
 * Base class for the app's tests. Before each test it resets the shared AttendServer and blanks
 * the saved login keys; after each test it drains the main looper. Robolectric's main looper runs
 * only when a helper idles it, so waitUntil alternates looper time with short real sleeps while
 * other threads do their work. waitForToast, waitForView and waitForStarted all build on
 * waitUntil.
 */
package com.brabefen.attendance;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brabefen.attendance.config.IConfig;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.Token;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.stub.AttendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in with its seed data afresh, nothing saved, and helpers
 * that let the main looper run while the stand-in answers.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {
    /**
     * A seeded user of org 12; signIn and several tests log in with these values.
     */
    protected static final String ACCOUNT = "tom";
    protected static final String PASSWORD = "123456";
    protected static final String ORG_ID = "12";

    /**
     * The one server returned by AttendServer.shared(), reset before every test.
     */
    protected AttendServer server;

    @Before
    public void resetServerAndConfig() {
        server = AttendServer.shared();
        // Tests that count requests or downloads rely on this reset to start from the seeded
        // state.
        server.reset();
        // Robolectric gives every test a new external storage folder, but Urls.downPathRootDir (and the
        // FileProvider's cached roots) keep the one of the test that first used them: pin it, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(new File(Urls.downPathRootDir).getParentFile().toPath());
        // These keys are set to blank values rather than removed; the tests read them with an
        // empty default, so for example the token reads as "" after a failed login.
        for (String key : new String[]{"token", "userId", "userAccount", "password", "id", "deviceId"}) {
            config().setString(key, "");
        }
    }

    /** Lets posted work run, such as ButterKnife's re-enabling of clicks after the last one. */
    @After
    public void runPendingWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static IConfig config() {
        // The app's own preference store, so what the tests write is what the activities read.
        return CustomApplication.getApplication().getPreferenceConfig();
    }

    /** Logs in through the app's own login call and saves what LoginActivity saves. */
    protected static void signIn() throws Exception {
        // The username is the org id and the account joined by a colon, "12:tom". The call runs
        // synchronously, so the looper does not need to run here.
        Token token = RetrofitClient.getLocalApiInterface(app())
                .login(ORG_ID + ":" + ACCOUNT, PASSWORD, "password").execute().body();
        IConfig config = config();
        // Saves the same keys the login screen saves, so activities start as if after a real
        // login.
        config.setString("token", token.access_token);
        config.setString("userId", token.userId);
        config.setString("userAccount", ACCOUNT);
        config.setString("password", PASSWORD);
        config.setString("id", ORG_ID);
    }

    /** Runs the main looper (and its clock) until the condition holds, failing after 10 s. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The 10 s limit is measured in real time with System.currentTimeMillis, not in looper
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the main looper's clock by 100 ms and runs the posted and delayed work that
            // falls due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Boolean done = condition.call();
            // A null from the condition counts as not done.
            if (done != null && done) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so on a time-out the loop ends here.
                fail("timed out waiting for " + what);
            }
            // A short real pause so that work off the main thread can progress.
            Thread.sleep(20);
        }
    }

    /** Lets the looper run a while for work that must not happen. */
    protected static void settle() throws Exception {
        // Fifteen rounds give the looper 1.5 s of clock time and other threads about 0.3 s of real
        // time.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    protected static String waitForToast() throws Exception {
        waitUntil("a toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast at all counts; callers reset ShadowToast first when an earlier toast
                // may still be there.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next ACTION_VIEW intent the app starts (a file it opens). */
    protected static Intent waitForView() throws Exception {
        // A one-element array lets the anonymous Callable pass the found intent out.
        final Intent[] found = new Intent[1];
        waitUntil("an ACTION_VIEW intent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                // Drains the started-activity queue, so any intent checked before the match is
                // consumed and lost.
                while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                    if (Intent.ACTION_VIEW.equals(next.getAction())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Works like waitForView, but matches on the started component's class name; intents without a
     * component are skipped.
     */
    protected static Intent waitForStarted(final Class<?> activity) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(activity.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null
                            && next.getComponent().getClassName().equals(activity.getName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }
}
