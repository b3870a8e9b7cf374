/*
 * A WebView with JavaScript and DOM storage turned on. It keeps link navigation inside itself and
 * forwards page events to one optional OnWebCallBack. Both constructors run init, which installs a
 * WebViewClient for page start, resource and finish events and a WebChromeClient for progress,
 * title and full-screen custom views. Every forward checks for null, so events that come before
 * setOnWebCallback are dropped, and only the last listener set receives them.
 */
package com.brabefen.attendance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 开启 JavaScript 和 DOM 存储的 WebView，页面内跳转留在本控件里，
 * 加载进度、标题、地址等通过 OnWebCallBack 回调出去。
 */
public class BaseWebView extends WebView {

    /**
     * One listener shared by both clients; replacing it redirects every later event.
     */
    private OnWebCallBack onWebCallBack;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Both clients are set only here. Calling setWebViewClient or setWebChromeClient from
        // outside replaces them and stops every callback from that client.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前控件里打开，不跳到外部浏览器
                view.loadUrl(url);
                // Returning true tells the WebView the URL was handled; the loadUrl above is what
                // actually navigates.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (onWebCallBack != null) {
                    // Reported at page start, so the listener learns the address before the page
                    // has loaded.
                    onWebCallBack.getUrl(url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (onWebCallBack != null) {
                    onWebCallBack.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onWebCallBack != null) {
                    onWebCallBack.onPageFinished(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onWebCallBack != null) {
                    onWebCallBack.onProgressChange(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onWebCallBack != null) {
                    onWebCallBack.getTitle(title);
                }
            }

            // The default is not called, so full-screen content only appears if the listener shows
            // the view, and only ends if the listener removes it in hideCustomView.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (onWebCallBack != null) {
                    onWebCallBack.showCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (onWebCallBack != null) {
                    onWebCallBack.hideCustomView();
                }
            }
        });
    }

    public void setOnWebCallback(OnWebCallBack onWebCallBack) {
        this.onWebCallBack = onWebCallBack;
    }

    /**
     * Each method is a notification from the clients above; getTitle and getUrl pass values in
     * rather than return them.
     */
    public interface OnWebCallBack {
        void getTitle(String title);

        void onProgressChange(int progress);

        void getUrl(String url);

        void onLoadResource(WebView view, String url);

        void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void hideCustomView();

        void onPageFinished(WebView view, String url);
    }
}
