// Small stand-in for the ImageSelector library (com.donkingliang.imageselector), written from the
// app's calls only: preload(Context).
package com.donkingliang.imageselector.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class ImageSelector {

    /**
     * Paths of the device's images, filled by preload.
     */
    private static final List<String> cacheImages = new ArrayList<>();

    /**
     * Reads the device's image list in the background so the picker opens fast later. Needs
     * permission to read the external storage; without it nothing is loaded.
     */
    public static void preload(final Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> images = new ArrayList<>();
                Cursor cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        images.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                synchronized (cacheImages) {
                    cacheImages.clear();
                    cacheImages.addAll(images);
                }
            }
        }).start();
    }
}
