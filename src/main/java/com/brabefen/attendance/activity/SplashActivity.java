/*
 * Launch screen: clears the stored token, makes sure the phone-state and storage permissions are
 * granted and records the device id. It then logs in again with saved credentials, or fades in the
 * splash view and opens LoginActivity. When the permissions are already granted onCreate does this
 * directly; otherwise it requests the missing ones, and onRequestPermissionsResult repeats the
 * same steps once all are granted. A successful token request stores the token and opens
 * MainActivity, passing on any "url" extra; a failed one opens LoginActivity.
 */
package com.brabefen.attendance.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.IConfig;
import com.brabefen.attendance.model.Token;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 *
 * 程序开始页面
 *
 */
public class SplashActivity extends BaseActivity {
    private IConfig config = null;
    private String userName;
    private String passWord;
    private String deviceId;
    private boolean hasPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        config = CustomApplication.getApplication().getPreferenceConfig();
        // The token is emptied at each start, so nothing can use an old token before getToken
        // stores a new one.
        config.setString("token", "");
        //请求权限
        hasPermission = ContextCompat.checkSelfPermission(me, permissions[0]) == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(me, permissions[1]) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            checkPermision();
        } else {
            ImageSelector.preload(me);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            deviceId = telephonyManager.getDeviceId();
            config.setString("deviceId", deviceId);
            userName = config.getString("userAccount", "");
            passWord = config.getString("password", "");

            // Automatic login needs all three stored values: account, password and id; if any is
            // empty the splash fades in and then opens LoginActivity.
            if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(passWord) && !StringUtils.isEmpty(config.getString("id", ""))) {
                getToken();
            } else {
                View view = findViewById(R.id.view);
                // The view fades from 0.1 to full opacity over 1.5 s. animationListener then opens
                // LoginActivity.
                AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                animation.setDuration(1500L);
                view.startAnimation(animation);
                animation.setAnimationListener(animationListener);
            }
        }
    }

    /**
     * onCreate checks indexes 0 and 1 directly, so this array needs at least these two entries in
     * this order.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void checkPermision() {
        //获得未授权的权限
        List<String> deniedPermissions = findDeniedPermissions(permissions);
        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            // Request code 1 is the one that onRequestPermissionsResult handles in case 1.
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[0]), 1);
        }
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> noAccessPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                noAccessPermission.add(permission);
            }
        }
        // Empty when every permission is already granted, in which case no request is made.
        return noAccessPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // For distinct permissions, each granted one is counted once. With two requested
                // and both granted, grantedCount is 2. An empty result (an interrupted request)
                // counts as denied.
                int grantedCount = 0;
                for (int i = 0; i < permissions.length; i++) {
                    for (int j = 0; j < permissions.length; j++) {
                        //判断是否为同一权限
                        if (permissions[j].equals(permissions[i])) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                grantedCount++;
                            }
                        }
                    }
                }
                // Continues only if every requested permission was granted; otherwise the screen
                // stays on the splash with a toast and does not ask again.
                if (permissions.length > 0 && grantedCount == permissions.length) {//用户授权同意的权限数量,与请求的不符合,依然出去权限问题
                    ImageSelector.preload(me);
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    deviceId = telephonyManager.getDeviceId();
                    config.setString("deviceId", deviceId);
                    userName = config.getString("userAccount", "");
                    passWord = config.getString("password", "");

                    if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(passWord) && !StringUtils.isEmpty(config.getString("id", ""))) {
                        getToken();
                    } else {
                        setContentView(R.layout.layout_splash);
                        View view = findViewById(R.id.view);
                        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                        animation.setDuration(1500L);
                        view.startAnimation(animation);
                        animation.setAnimationListener(animationListener);
                    }
                } else {
                    showToast("没有手机识别权限/存储权限将无法进入程序，请前往后台开启");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void getToken() {
        // The username is sent as the stored id, a colon and the account, with grant type
        // "password": id 12 and account bob give "12:bob".
        Call<Token> call = RetrofitClient.getLocalApiInterface(me).login(config.getString("id", "") + ":" + userName, passWord, "password");
        call.enqueue(new ResponseCallBack<Token>(call, me, true, "正在登录") {
            @Override
            public void onSuccess(Response<Token> response) {
                // A response without a body neither stores anything nor leaves the splash screen.
                if (response.body() != null) {
                    Token token = response.body();
                    config.setString("token", token.access_token);
                    config.setString("userAccount", userName);
                    config.setString("password", passWord);
                    Intent intent = new Intent(me, MainActivity.class);
                    // Forwards the "url" extra this activity was started with only when it is not
                    // blank.
                    String url = getIntent().getStringExtra("url");
                    if (!StringUtils.isBlank(url)) {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onField() {
                startActivity(LoginActivity.class);
                finish();
            }
        });

    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            // The slide animation replaces the default transition into LoginActivity.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so Activity's default back-key
        // handling does not run and back does not close the splash screen.
        return false;
    }
}
