/*
 * Shows the recommended-resources list as the whole content. When the launching intent carries a
 * non-blank "url", it opens that page in WebActivity on top. It also asks Apkdetection to check
 * for an update.
 */
package com.brabefen.attendance.activity;

import android.os.Bundle;

import com.brabefen.attendance.fragment.RecommendResourcesFragment;
import com.brabefen.attendance.utils.Apkdetection;
import com.brabefen.attendance.utils.StringUtils;

/**
 * 主页面：显示推荐资源；带 "url" 时打开网页，并检查一次版本更新
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RecommendResourcesFragment())
                    .commit();
            String url = getIntent().getStringExtra("url");
            if (!StringUtils.isBlank(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                startActivity(WebActivity.class, bundle);
            }
        }
        // This call sits outside the savedInstanceState check, so the update check runs again
        // whenever the activity is recreated, for example on rotation.
        new Apkdetection(this).firstDetection();
    }
}
