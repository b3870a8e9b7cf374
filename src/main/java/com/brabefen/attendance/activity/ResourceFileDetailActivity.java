/*
 * Opens one resource file in a web view. The title bar shows the "title" extra and closes the
 * screen; the page loaded is Urls.FILE_PDF followed by the "fileId" extra; and a horizontal bar
 * follows the loading progress. Of the web callbacks, only progress is handled and the other hooks
 * do nothing. onDestroy clears all app cookies and destroys the web view.
 */
package com.brabefen.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.view.BaseWebView;
import com.brabefen.attendance.view.TitleHeaderBar;

/**
 * Shows one file (extras id, fileId, title) in the server's web player.
 */
public class ResourceFileDetailActivity extends BaseActivity {
    private ProgressBar hProgress;
    private BaseWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_file_detail);
        TitleHeaderBar titleBar = findViewById(R.id.title_bar);
        hProgress = findViewById(R.id.h_progress);
        webview = findViewById(R.id.webview);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview.setOnWebCallback(new BaseWebView.OnWebCallBack() {
            @Override
            public void onProgressChange(int newProgress) {
                hProgress.setProgress(newProgress);
                // Hidden at 100, shown again for any lower value.
                if (newProgress == 100) {
                    hProgress.setVisibility(View.GONE);
                } else {
                    hProgress.setVisibility(View.VISIBLE);
                }
            }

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
        // A missing fileId extra is appended as the text "null", because string concatenation
        // turns null into that.
        webview.loadUrl(Urls.FILE_PDF + getIntent().getStringExtra("fileId"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and removes every cookie of the app, not only this page's.
        clearWebView(webview);
    }
}
