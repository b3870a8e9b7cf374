/*
 * Base for the app's fragments: on creation it makes the host window's status bar transparent with
 * dark icons, it wraps activity launches with a left-push slide animation, and it cancels every
 * pending network request through RequestManager when a view is torn down. Small helpers show a
 * toast, hide the keyboard and clear all cookies.
 */
package com.brabefen.attendance.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.retrofit.RequestManager;
import com.brabefen.attendance.utils.ToastUtil;

/**
 * 所有Fragment页面的基类
 */

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, where the fragment is already attached, so getActivity() is non-null
        // here.
        initStatusBar();
    }

    /**
     * 初始化状态栏，让布局向上移动
     */
    public void initStatusBar() {
        Window window = getActivity().getWindow();
        // The light status-bar flag needs API 23, hence the check; older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏字体颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent is added and then cleared, so the net state is a transparent bar drawn
            // by the window, with content laid out beneath it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 带参数跳转
     */
    public void startActivity(Activity packageContext, Class<? extends Activity> cls, Bundle bundle) {
        packageContext.startActivity(getLocalIntent(cls, bundle));
        // The slide animation is set on the given activity right after its launch, which is where
        // overridePendingTransition takes effect.
        packageContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 不带参数跳转
     */
    public void startActivity(Activity packageContext, Class<? extends Activity> cls) {
        packageContext.startActivity(getLocalIntent(cls, null));
        packageContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startActivity(Class<? extends Activity> cls) {
        // Uses the host activity, so this overload only works while the fragment is attached.
        getActivity().startActivity(getLocalIntent(cls, null));
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 获取一个意图跳转
     */
    public Intent getLocalIntent(Class<? extends Context> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public void showToast(String message) {
        ToastUtil.showShortMessage(getContext(), message);
    }

    /**
     * 收起输入法
     */
    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * fragment 销毁 取消所有的网络请求
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subclasses that override this must call super to keep the cancellation.
        RequestManager.cancelAll();
    }

    public void clearWebView(WebView mWebView) {
        //清除Cookie
        CookieSyncManager.createInstance(CustomApplication.getContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
