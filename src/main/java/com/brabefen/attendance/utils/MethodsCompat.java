/*
 * Static wrappers around Activity, MediaStore, Context, View and Window calls tied to older API
 * levels. Some of them check SDK_INT at runtime and quietly do nothing on older devices; the
 * others only carry @TargetApi.
 */
package com.brabefen.attendance.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

public class MethodsCompat {

    /**
     * Call Activity.overridePendingTransition only Android >=2.0<br />
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        // @TargetApi only silences lint, so this call and the next two run with no runtime version
        // check.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Call MediaStore.Images.Thumbnails.getThumbnail only Android >=2.1<br />
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public static Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
        return MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
    }

    /**
     * Call getExternalCacheDir only Android >=2.2<br />
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Call Activity.recreate only Android >=3.0<br/>
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void recreate(Activity activity) {
        // Below Android 3.0 this does nothing, so the activity is not recreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            activity.recreate();
    }

    /**
     * Call View.setLayerType only Android >=3.0<br />
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setLayerType(View view, int layerType, Paint paint) {
        // Below Android 3.0 the layer type is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            view.setLayerType(layerType, paint);
    }

    /**
     * Call Window.setUiOptions only Android >=4.0<br/>
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void setUiOptions(Window window, int uiOptions) {
        // Below Android 4.0 the UI options are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            window.setUiOptions(uiOptions);
    }

}
