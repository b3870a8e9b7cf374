/*
 * Static permission helpers built on the support library: one checks a permission, one requests a
 * single permission only when it is missing, and one requests a set of permissions. Both request
 * methods cast the Context to Activity, so they must be called with an Activity. The results
 * arrive in that Activity's onRequestPermissionsResult under the given request code.
 */
package com.brabefen.attendance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionTool {
    /**
     * 对于不需要特殊处理的，抽取出来
     * @param context
     * @param requestCode
     * @param permission
     */
    public static void getPermission(Context context, int requestCode, String permission){
        if (ContextCompat.checkSelfPermission(context,permission)!= PackageManager.PERMISSION_GRANTED){
            // A non-Activity Context throws ClassCastException here.
            ActivityCompat.requestPermissions((Activity)context,new String[]{permission},requestCode);
        }else {
            Log.e("我已有权限","已有权限");
        }
    }


    /**
     *@对于权限的处理,指定多个权限同时请求
     *1.定义一个全局的数组变量，填入请求的权限.
     *2.在调用的地方直接调用本方法
     *3.在重写的 onRequestPermissionsResult() 中做处理
     * eg. for (int grantResult:grantResults) {
     if (grantResult != PackageManager.PERMISSION_GRANTED) {
     Log.d("over", "over");
     return;
     }
     }
     *
     * **/
    public static void getPermissions(Context context, int requestCode, String[] permissions){
        // Requests every listed permission without checking which are already granted.
        ActivityCompat.requestPermissions((Activity)context,permissions,requestCode);//设置代码
    }

    /**
     * 是否拥有权限*
     */
    public static Boolean hasPermission(Context context, String permission) {
        // Returns a boxed Boolean that is never null; anything other than PERMISSION_GRANTED
        // counts as false.
        int permissionCheck = ContextCompat.checkSelfPermission(context,permission);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
