/*
 * Base for the app's screens: shortcuts for toasts and for starting screens with a left-push
 * animation, two ways to color the status bar, sizing a spacer view to match the bar, and cookie
 * and WebView teardown. Subclasses call initdeepStatusBar and then showStatus with their spacer,
 * so content laid out under the bar is pushed down by its height. clearWebView belongs in
 * onDestroy, because the WebView cannot be used after it.
 */
package com.brabefen.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.utils.ToastUtil;

/**
 * 所有Activity页面的基类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The activity itself, for the anonymous callbacks of subclasses.
     */
    protected BaseActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // me is assigned before super.onCreate, so it is already set while the superclass restores
        // saved state.
        me = this;
        super.onCreate(savedInstanceState);
    }

    public void showToast(String message) {
        ToastUtil.showShortMessage(this, message);
    }

    /**
     * 不带参数跳转
     */
    public void startActivity(Class<? extends Activity> cls) {
        // Delegates with a null bundle, so the intent carries no extras and the same slide
        // animation applies.
        startActivity(cls, null);
    }

    /**
     * 带参数跳转，a null bundle gives an intent with no extras
     */
    public void startActivity(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Must follow startActivity directly to apply to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 透明状态栏、深色字体，布局延伸到状态栏下面 (API 23+)
     */
    public void initLightStatusBar() {
        Window window = getWindow();
        // Below API 23 no flag changes, and the window keeps its theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent flag added above ends up cleared. setStatusBarColor only takes
            // effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS unset,
            // so the bar turns transparent and the layout shows through under dark icons.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 主题色状态栏、白色字体，布局延伸到状态栏下面 (API 21+)；页面用一个状态栏高度的 View 占位
     */
    public void initdeepStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Without SYSTEM_UI_FLAG_LIGHT_STATUS_BAR the icons stay light.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_bg));
        }
    }

    /**
     * Gives a status-bar spacer view the status bar's height, for layouts that reach under the
     * status bar (see initdeepStatusBar).
     */
    public void showStatus(View status) {
        // Looks up the system status bar height. The id is 0 when the platform does not define it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the lookup fails, the spacer keeps MATCH_PARENT.
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        // From Lollipop on, the spacer view takes the status bar's height. Before that it is
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Writes into the view's existing layout params, so status must already sit in a
            // parent layout. Called from onCreate, the new height is used by the first layout
            // pass.
            status.getLayoutParams().height = height;
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
    }

    /**
     * 清除Cookie并销毁WebView
     */
    public void clearWebView(WebView webView) {
        // createInstance must come before CookieSyncManager.getInstance, which fails otherwise.
        // removeAllCookie clears every cookie of the app, not only this page's, and it runs even
        // when webView is null.
        CookieSyncManager.createInstance(CustomApplication.getContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            // destroy comes last because the WebView is unusable after it; the caller should drop
            // its reference.
            webView.destroy();
        }
    }
}
