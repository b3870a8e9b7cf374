/*
 * Shows a web page full screen: it loads the address passed in the intent extra "url" into a
 * BaseWebView and mirrors page-load progress on a horizontal progress bar. A close button finishes
 * the activity. Cookie acceptance, including third-party cookies where the platform supports them,
 * is switched on before the page loads.
 */
package com.brabefen.attendance.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.BaseWebView;

public class WebActivity extends BaseActivity {


    @BindView(R.id.h_progress)
    ProgressBar hProgress;
    @BindView(R.id.webview)
    BaseWebView webview;
    @BindView(R.id.status)
    View status;
    @BindView(R.id.btn_close)
    ImageView btnClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        // Cookie setup runs before loadUrl at the end of onCreate, so the first request already
        // has cookie acceptance in place.
        syncCookie();
        initdeepStatusBar();
        showStatus();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setAcceptThirdPartyCookies exists only from API 21, hence the version gate; older
        // versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
        }
        webview.setOnWebCallback(new BaseWebView.OnWebCallBack() {
            @Override
            public void onProgressChange(int newProgress) {
                // Guards against a progress callback arriving after the bar field has been nulled.
                if (hProgress!=null){
                    hProgress.setProgress(newProgress);
                    // The bar disappears once loading reaches 100 and reappears for any lower
                    // value; for example, a later navigation reporting 30 shows it again.
                    if (newProgress==100){
                        hProgress.setVisibility(View.GONE);
                    }else {
                        hProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The remaining hooks have empty bodies, so resource loads, page finish, custom views,
            // titles and URLs trigger nothing here.
            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {

            }

            @Override
            public void hideCustomView() {

            }

            @Override
            public void getTitle(String title) {
            }

            @Override
            public void getUrl(String url) {
            }
        });
        // A missing extra gives a null url, which is passed straight to loadUrl.
        String url= getIntent().getStringExtra("url");
        webview.loadUrl(url);
    }

    public void showStatus(){
        showStatus(status);
    }

    private void syncCookie() {
        // createInstance must come before CookieSyncManager.getInstance(), which throws
        // IllegalStateException otherwise; sync then flushes the cookie store.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
    }

}
