/*
 * Previews one resource. It reads an id, a title and a parcelled item from the intent extras, sets
 * the title, and shows either a PDF in the WebView or an image. Group code "3" loads Urls.FILE_PDF
 * plus the passed id; any other code loads Urls.FILE_THUMBNAIL plus the item's file id. A
 * WebChromeClient drives a progress bar while a page loads.
 */
package com.brabefen.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.ResourcePackageModel;
import com.brabefen.attendance.utils.GlideLoader;
import com.brabefen.attendance.view.TitleHeaderBar;

public class ResourcePackagePreviewActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleHeaderBar titleHeaderBar;
    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.h_progress)
    ProgressBar htmlProgress;
    @BindView(R.id.iv)
    ImageView imageView;
    /**
     * Used only in the PDF URL; the image path uses the item's file id instead.
     */
    private String id;
    private String title;
    /**
     * Must be present in the extras, because initView reads its group code.
     */
    private ResourcePackageModel item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_package_preview);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id", "");//取出字符串
            title = bundle.getString("title", "");
            item = bundle.getParcelable("item_select_class");
            titleHeaderBar.setTitle(title);
        }
        titleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置web
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextZoom(100);
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
        //则返回true,否则返回false
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps redirected pages inside this WebView; returning true marks the URL as
                // handled here.
                view.loadUrl(url);
                return true;
            }
        });
        //进度条设置
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; the bar hides at 100 and shows again for any lower
                // value, so a redirect brings it back.
                htmlProgress.setProgress(newProgress);
                if (newProgress == 100)
                    htmlProgress.setVisibility(View.GONE);
                else
                    htmlProgress.setVisibility(View.VISIBLE);
            }
        });
        // 请求焦点
        webView.requestFocus();
        // Compared as a string; any code other than "3" is shown as an image.
        if (item.getGroupCode().equals("3")) {
            webView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            String url = Urls.FILE_PDF + id;
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            GlideLoader loader = new GlideLoader();
            // Loads the thumbnail URL, not the full file.
            loader.loadPreImage(imageView, Urls.FILE_THUMBNAIL + item.getFileId());
        }
    }
}
