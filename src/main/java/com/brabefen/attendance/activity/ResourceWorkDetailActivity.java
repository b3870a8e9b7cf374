/*
 * Shows an electronic assignment in a web view, building the page address from the id extra
 * without a network request. onCreate sets the layout, binds the views, sets the base address and
 * calls initView. initView reads the stored user settings and the id, configures the web view and
 * loads the page. onCreate then asks for read storage, camera and write storage permissions.
 * onDestroy passes the web view to clearWebView after calling super.
 */
package com.brabefen.attendance.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.config.IConfig;
import com.brabefen.attendance.config.PreferenceConfig;
import com.brabefen.attendance.utils.PermissionTool;
import com.brabefen.attendance.view.TitleHeaderBar;

/**
 * 描述 电子作业详情展示
 */

public class ResourceWorkDetailActivity extends BaseActivity {
    private String testUrl;
    private String token;
    private String userId;
    @BindView(R.id.title_head_bar)
    TitleHeaderBar titleHeaderBar;
    @BindView(R.id.webView_content)
    WebView webView_content;
    private IConfig mCurrentConfig;
    private String id;
    @BindView(R.id.h_progress)
    ProgressBar htmlProgress;


    /**
     * 通过onCreate()方法来实例化这个Activity
     *
     * @param savedInstanceState 如果Activity之前被销毁了，保存在Bundle中的最新的数据，会以savedInstanceState参数的形式传递给onCreate()方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  //调用父类的onCreate()方法
        setContentView(R.layout.activity_resource_work_detail);  //加载布局
        ButterKnife.bind(this);

      // Must be set before initView, which builds the page address from it right away.
      testUrl = Urls.IP + "/business-mobile/#/task/taskDetail";
        initView();
        // 检查用户的读取、相机和写入权限，弹出权限Dialog
        PermissionTool.getPermission(me, 1, Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionTool.getPermission(me, 1, Manifest.permission.CAMERA);
        PermissionTool.getPermission(me, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initView() {
        if (mCurrentConfig == null) {
            mCurrentConfig = PreferenceConfig.getPreferenceConfig(CustomApplication.getContext());
        }
        // Loads the stored settings only if they are not loaded yet, so the getString calls read
        // real values; a missing key gives an empty string.
        if (!mCurrentConfig.isLoadConfig()) {
            mCurrentConfig.loadConfig();
        }
        userId = mCurrentConfig.getString("userId", "");
        token = mCurrentConfig.getString("token", "");
        titleHeaderBar.setTitle("电子作业详情");
        titleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
           id =extras.getString("id");
        }
        WebSettings settings = webView_content.getSettings();
        // A text zoom of 100 shows page text at its own size, whatever the system font scale.
        settings.setTextZoom(100);
        Param param = new Param();
        // Uses the intent id as paperId. With no id extra it is null, and Gson leaves it out, so
        // param becomes {}.
        param.paperId = id;
        Gson gson = new Gson();
        String pa = gson.toJson(param);

        // For example, userId u1 and id 7 give
        // testUrl?os=ANDROID&userId=u1&token=...&loginName=...&deviceId=...&param={"paperId":"7"}.
        String url = testUrl + "?os=ANDROID&userId=" + userId + "&token=" + token + "&loginName=" + mCurrentConfig.getString("userAccount", "") + "&deviceId=" + mCurrentConfig.getString("deviceId", "") + "&param=" + pa;
        // JavaScript is turned on before loadUrl, so scripts run on the first page load.
        settings.setJavaScriptEnabled(true);       //支持js

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Loading the link and returning true keeps navigation inside this web view.
        webView_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible below 100 and hides at 100, and shows again if a new
                // navigation reports lower progress.
                htmlProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    htmlProgress.setVisibility(View.GONE);
                } else {
                    htmlProgress.setVisibility(View.VISIBLE);
                }
            }
        });
        webView_content.loadUrl(url);





    }

    class Param {
        public String paperId;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearWebView(webView_content);
    }

}
