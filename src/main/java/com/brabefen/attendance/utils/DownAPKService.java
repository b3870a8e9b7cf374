/*
 * A started service that downloads an APK named in its intent extras and hands it to the system
 * installer. onCreate chooses the download directory, and onStartCommand reads fileSize, apkUrl
 * and fileName and calls loadApk. loadApk checks the storage permission, keeps the target inside
 * that directory and removes an old copy before downLoadApkFile starts. That method puts a
 * progress listener on the OkHttp client to drive a notification, while
 * StreamProgressDialogCallback reports when the stream is done or has failed. When the download
 * succeeds, openApkFile turns the notification into an install prompt, vibrates and launches the
 * installer. The fields builder, mNotificationManager, downSucceed and saveFile carry state
 * between these callbacks.
 */
package com.brabefen.attendance.utils;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Constants;
import com.brabefen.attendance.retrofit.HttpClientHelper;
import com.brabefen.attendance.retrofit.ProgressResponseListener;
import com.brabefen.attendance.retrofit.StreamProgressDialogCallback;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载APK
 */
public class DownAPKService extends Service {

    /**
     * The progress, completion and cancel calls all use this id, so they change one notification
     * entry.
     */
    private final int NotificationID = 0x10000;

    /**
     * 系统消息管理
     */
    private NotificationManager mNotificationManager = null;
    /**
     * 使用新版消息构造类
     */
    private NotificationCompat.Builder builder = null;
    /**
     * 接收是否下载成功开关
     */
    private boolean downSucceed = true;
    /**
     * 需要下载的总长度
     */
    private long fileSize;
    /**
     * apk下载的路径
     */
    private String apkUrl = "";
    private String fileName = "";
    /**
     * 下载好的apk路径
     */
    private String apkDir = "";
    /**
     * Set in loadApk; openApkFile installs this file, not its own argument.
     */
    private File saveFile;

    /**
     * Asked for together when write access is missing.
     */
    private String[] permissionRequierd = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The directory exists before the first start command arrives.
        initAPKDir();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent: nothing to download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Falls back to 100 when the extra is absent; this value, not the response length, is the
        // progress total.
        fileSize = intent.getLongExtra("fileSize", 100);
        apkUrl = intent.getStringExtra("apkUrl");
        fileName = intent.getStringExtra("fileName");

        loadApk(apkUrl, fileName);
        // The default return keeps the service sticky, which is why a null intent is handled
        // above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化APK下载的路径
     */
    private void initAPKDir() {
        // Uses the external path from Constants only while storage is mounted; otherwise it uses
        // the app's private files directory.
        if (isHasSdcard()) {
            apkDir = Constants.attFilePath;
        } else {
            apkDir = getApplicationContext().getFilesDir().getAbsolutePath() + "/Club/download/";
        }
        File file = new File(apkDir);
        // Created once; an existing directory is left as it is.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    private boolean isHasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 百分比
     */
    private String getPercent(int soFar, int total) {
        // Two decimals as a percentage, e.g. 3 of 12 gives 25.00%. Files under 1 MiB give a total
        // of 0 and a non-finite ratio.
        NumberFormat nf = new DecimalFormat("0.00%");
        double percent = 1.0d * soFar / total;
        return nf.format(percent);
    }

    /**
     * 获取应用程序名称
     */
    private String getApplicationName() {
        // The launcher label, used as the notification title.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    /**
     * 加载APK，没有存储权限时先申请权限
     */
    public void loadApk(String apkUrl, String fileName) {
        // Without write access it only asks for the permissions and returns; this start command
        // does not download afterwards.
        if (!PermissionTool.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTool.getPermissions(this, 1, permissionRequierd);
            return;
        }
        File fullDownPathFile = ImageUtils.getFullDownPathFile(apkDir);
        saveFile = new File(fullDownPathFile, fileName);
        // Canonical paths reject a fileName such as "../x.apk" that would resolve outside the
        // download directory; the service then stops.
        if (!isInsideDir(fullDownPathFile, saveFile)) {
            stopSelf();
            return;
        }
        // An old copy is removed so the new download replaces it.
        if (saveFile.exists()) {
            saveFile.delete();
        }
        downLoadApkFile(apkUrl, fullDownPathFile, fileName);
    }

    /****
     * 下载apk文件并在通知栏显示进度
     */
    public void downLoadApkFile(String apkUrl, final File savePath, String fileName) {
        // Captured once from the intent extra; the contentLength passed to the listener is not
        // used.
        final long ApkFileLength = fileSize;
        OkHttpClient client = HttpClientHelper.addProgressResponseListener(new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                // A zero length skips all updates, which also avoids dividing by zero below.
                if (ApkFileLength > 0) {
                    // E.g. 5242880 bytes read of 20971520 gives 25.
                    int currentProgress = Long.valueOf(100 * bytesRead / ApkFileLength).intValue();
                    // The first callback only creates the notification, so a progress bar appears
                    // from the second callback on.
                    if (builder == null) {
                        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        builder = new NotificationCompat.Builder(getApplicationContext());
                        builder.setSmallIcon(R.mipmap.app_logo);
                        builder.setTicker("正在下载新版本");
                        builder.setContentTitle(getApplicationName());
                        builder.setContentText("正在下载,请稍后...");
                        builder.setNumber(0);
                        builder.setAutoCancel(true);
                        mNotificationManager.notify(NotificationID, builder.build());
                    } else if (currentProgress > 0 && currentProgress < 101) {
                        // Whole megabytes, e.g. 5.5 MiB of 20 MiB becomes 5 of 20 and shows
                        // 25.00%.
                        int mbytesRead = (int) (bytesRead / 1024 / 1024);
                        int totalFileLength = (int) (ApkFileLength / 1024 / 1024);
                        builder.setProgress(totalFileLength, mbytesRead, false);
                        builder.setContentInfo(getPercent(mbytesRead, totalFileLength));
                        mNotificationManager.notify(NotificationID, builder.build());
                    }
                }
            }
        });
        // The request is tagged with this service instance.
        final Call call = client.newCall(new Request.Builder().tag(this).url(apkUrl).build());
        call.enqueue(new StreamProgressDialogCallback(savePath.getAbsolutePath(), fileName) {
            @Override
            public void downloadProgress(long currentRead, boolean done, boolean failed) {
                // A reported failure clears downSucceed, which onResponse checks before
                // installing.
                if (failed) {
                    ToastUtil.showLongMessage(getApplicationContext(), "下载失败...");
                    downSucceed = false;
                    call.cancel();
                    dissmisApkProgress();
                } else if (done) {
                    downSucceed = true;
                    call.cancel();
                    dissmisApkProgress();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // downSucceed starts true, so unless downloadProgress reported a failure, the HTTP
                // status alone decides between installing and giving up.
                super.onResponse(call, response);

                if (response.isSuccessful() && downSucceed) {
                    openApkFile(saveFile);
                } else {
                    // No progress was reported for a refused answer, so no notification exists.
                    if (mNotificationManager != null)
                        mNotificationManager.cancel(NotificationID);
                    ToastUtil.showShortMessage(getApplicationContext(), "下载失败，请检查网络！");
                    stopSelf();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only stops the service; any progress notification is left in
                // place.
                super.onFailure(call, e);
                stopSelf();
            }
        });
    }

    /*******
     * 下载完成打开apk
     */
    public void openApkFile(File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);

        // From Android 7 a file:// address may not leave the app: the installer reads it through
        // the FileProvider, as LoadOpenFile.openApkFile does.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, "com.brabefen.attendance.fileProvider", saveFile)
                : Uri.fromFile(saveFile);
        // The APK MIME type routes the intent to the package installer.
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required when a Service starts an activity, and the read grant lets the
        // installer open the content URI.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Tapping the notification opens the same installer intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, installIntent, 0);
        // Reuses the progress notification's builder and id, so the entry changes in place to the
        // install prompt.
        builder.setContentText("下载完成,请点击安装");
        builder.setContentIntent(contentIntent);
        mNotificationManager.notify(NotificationID, builder.build());

        /**
         * 下载完成，点击安装
         */

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A one-second vibration signals that the download has finished.
        vibrator.vibrate(1000);
        stopSelf();
        // The installer is started after stopSelf, and the notification is removed right after the
        // launch.
        startActivity(installIntent);
        mNotificationManager.cancel(NotificationID);
    }

    private void dissmisApkProgress() {
    }

    private boolean isInsideDir(File dir, File file) {
        try {
            // The separator is appended so a sibling such as "/dl2/x" cannot match the base "/dl".
            // An IOException counts as outside the directory.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
