/*
 * Downloads files and APKs over HTTP into a shared download directory, then hands them to other
 * apps: documents are opened with an ACTION_VIEW intent whose MIME type comes from the extension,
 * and APKs go to the package installer. load and loadApk check the storage permission, set the
 * saveFile field and show a dialog. They then call downLoadFile or downLoadApkFile, which enqueue
 * an OkHttp call whose callbacks dismiss that dialog and open or install saveFile. Dismissing
 * either dialog cancels the call through a dismiss listener. APK progress travels from the network
 * listener through sendMsg to myHandler, which updates LoadApkProgressDialog.
 */
package com.brabefen.attendance.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;

import com.brabefen.attendance.config.Constants;
import com.brabefen.attendance.retrofit.HttpClientHelper;
import com.brabefen.attendance.retrofit.ProgressResponseListener;
import com.brabefen.attendance.retrofit.StreamProgressDialogCallback;
import com.brabefen.attendance.view.LoadApkProgressDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 处理打开文件
 */
public class LoadOpenFile {

    /**
     * Spinner shown by load; dissmisProgress sets it back to null, so every load builds a fresh
     * dialog.
     */
    ProgressDialog mSaveDialog;
    Context mContext;
    /**
     * Target of the latest load or loadApk call; the download callbacks read this field when they
     * finish, so a newer call changes which file an older download opens or installs.
     */
    private File saveFile;

    /**
     * Total APK size in megabytes, formatted as "0.00" by loadApk and shown as the denominator of
     * the progress text.
     */
    private String numFileSize = "";
    private String downSize;

    /**
     * Starts true; set false when downloadProgress reports an error, and checked by the APK
     * onResponse before installing.
     */
    private boolean downSucceed = true;
    /**
     * Set once the back key hands the APK download to DownAPKService, so the in-app failure toast
     * is suppressed afterwards.
     */
    private boolean toServerDown = false;

    /**
     * APK length in bytes from the two-argument constructor; with the one-argument constructor it
     * stays 0, so loadApk shows "0.00" and downLoadApkFile sends no progress messages.
     */
    private long fileSize;
    LoadApkProgressDialog apkProgressDialog;


    /**
     * Both permissions are requested together, although only the write permission is checked
     * before downloading.
     */
    private String[] permissionRequierd = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    public LoadOpenFile(Context mContext) {
        this.mContext = mContext;
    }

    public LoadOpenFile(Context mContext, long fileSize) {
        this.mContext = mContext;
        this.fileSize = fileSize;
    }

    /*
      打开记录
       @ downUrl下载链接
       filename 文件名
    */
    public void load(String downUrl, String filename) {

        // Without write permission, both permissions are requested with request code 1 and nothing
        // is downloaded; the caller must call load again after the grant, because nothing resumes
        // on its own.
        if (!PermissionTool.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTool.getPermissions(mContext, 1, permissionRequierd);
            return;
        }
        //设置一个路径
        File path = ImageUtils.getFullDownPathFile(Constants.attFilePath);

        saveFile = new File(path, filename);

        // A file already present under the same name is opened as-is without downloading again.
        if (saveFile.exists()) {
            openFile(saveFile);
        } else {
            if (mSaveDialog == null) {
                mSaveDialog = new ProgressDialog(mContext);
            }
            mSaveDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelable, so pressing back dismisses the dialog, and the dismiss listener added in
            // downLoadFile then cancels the call.
            mSaveDialog.setCancelable(true);
            mSaveDialog.setMessage("正在下载……");
            mSaveDialog.show();
            // The dialog must be created before this call, because downLoadFile attaches the
            // cancel listener only when mSaveDialog is non-null.
            downLoadFile(downUrl, path, filename);
        }

    }

    /**
     * Dismissing also fires the listener that cancels the call; setting the field to null makes
     * the next load build a new dialog.
     */
    private void dissmisProgress() {
        if (mSaveDialog != null && mSaveDialog.isShowing()) {
            mSaveDialog.dismiss();
            mSaveDialog = null;
        }
    }


    /**
     * 安装应用
     *
     * @param file
     */
    public void install(File file) {
        // On Android 8.0 and later, without the unknown-sources install permission, the app's
        // settings page for that permission is opened in a new task, and the installer intent is
        // started right after it either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                //弹框提示用户手动打开
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mContext.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                openApkFile(file);
            } else {//有了权限,进行安装应用
                openApkFile(file);
            }
        } else {
            openApkFile(file);
        }
    }

    /**
     * 打开应用文件
     */
    public void openApkFile(File file) {

        Intent intent = new Intent();
        // NEW_TASK is required when startActivity is called from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //将下载后的File转为一个Uri
        intent.setAction(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Uri uri = FileProvider.getUriForFile(mContext, "com.brabefen.attendance.fileProvider",
                    file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri fromFile = Uri.fromFile(file);
            intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);

    }

    /*
    * 打开文件
    * */
    public void openFile(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件MIMETYPE
        String type = getMIMEType(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Same authority as openApkFile; only read access is granted to the viewing app.
            Uri uri = FileProvider.getUriForFile(mContext, "com.brabefen.attendance.fileProvider", file);
            // setFlags replaces all flags, so it has to come before addFlags, or the read grant
            // would be wiped.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), type);
        }

        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortMessage(mContext, "未找到相应软件");
        }
    }

    private static Uri getUriForFile(Context context, File f) {
        // Null arguments throw at once; on Android 7.0 and later the application context is passed
        // to FileProvider.
        if (context == null || f == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context.getApplicationContext(), "com.brabefen.attendance.fileProvider", f);
        } else {
            return Uri.fromFile(f);
        }
    }

    /*
       获取filename 的encode
    * */
    public String getFileName(String fileName) {
        //根据应用需要处理filename
        String NewfileName = fileName;

        try {
            // Encodes in application/x-www-form-urlencoded form, so "a b.pdf" becomes "a+b.pdf";
            // if the encoding call throws, the name is returned unchanged.
            NewfileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

        return NewfileName;
    }

    // 获取文件的MIMEType
    private String getMIMEType(File file) {


        String type = "*/*";
        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        /* 获取文件的后缀名*/
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == "") return type;
        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        for (int i = 0; i < MIME_MapTable.length; i++) {
            if (end.equals(MIME_MapTable[i][0]))
                type = MIME_MapTable[i][1];
        }
        return type;
    }

    /**
     * Rows hold suffix, MIME type and category; getMIMEType reads only the first two columns.
     */
    private final String[][] MIME_MapTable = {
            //{后缀名，MIME类型，文件类别}
            {".3gp", "video/3gpp", "video"},
            {".apk", "application/vnd.android.package-archive", "unknown"},
            {".asf", "video/x-ms-asf", "unknown"},
            {".avi", "video/x-msvideo", "video"},
            {".bin", "application/octet-stream", "unknown"},
            {".bmp", "image/bmp", "image"},
            {".c", "text/plain", "doc"},
            {".class", "application/octet-stream", "unknown"},
            {".conf", "text/plain", "doc"},
            {".cpp", "text/plain", "doc"},
            {".doc", "application/msword", "doc"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "doc"},
            {".xls", "application/vnd.ms-excel", "excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "excel"},
            {".exe", "application/octet-stream", "unknown"},
            {".gif", "image/gif", "image"},
            {".gtar", "application/x-gtar", "unknown"},
            {".gz", "application/x-gzip", "unknown"},
            {".h", "text/plain", "doc"},
            {".htm", "text/html", "doc"},
            {".html", "text/html", "doc"},
            {".jar", "application/java-archive", "unknown"},
            {".java", "text/plain", "doc"},
            {".jpeg", "image/jpeg", "image"},
            {".jpg", "image/jpeg", "image"},
            {".js", "application/x-javascript", "unknown"},
            {".log", "text/plain", "doc"},
            {".m3u", "audio/x-mpegurl", "video"},
            {".m4a", "audio/mp4a-latm", "video"},
            {".m4b", "audio/mp4a-latm", "video"},
            {".m4p", "audio/mp4a-latm", "video"},
            {".m4u", "video/vnd.mpegurl", "video"},
            {".m4v", "video/x-m4v", "video"},
            {".mov", "video/quicktime", "video"},
            {".mp2", "audio/x-mpeg", "video"},
            {".mp3", "audio/x-mpeg", "video"},
            {".mp4", "video/mp4", "video"},
            {".mpc", "application/vnd.mpohun.certificate", "video"},
            {".mpe", "video/mpeg", "video"},
            {".mpeg", "video/mpeg", "video"},
            {".mpg", "video/mpeg", "video"},
            {".mpg4", "video/mp4", "video"},
            {".mpga", "audio/mpeg", "video"},
            {".msg", "application/vnd.ms-outlook", "video"},
            {".ogg", "audio/ogg", "video"},
            {".pdf", "application/pdf", "pdf"},
            {".png", "image/png", "image"},
            {".pps", "application/vnd.ms-powerpoint", "unknown"},
            {".ppt", "application/vnd.ms-powerpoint", "ppt"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "ppt"},
            {".prop", "text/plain", "doc"},
            {".rc", "text/plain", "doc"},
            {".rmvb", "audio/x-pn-realaudio", "video"},
            {".rtf", "application/rtf", "unknown"},
            {".sh", "text/plain", "doc"},
            {".tar", "application/x-tar", "unknown"},
            {".tgz", "application/x-compressed", "unknown"},
            {".txt", "text/plain", "doc"},
            {".wav", "audio/x-wav", "video"},
            {".wma", "audio/x-ms-wma", "video"},
            {".wmv", "audio/x-ms-wmv", "video"},
            {".wps", "application/vnd.ms-works", "unknown"},
            {".xml", "text/plain", "doc"},
            {".z", "application/x-compress", "unknown"},
            {".zip", "application/x-zip-compressed", "unknown"},
            {"", "*/*", "unknown"}
    };

    /**
     * @param downUrl
     * @param path
     * @param filename
     */
    public void downLoadFile(String downUrl, final File path, final String filename) {

        // The progress listener here only logs bytes read; the user sees just the spinner.
        final Call call = HttpClientHelper.addProgressResponseListener(new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                Log.i("TAG", "percent=" + bytesRead + " long= " + contentLength);
            }
        }).newCall(new Request.Builder().tag(this).url(downUrl).build());

        if (mSaveDialog != null) {
            // Any dismissal, whether from the user or from dissmisProgress, cancels the in-flight
            // call.
            mSaveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    call.cancel();
                }
            });
        }


        call.enqueue(new StreamProgressDialogCallback(path.getAbsolutePath(), filename) {
            @Override
            public void downloadProgress(long bytesRead, boolean done, boolean haveError) {
                // On error the user gets a toast and the call and spinner are torn down; on
                // completion only the teardown happens.
                if (haveError) {
                    ToastUtil.showShortMessage(mContext,"下载失败...");
                    call.cancel();
                    dissmisProgress();
                } else if (done) {
                    call.cancel();
                    dissmisProgress();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The superclass is given the target folder and name through its constructor;
                    // afterwards the saveFile field is opened, which is path/filename unless
                    // another load changed it in the meantime.
                    super.onResponse(call, response);
                    if (response.isSuccessful()) {
                        openFile(saveFile);
                        dissmisProgress();
                    } else {
                        dissmisProgress();
                        ToastUtil.showShortMessage(mContext, "下载失败...");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShortMessage(mContext, "下载失败...");
                dissmisProgress();
            }

        }
    }
    )
    ;
}


    /*
                    下载新版APK  加载进度条
    */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        // Acts only on what == 1 messages that carry data; shows the current megabytes from
        // "value" against the numFileSize field.
        if (msg.what == 1 && msg.getData() != null) {
            Bundle data = msg.getData();
            String value = data.getString("value");
            String fileSize = data.getString("fileSize");
            if (apkProgressDialog != null) {
                apkProgressDialog.setApkProgress(value, numFileSize);
            }
        }
        super.handleMessage(msg);
    }
};

    public void loadApk(final String apkUrl, final String filename) {

        // Same permission gate as load: request both with code 1 and return without downloading.
        if (!PermissionTool.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTool.getPermissions(mContext, 1, permissionRequierd);
            return;
        }
        //设置一个路径
        File path = ImageUtils.getFullDownPathFile(Constants.attFilePath);

        saveFile = new File(path, filename);

        // Unlike load, an existing APK of the same name is deleted, so the download always starts
        // fresh.
        if (saveFile.exists()) {
            saveFile.delete();
        }

        if (apkProgressDialog == null) {
            apkProgressDialog = new LoadApkProgressDialog(mContext);
        }

        //下载文件总大小
        float allFileSize = fileSize / 1024 / 1024f;

        DecimalFormat df = new DecimalFormat("0.00");
        numFileSize = df.format(allFileSize);

        apkProgressDialog.setMax(numFileSize);
        apkProgressDialog.setCanceledOnTouchOutside(false);
        apkProgressDialog.show();


        // Back starts DownAPKService with the URL, name and size, marks toServerDown, and
        // dismisses the dialog; the dismiss listener added in downLoadApkFile then cancels this
        // call. Returning true consumes the key, and other keys fall through.
        apkProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    Intent intent = new Intent(mContext, DownAPKService.class);
                    intent.putExtra("apkUrl", apkUrl);
                    intent.putExtra("fileName", filename);
                    intent.putExtra("fileSize", fileSize);
                    mContext.startService(intent);
                    toServerDown = true;
                    apkProgressDialog.dismiss();
                    return true;
                }

                return false;
            }
        });

        // Runs after the dialog is shown, so downLoadApkFile can attach its cancel-on-dismiss
        // listener.
        downLoadApkFile(apkUrl, path, filename);


    }


    /**
     * 下载 Apk
     *
     * @param apkUrl
     * @param path
     * @param filename
     */
    public void downLoadApkFile(final String apkUrl, final File path, String
            filename) {
        // Captured copy of fileSize; when it is 0, no progress messages are sent.
        final long ApkFileLength = fileSize;
        Call call = HttpClientHelper.addProgressResponseListener(new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {

                if (ApkFileLength > 0) {
                    // Same conversion as the total: 3,000,000 bytes gives 2929 KB, then 2.8603,
                    // then "2.86".
                    float percent = bytesRead / 1024 / 1024f;

                    DecimalFormat df = new DecimalFormat("0.00");
                    String curFileSize = df.format(percent);
                    // Progress goes through myHandler so the dialog is updated on the thread that
                    // created this object.
                    sendMsg(curFileSize, numFileSize);
                }

            }
        }).newCall(new Request.Builder().tag(this).url(apkUrl).build());

        if (apkProgressDialog != null) {
            apkProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    call.cancel();
                }
            });

        }

        call.enqueue(new StreamProgressDialogCallback(path.getAbsolutePath(), filename) {
            @Override
            public void downloadProgress(long bytesRead, boolean done, boolean haveError) {

                // Records the failure so onResponse will not install, and toasts only if the
                // download was not handed to DownAPKService.
                if (haveError) {
                    downSucceed = false;
                    call.cancel();
                    dissmisApkProgress();
                    if (!toServerDown) {
                        ToastUtil.showLongMessage(mContext, "下载失败...");
                    }
                } else if (done) {
                    downSucceed = true;
                    call.cancel();
                    dissmisApkProgress();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // Installs only when the HTTP status is a success and no downloadProgress call
                // reported an error.
                if (response.isSuccessful() && downSucceed) {
                    install(saveFile);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    public void sendMsg(String curFileSize, String numFileSize) {
        // Message.obtain takes a pooled message; what = 1 is the only code myHandler reacts to.
        Message msg = Message.obtain();
        msg.arg1 = 0;
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("value", curFileSize);
        bundle.putString("fileSize", numFileSize);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    /**
     * Setting the dialog to null makes the next loadApk build a new one; dismissing also cancels
     * the call through its listener.
     */
    private void dissmisApkProgress() {
        if (apkProgressDialog != null && apkProgressDialog.isShowing()) {
            apkProgressDialog.dismiss();
            apkProgressDialog = null;
        }
    }

}
