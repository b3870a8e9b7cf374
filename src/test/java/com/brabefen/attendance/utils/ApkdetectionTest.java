/*
 * Tests the app update flow: Apkdetection's version check, SystemUpdateDialogFragment under the
 * tag "version_update", the APK download with its LoadApkProgressDialog, and DownAPKService.
 * updateDialog polls until the fragment exists and has a view. Most tests start from a blank
 * Activity and call firstDetection, restartDetection or detection, and the variants differ in the
 * button label and the toasts they show. The server can be told to fail a path or to report
 * another version code. A back press during a download hands the download to DownAPKService, whose
 * own run must save the same bytes and start the installer.
 */
package com.brabefen.attendance.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.activity.MainActivity;
import com.brabefen.attendance.config.Constants;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.view.LoadApkProgressDialog;
import com.brabefen.attendance.view.SystemUpdateDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check, the update dialog, the APK download and DownAPKService.
 */
public class ApkdetectionTest extends AppTest {

    /**
     * The MIME type the install intents must carry.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static SystemUpdateDialogFragment updateDialog(final Activity activity) throws Exception {
        waitUntil("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment is added before its view is created, so both must be present before
                // the dialog's text can be read.
                return update(activity) != null && update(activity).getView() != null;
            }
        });
        return update(activity);
    }

    private static SystemUpdateDialogFragment update(Activity activity) {
        return (SystemUpdateDialogFragment) activity.getFragmentManager().findFragmentByTag("version_update");
    }

    private static String text(SystemUpdateDialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /**
     * Only storage permission is granted here; nothing else is pinned.
     */
    private static void grantAndPinStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void mainScreenOffersTheNewVersionAndUpdateDownloadsAndInstallsIt() throws Exception {
        signIn();
        grantAndPinStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SystemUpdateDialogFragment dialog = updateDialog(main);
        // The dialog text joins the new version name and the release notes the server sends.
        assertEquals("发现新版本：2.0.0\n1. 修复已知问题\n2. 优化下载管理", text(dialog, R.id.tv_version_info));
        assertEquals("立即更新", text(dialog, R.id.update));

        dialog.getView().findViewById(R.id.update).performClick();
        // Pressing update shows the APK progress dialog at once.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LoadApkProgressDialog);
        // Without the unknown-sources permission its settings page is opened too, then the installer.
        final Map<String, Intent> started = new HashMap<>();
        waitUntil("the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                    started.put(next.getAction(), next);
                }
                return started.size() == 2;
            }
        });
        // The settings intent targets this app's own package.
        assertEquals("package:com.brabefen.attendance",
                started.get(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).getDataString());
        Intent install = started.get(Intent.ACTION_VIEW);
        assertEquals(APK_TYPE, install.getType());
        // The APK is handed to the installer through the app's file provider authority.
        assertEquals("com.brabefen.attendance.fileProvider", install.getData().getAuthority());
        assertArrayEquals(server.file("apk-1"), Files.readAllBytes(new File(Constants.attFilePath, "attendance.apk").toPath()));
        // The progress dialog is closed once the download has finished.
        assertFalse(progress.isShowing());
    }

    @Test
    public void refusedApkDownloadClosesTheProgressAndInstallsNothing() throws Exception {
        grantAndPinStorage();
        Activity activity = screen();
        new Apkdetection(activity).firstDetection();
        SystemUpdateDialogFragment dialog = updateDialog(activity);
        // The failure is set after the dialog is shown, so the version check succeeds and only the
        // APK download is refused.
        server.failPath("/attend/zuul/filesystem/file/download/apk-1");
        dialog.getView().findViewById(R.id.update).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the progress closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A refused download leaves no APK file and starts nothing.
        assertFalse(new File(Constants.attFilePath, "attendance.apk").exists());
    }

    /** The view is wide and tall enough for its whole text. */
    private static void showsWhole(SystemUpdateDialogFragment dialog, int id) {
        // The width is checked against the first line only, and the height against the whole text
        // layout, both inside the padding.
        TextView view = dialog.getView().findViewById(id);
        assertTrue(view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight()
                >= view.getPaint().measureText(view.getText().toString().split("\n")[0]));
        assertTrue(view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom()
                >= view.getLayout().getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachCheckNamesItsButtonAndLaterClosesTheDialog() throws Exception {
        Activity activity = screen();
        new Apkdetection(activity).restartDetection();
        SystemUpdateDialogFragment dialog = updateDialog(activity);
        // restartDetection labels the button differently from the other checks.
        assertEquals("重新下载", text(dialog, R.id.update));
        // Idling runs the layout pass, so the widths and heights below are real.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tv_version_info, R.id.update, R.id.temporatily}) {
            showsWhole(dialog, id);
        }
        dialog.getView().findViewById(R.id.temporatily).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The temporarily button dismisses the dialog and removes the fragment.
        assertNull(update(activity));

        new Apkdetection(activity).detection();
        // detection shows its own progress dialog while the check runs, and then the update
        // dialog.
        assertEquals("版本检测中", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals("立即更新", text(updateDialog(activity), R.id.update));
    }

    @Test
    public void upToDateOrFailedChecksShowOnlyAToast() throws Exception {
        Activity activity = screen();
        // With the server reporting version code 1, firstDetection shows nothing at all, while
        // detection shows a toast.
        server.setApkCode(1);
        new Apkdetection(activity).firstDetection();
        settle();
        assertNull(update(activity));
        assertNull(ShadowToast.getTextOfLatestToast());

        new Apkdetection(activity).detection();
        assertEquals("当前已是最新版本", waitForToast());
        assertNull(update(activity));

        ShadowToast.reset();
        server.failPath("/attend/api/pkg/latest");
        new Apkdetection(activity).detection();
        // A failed check shows a toast and closes the checking progress dialog.
        assertEquals("更新失败！！！！！", waitForToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backDuringTheDownloadHandsItToDownAPKService() throws Exception {
        grantAndPinStorage();
        // The service's download needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = screen();
        new Apkdetection(activity).firstDetection();
        SystemUpdateDialogFragment dialog = updateDialog(activity);
        Intent handed;
        // While the test holds the stand-in's lock it answers nothing, so the download is still running.
        synchronized (server) {
            dialog.getView().findViewById(R.id.update).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            // The back key closes the progress dialog and starts DownAPKService with the same
            // download.
            progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(progress.isShowing());
            handed = shadowOf(app()).getNextStartedService();
        }
        assertEquals(DownAPKService.class.getName(), handed.getComponent().getClassName());
        assertEquals(Urls.FILE_DOWNLOAD + "apk-1", handed.getStringExtra("apkUrl"));
        assertEquals("attendance.apk", handed.getStringExtra("fileName"));
        // The service is given the APK's full size in bytes.
        assertEquals(server.file("apk-1").length, handed.getLongExtra("fileSize", 0));
        // The screen's own download was cancelled: it neither installs nor reports a failure.
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        File apk = new File(Constants.attFilePath, "attendance.apk");
        // The APK left by any earlier run is deleted, so the comparison below checks only the
        // service's own download.
        apk.delete();
        // Starting the service with the handed intent runs the whole download, which ends by
        // starting the installer.
        Robolectric.buildService(DownAPKService.class, handed).create().startCommand(0, 1);
        Intent install = waitForView();
        assertEquals(APK_TYPE, install.getType());
        assertEquals("com.brabefen.attendance.fileProvider", install.getData().getAuthority());
        assertArrayEquals(server.file("apk-1"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void downAPKServiceToastsARefusedDownloadAndARestartWithoutIntentStops() throws Exception {
        grantAndPinStorage();
        server.failPath("/attend/zuul/filesystem/file/download/apk-1");
        Intent intent = new Intent(app(), DownAPKService.class).putExtra("apkUrl", Urls.FILE_DOWNLOAD + "apk-1")
                .putExtra("fileName", "attendance.apk").putExtra("fileSize", (long) server.file("apk-1").length);
        Robolectric.buildService(DownAPKService.class, intent).create().startCommand(0, 1);
        // A refused download inside the service is reported as a toast.
        assertEquals("下载失败，请检查网络！", waitForToast());

        // A sticky restart after the process was killed brings no intent: nothing to download.
        DownAPKService restarted = Robolectric.buildService(DownAPKService.class).create().get();
        // With a null intent the service returns START_NOT_STICKY and stops itself instead of
        // downloading.
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
