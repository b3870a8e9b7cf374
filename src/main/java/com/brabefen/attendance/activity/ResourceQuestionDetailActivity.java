/*
 * Shows one exam question in a web view. onCreate sets the layout, binds the views and sets the
 * base page address, then calls initView. initView loads the stored user settings, reads the id
 * extra and calls getData. getData sends an asynchronous request for that id. If the reply carries
 * a paper question, the question is stored in data, and load builds a page address from the user
 * id, token, account, device id and a JSON param holding the question's id, then opens it. A
 * progress bar follows page loading.
 */
package com.brabefen.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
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
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.QuestionListModel;
import com.brabefen.attendance.model.ResourceWorkModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.view.BaseWebView;
import com.brabefen.attendance.view.TitleHeaderBar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述 试题详情展示
 */
public class ResourceQuestionDetailActivity extends BaseActivity {
    /**
     * Base page address; load appends the query string to it.
     */
    private String testUrl;
    private String token;
    private String userId;
    @BindView(R.id.title)
    TitleHeaderBar titleHeaderBar;
    private IConfig mCurrentConfig;
    private String id;
    @BindView(R.id.h_progress)
    ProgressBar hProgress;
    @BindView(R.id.webview)
    BaseWebView webview;

    private String content;
    private String answer;
    private String analysis;
    /**
     * Question from the last successful reply; load reads its id, and load is only called once
     * this is non-null.
     */
    private QuestionListModel data;


    /**
     * 通过onCreate()方法来实例化这个Activity
     *
     * @param savedInstanceState 如果Activity之前被销毁了，保存在Bundle中的最新的数据，会以savedInstanceState参数的形式传递给onCreate()方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  //调用父类的onCreate()方法
        setContentView(R.layout.activity_main);  //加载布局
        ButterKnife.bind(this);

        // Set before initView, because initView starts the request whose reply ends in load, which
        // reads this value.
        testUrl = Urls.IP + "/business-mobile/#/task/taskDetail";
        initView();
    }

    private void initView() {
        // The config is fetched once and loaded only if it is not loaded yet, so the getString
        // calls below read stored values; a missing key yields an empty string.
        if (mCurrentConfig == null) {
            mCurrentConfig = PreferenceConfig.getPreferenceConfig(CustomApplication.getContext());
        }
        if (!mCurrentConfig.isLoadConfig()) {
            mCurrentConfig.loadConfig();
        }
        userId = mCurrentConfig.getString("userId", "");
        token = mCurrentConfig.getString("token", "");
        titleHeaderBar.setTitle("试题详情");
        titleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        // Without extras, id stays null and getData is still called with null.
        if (extras != null) {
           id =extras.getString("id");
        }
        getData(id);

    }

    public void getData(String id) {
        Call<BaseModel<ResourceWorkModel>> call = RetrofitClient.getApiInterface(me).resourceDeteal(id);

        // onField is empty, so when the request fails nothing is loaded and the web view stays
        // blank.
        call.enqueue(new ResponseCallBack<BaseModel<ResourceWorkModel>>(call, me, true, "") {
            @Override
            public void onField() {

            }

            @Override
            public void onSuccess(Response<BaseModel<ResourceWorkModel>> response) {
                // Nothing is loaded unless the reply, its body, its data and the paper question
                // are all non-null.
                if (response!=null&&response.body()!=null) {
                    if (response.body().data!=null) {
                        data = response.body().data.getPaperQuestion();
                        if(data!=null){
                            load();
                        }
                    }
                }
            }
        });
    }

    private void load() {
        // Gson turns Param into a one-key JSON object. For example, id "42" gives
        // {"paperId":"42"}; a null id is left out by Gson's default settings, giving {}.
        Param param = new Param();
        param.paperId = data.getId();
        Gson gson = new Gson();
        String pa = gson.toJson(param);

        // Values are appended as they are. For example, userId u1 and token t give
        // testUrl?os=ANDROID&userId=u1&token=t&loginName=...&deviceId=...&param={"paperId":"42"}.
        String url = testUrl + "?os=ANDROID&userId=" + userId + "&token=" + token + "&loginName=" + mCurrentConfig.getString("userAccount", "") + "&deviceId=" + mCurrentConfig.getString("deviceId", "") + "&param=" + pa;

        // Loading the link and returning true keeps every navigation inside this web view instead
        // of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.setOnWebCallback(new BaseWebView.OnWebCallBack() {

            @Override
            public void getTitle(String title) {

            }

            @Override
            public void onProgressChange(int progress) {
                // The bar shows the latest progress, stays visible below 100 and hides at 100. It
                // reappears if a later navigation reports lower progress.
                if (hProgress != null) {
                    hProgress.setProgress(progress);
                    if (progress == 100) {
                        hProgress.setVisibility(View.GONE);
                    } else {
                        hProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void getUrl(String url) {

            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {

            }

            @Override
            public void hideCustomView() {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        webview.loadUrl(url);
    }

    /**
     * Carries only the key that the page expects in its param query value.
     */
    class Param {
        public String paperId;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
