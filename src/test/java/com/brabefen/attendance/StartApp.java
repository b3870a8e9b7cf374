/*
 * Drives the app from end to end: the splash screen, login with the given account, then the main
 * screen, printing each step and the contents of the two recommendation grids. Robolectric does
 * not launch the activities the app starts, so each screen is built here from the intent the
 * previous screen started.
 */
package com.brabefen.attendance;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.brabefen.attendance.activity.LoginActivity;
import com.brabefen.attendance.activity.MainActivity;
import com.brabefen.attendance.activity.SplashActivity;
import com.brabefen.attendance.model.MobileResourceInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric against the backend stand-in and prints where it goes. Not a
 * test: README's start command runs it (-Daccount and -Dpassword pick another seed user).
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Granted up front so that no permission request interrupts the flow.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Prints the address the app is pointed at.
        System.out.println("Backend stand-in: " + server.url());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the looper, for up to 10 s, until the splash screen starts the login screen.
        Intent login = waitForStarted(LoginActivity.class);
        System.out.println("SplashActivity -> LoginActivity");

        // The login screen is built from the very intent the splash screen started.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.et_account)).setText(System.getProperty("account", ACCOUNT));
        ((EditText) loginActivity.findViewById(R.id.et_password)).setText(System.getProperty("password", PASSWORD));
        // The login goes to the server, so the next wait runs the looper until MainActivity is
        // started.
        loginActivity.findViewById(R.id.btn_login).performClick();
        Intent main = waitForStarted(MainActivity.class);
        // userId is read back from what the login saved.
        System.out.println("LoginActivity -> MainActivity, userId " + config().getString("userId", ""));

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        final GridView latest = (GridView) mainActivity.findViewById(R.id.gv_latest);
        final GridView teach = (GridView) mainActivity.findViewById(R.id.gv_teach);
        // Both grids are filled from server answers, so this waits until each adapter is
        // non-empty.
        waitUntil("the two grids", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latest.getAdapter().getCount() > 0 && teach.getAdapter().getCount() > 0;
            }
        });
        // Lets the cells' images load.
        settle();
        print("最新资源", latest);
        print("相关教案", teach);
    }

    private static void print(String heading, GridView grid) {
        System.out.println(heading + ":");
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            MobileResourceInfoModel item = (MobileResourceInfoModel) adapter.getItem(i);
            // Assumes cell i is child i, which holds only while every cell is laid out.
            ImageView image = grid.getChildAt(i).findViewById(R.id.item_iv);
            // Prints the title with its suffix, the score, and whether the cell's image has a
            // drawable yet.
            System.out.println("  " + item.getTitle() + item.getSuffix() + "  评分 " + item.getCommentScore()
                    + "  图片 " + (image.getDrawable() != null ? "已显示" : "无"));
        }
    }
}
