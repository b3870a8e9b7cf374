/*
 * Shows a teaching package in two tabs: an introduction and comments. initView reads resId and
 * isCanShare from the intent, and requests the package detail only when extras exist. When a reply
 * with data arrives, initFragment builds both fragments from the model, gives them to the pager
 * through PackageFragmentAdapter, calls setNoScroll(true) and links the tab layout. Comments are
 * fetched whenever the second page is reported during scrolling. Until that reply arrives, the
 * pager has no adapter and no tabs.
 */
package com.brabefen.attendance.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.fragment.ResourceTeachPackageFragment;
import com.brabefen.attendance.fragment.ResourcesCommentsFragment;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.view.NoScrollViewPager;
import com.brabefen.attendance.view.TitleHeaderBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ResourceTeachPackageDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleHeaderBar titleBar;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab)
    TabLayout tabLayout;

    //资源对应id
    private String resId;
    //是否可分享
    private boolean isCanShare;

    /**
     * Tab titles by page position. getPageTitle indexes this array directly, so it needs one entry
     * per fragment in fragmentList.
     */
    private String[] mTitles = {"简介", "评论"};

    /**
     * Filled only by initFragment. The adapter reads it on each call, so the order of the adds
     * fixes the page order: introduction at 0, comments at 1.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private MobileResourceInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_teach_package_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleBar.setTitle("教学包");
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        // Without extras no request is sent, and the screen shows only the title bar with an empty
        // pager.
        if (extras != null) {
            resId = extras.getString("resId");
            // Bundle.getBoolean returns false when the key is absent.
            isCanShare = extras.getBoolean("isCanShare");
            getDetail(resId);
        }

    }

    private void getDetail(String resId) {
        Call<BaseModel<MobileResourceInfoModel>> call = RetrofitClient.getApiInterface(this).getPackageDetail(resId);

        call.enqueue(new ResponseCallBack<BaseModel<MobileResourceInfoModel>>(call, this, true, "") {

            @Override
            public void onField() {

            }

            @Override
            public void onSuccess(Response<BaseModel<MobileResourceInfoModel>> response) {
                // initFragment runs only when the reply, its body and its data are all non-null,
                // and model is set first.
                if (response != null && response.body() != null) {
                    if (response.body().data != null) {
                        model = response.body().data;
                        initFragment();

                    }
                }
            }
        });
    }

               private void initFragment() {
           // model is non-null here, because the success callback assigns it before calling this
           // method.
           ResourceTeachPackageFragment fragment = ResourceTeachPackageFragment.newInstance(model,isCanShare );
        // Declared final so the page listener below can use it.
        final  ResourcesCommentsFragment commentsFragment = ResourcesCommentsFragment.newInstance(model.getId());

           fragmentList.add(fragment);
           fragmentList.add(commentsFragment);
        final   PackageFragmentAdapter adapter = new PackageFragmentAdapter(getSupportFragmentManager());
           viewPager.setAdapter(adapter);
           viewPager.setNoScroll(true);
           // setupWithViewPager creates one tab per adapter page and titles it through
           // getPageTitle.
           tabLayout.setupWithViewPager(viewPager);
           // Opens on the introduction page.
           viewPager.setCurrentItem(0);
           viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
// position is the first visible page, so 1 means the comments page fills the view. getCommentData
// runs on each such scroll callback.
if(position==1){
    commentsFragment.getCommentData();
}
               }

               @Override
               public void onPageSelected(int position) {

               }

               @Override
               public void onPageScrollStateChanged(int state) {

               }
           });
    }


       /**
        * Inner class, so it reads the activity's fragmentList and mTitles directly.
        */
       class PackageFragmentAdapter extends FragmentPagerAdapter {

        public PackageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions come from getCount, so they stay within the list size.
            return fragmentList == null ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList != null ? fragmentList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
