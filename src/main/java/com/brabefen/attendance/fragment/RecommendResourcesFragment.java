/*
 * Shows two grids of resources, a newest list and a teaching-related list, each filled four items
 * at a time from the same resources endpoint, filtered by the stored user id and sorted by
 * creation time descending. Each list keeps its own page counter: a change-batch click advances it
 * and requests that page, a successful response replaces the whole grid and wraps the counter at
 * the last page, and a failure steps it back. The extra controls stay hidden until the newest list
 * first loads.
 */
package com.brabefen.attendance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.activity.BaseActivity;
import com.brabefen.attendance.activity.TeachResourcesNewShowActivity;
import com.brabefen.attendance.adapter.RecommendResourcesAdapter;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.SimplePageModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.view.MyGrideView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendResourcesFragment extends BaseFragment {

    @BindView(R.id.tv_latest_resources)
    TextView tvLatestResources;
    @BindView(R.id.gv_latest)
    MyGrideView gridViewLatest;
    @BindView(R.id.tv_latest_change_batch)
    TextView tvLatestChangeBatch;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_teach_relate)
    TextView tvTeachRelate;
    @BindView(R.id.gv_teach)
    MyGrideView gridViewTeach;
    @BindView(R.id.tv_teach_change_batch)
    TextView tvTeachChangeBatch;
    @BindView(R.id.iv_classify)
    ImageView classify;

    /**
     * Set in onAttach; the cast fails with ClassCastException if the host is not a BaseActivity.
     */
    private BaseActivity context;

    /**
     * Last requested page of each list, starting at 1; reset to 0 after the final page so the next
     * increment asks for page 1.
     */
    private int latestPage = 1;
    private int teachPage = 1;
    /**
     * Items per batch, passed as the page size of both requests.
     */
    private static final int size = 4;

    //资源列表，适配器
    private RecommendResourcesAdapter latestAdapter;
    /**
     * The adapters hold these same list objects, so clearing and refilling them and then notifying
     * updates the grids.
     */
    private List<MobileResourceInfoModel> lastestList = new ArrayList<>();
    private RecommendResourcesAdapter teachAdapter;
    private List<MobileResourceInfoModel> teachList = new ArrayList<>();

    //用户id
    private String userId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_recommend_resources, null);
        ButterKnife.bind(this, inflate);
        // Hidden before any data exists; only a successful newest-list load shows them again.
        showUI(false);
        initView();
        return inflate;
    }
    private void initView() {
        // Read once per view creation; defaults to an empty string when no user is stored.
        userId = CustomApplication.getApplication().getPreferenceConfig().getString("userId", "");
        latestAdapter = new RecommendResourcesAdapter(context, lastestList);
        teachAdapter = new RecommendResourcesAdapter(context, teachList);
        gridViewLatest.setAdapter(latestAdapter);
        gridViewTeach.setAdapter(teachAdapter);
        classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TeachResourcesNewShowActivity.class);
            }
        });
        // The two loads are independent asynchronous calls, so either may finish first.
        getLastestData(latestPage);
        getTeachData(teachPage);
    }

    private void getLastestData(int page) {
        String userParams = "userId="+userId;
        // Page number and size go as query values; the filter "userId=<id>" and the sort
        // "createTime=desc" are plain strings.
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).resources(page, size, userParams, "createTime=desc");
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, true, "") {

            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    SimplePageModel simplePageModel = response.body().data;
                    //判断列表是否有数据，如果有，清除数据
                    if (lastestList.size() > 0) {
                        lastestList.clear();
                    }
                    // Wrap-around: with 3 total pages, clicks request 2 and then 3; when the
                    // reply's number equals 3 the counter becomes 0, so the next click requests
                    // page 1 again.
                    if (simplePageModel.getTotalPages() == simplePageModel.getNumber()) {
                        latestPage = 0;
                    }
                    // Added into the cleared list, so each batch fully replaces the previous one.
                    lastestList.addAll(simplePageModel.getAaData());
                    latestAdapter.notifyDataSetChanged();
                    // Only this list's success reveals the extra controls, including the teaching
                    // header.
                    showUI(true);
                }
            }
            @Override
            public void onField() {
                // The page was not shown, so the next "换一批" asks for it again.
                latestPage--;
            }
        });
    }
    private void getTeachData(int page) {
        // Same query as the newest list, plus ";teaching=1" in the filter.
        String userParams = "userId="+userId+";teaching=1";
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).resources(page, size, userParams, "createTime=desc");
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, true, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    SimplePageModel simplePageModel = response.body().data;

                    //判断列表是否有数据，如果有，清除数据
                    if (teachList.size() > 0) {
                        teachList.clear();
                    }

                    if (simplePageModel.getTotalPages() == simplePageModel.getNumber()) {
                        teachPage = 0;
                    }

                    teachList.addAll(simplePageModel.getAaData());
                    // Unlike the newest list, success here leaves control visibility unchanged.
                    teachAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onField() {
                // Steps back so the failed page is requested again on the next click; a failed
                // first load leaves 0, so the next click asks for page 1.
                teachPage--;
            }
        });
    }

    @OnClick({R.id.tv_latest_change_batch, R.id.tv_teach_change_batch})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_latest_change_batch://换一批，最新资源
                latestPage++;
                getLastestData(latestPage);
                break;
            case R.id.tv_teach_change_batch://换一批，相关教案
                teachPage++;
                getTeachData(teachPage);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        // Only delegates, so BaseFragment still cancels all requests when the view goes.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * true shows and false hides (GONE, taking no space) the headers, batch buttons, classify icon
     * and divider; the two grids and the newest-list title are not touched.
     */
    private void showUI(boolean state){
        if(state) {
            tvTeachRelate.setVisibility(View.VISIBLE);
            tvLatestChangeBatch.setVisibility(View.VISIBLE);
            tvTeachChangeBatch.setVisibility(View.VISIBLE);
            classify.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }else{
            tvTeachRelate.setVisibility(View.GONE);
            tvLatestChangeBatch.setVisibility(View.GONE);
            tvTeachChangeBatch.setVisibility(View.GONE);
            classify.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }
}
