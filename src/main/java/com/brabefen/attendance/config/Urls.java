package com.brabefen.attendance.config;

import android.os.Environment;

import java.io.File;

/**
 * 分配URL
 */

public class Urls {
    /**
     * All endpoints below are built from this host, so changing it moves every URL at once. The
     * system property attend.server sets it.
     */
    public final static String IP = System.getProperty("attend.server", "http://203.0.113.10:800");
    public final static String BASE_URL = IP + "/attend/";
    public final static String UER_AGREE_URL = IP + "/word/user/";

    public final static String WEB_URL = IP +"/attendance-mobile/#/";

    public final static String FILE_URL = BASE_URL+"zuul/filesystem/";//文件接口
    public final static String FILE_DOWNLOAD = BASE_URL + "zuul/filesystem/file/download/";//下载文件接口
    public final static String FILE_THUMBNAIL = BASE_URL +"zuul/filesystem/file/thumbnail/";
    public final static String FILE_PDF = BASE_URL +"zuul/filesystem/simplePlayer/";
    public final static String VIDEO_URL = BASE_URL +"zuul/filesystem/file/m3u8/";

    /**
     * 设置下载文件保存地址
     */
    public static String downPathRootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ZhiAnCloud" + File.separator;
    /**
     * 异常崩溃日志保存路径
     */
    public static final String crashPath = downPathRootDir + "logs" + File.separator;

}
