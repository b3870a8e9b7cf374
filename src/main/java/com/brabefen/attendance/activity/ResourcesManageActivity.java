/*
 * Shows the current user's downloaded resources as a paged list with pull-to-refresh, load-more on
 * scroll and a multi-select edit mode for batch deletion. onCreate binds the views, sets up the
 * header, adapter and listeners, then fetches the first page. Each successful fetch appends to the
 * shared list field, advances page and drops out of edit mode. Pull-to-refresh and a successful
 * delete reset page to 1 and call getData(true), which clears the list before appending. flag
 * decides what the header's right button does, and isFromItem stops the select-all checkbox and
 * the adapter's item checks from echoing each other.
 */
package com.brabefen.attendance.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.adapter.ResourcesIntroductionAdapter;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.SimplePageModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.view.TitleHeaderBar;
import com.brabefen.attendance.view.recycleview.RecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ResourcesManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title_bar)
    TitleHeaderBar titleHeaderBar;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.sp_layout)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.empty)
    View empty;
    //删除栏的布局
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    //删除
    @BindView(R.id.tv_delete)
    TextView delete;
    //选中 or 不选中
    @BindView(R.id.cb_select_all)
    CheckBox selectAll;
    /**
     * Created in initView, so every listener and callback in this class assumes initView has
     * already run when it fires.
     */
    private ResourcesIntroductionAdapter adapter;
    /**
     * Read from preferences in initView and put into the query string as is; an empty value is
     * sent as an empty userId.
     */
    private String userId;
    /**
     * True only while the adapter's SelectAllListener is setting the checkbox, so onCheckedChanged
     * does not push that change back to every item; it goes back to false after each use.
     */
    private boolean isFromItem = false;
    //下载资源列表
    private ArrayList<MobileResourceInfoModel> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; getData increments it after each successful response,
     * and refresh and delete set it back to 1.
     */
    private int page = 1;
    /**
     * Page size; a page that returns fewer items than this (for example 7 of 10) turns load-more
     * off.
     */
    private int size = 10;
    //用来判断选中的数量
    private int selectCount = 0;
    // flag：判别上面的右边按钮，是“编辑”，还是“取消”
    private int flag = 1;

    /**
     * ButterKnife.bind must come before initView, which uses the bound views; the first
     * getData(false) appends without touching the refresh spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_manage);
        ButterKnife.bind(this);
        initView();
        getData(false);
    }

    private void initView() {
        userId = CustomApplication.getApplication().getPreferenceConfig().getString("userId", "");
        titleHeaderBar.setTitle("下载管理");
        titleHeaderBar.setRightText("编辑");
        titleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //上方编辑按钮编辑、取消的执行逻辑
        titleHeaderBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode starts only when the list has items, so with an empty list the press
                // does nothing; cancel always returns to flag 1 and hides the delete bar.
                if (flag ==1) {//为获取编辑执行事件
                    if (list.size() > 0) {
                        flag = 2;
                        rlBottom.setVisibility(View.VISIBLE);
                        titleHeaderBar.setRightText("取消");
                        adapter.updateAdapter(flag);
                    }
                } else {//为获取取消执行事件
                    flag = 1;
                    rlBottom.setVisibility(View.GONE);
                    titleHeaderBar.setRightText("编辑");
                    adapter.updateAdapter(flag);
                }

            }
        });
        // Load-more starts off and is switched on by getData only after a full page arrives.
        adapter = new ResourcesIntroductionAdapter(this,true);
        adapter.setList(list);
        adapter.setShowNotify(true);
        adapter.setCanLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //下拉刷新
        swipeContainer.setOnRefreshListener(this);
        //加载更多
        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The scroll listener fires at the list's end; this guard stops requests once a
                // short or empty page has been seen.
                if (adapter.isCanLoadMore()){
                    getData(false);
                }
            }
        });
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A user tap on the checkbox selects or clears all items; a change caused by the
                // adapter only resets isFromItem.
                if (!isFromItem){
                    adapter.selectAll(isChecked);
                }
                isFromItem = false;
            }
        });
        adapter.setSelectAllListener(new ResourcesIntroductionAdapter.SelectAllListener() {
            @Override
            public void setSelectAll(boolean isFromItem, boolean isSelect) {
                // setChecked only calls onCheckedChanged, synchronously, when the state actually
                // changes, so the flag is set around it and cleared afterwards in case the
                // listener never ran.
                ResourcesManageActivity.this.isFromItem = isFromItem;
                selectAll.setChecked(isSelect);
                ResourcesManageActivity.this.isFromItem = false;
            }
        });
    }

    /**
     * Requests page number page of size records for this user with download=1, newest download
     * first; userId 42 gives the query "userId=42;download=1". With isUpdate true the list is
     * cleared only once a body with data arrives, so a failed refresh keeps the old items.
     */
    private void getData(final boolean isUpdate) {
        //page 页码
        //size 每页的记录数
        //queryCondition下载管理查询条件 (必填项)  userId、download
        //orderCondition 排序条件  downloadTime=desc
        String  query= "userId="+userId+";"+"download="+1;
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(this).queryPersonalResources(page,size,query,"downloadTime=desc");
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, this, true, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                // A missing body or data adds nothing; only a refresh reacts, by stopping its
                // spinner in the else branch.
                if (response != null && response.body() != null && response.body().data != null) {
                    SimplePageModel data = response.body().data;
                    if (isUpdate) {
                        list.clear();
                        stopRefresh();
                    }
                    List<MobileResourceInfoModel> aaData = data.getAaData();
                    if (aaData != null && aaData.size() > 0) {
                        list.addAll(data.getAaData());
                        // With size 10, a page of 10 keeps load-more on and a page of 7 turns it
                        // off, so a list of exactly 20 items needs one more, empty request to
                        // stop.
                        if (data.getAaData().size()<size){
                            adapter.setCanLoadMore(false);
                        }else {
                            adapter.setCanLoadMore(true);
                        }
                    } else {
                        // An empty page after a full one: there is nothing more to load.
                        adapter.setCanLoadMore(false);
                    }
                    adapter.setShowNotify(true);
                    // page advances even after an empty page, but load-more is already off by
                    // then.
                    page++;
                    // Runs after the list change, so the empty view matches the new contents.
                    showNoData();
                    // Every load leaves edit mode: nothing selected, no boxes, the delete bar
                    // hidden and the header text back to "编辑".
                    flag = 1;
                    selectAll.setChecked(false);
                    adapter.selectAll(false);
                    adapter.updateAdapter(flag);
                    rlBottom.setVisibility(View.GONE);
                    titleHeaderBar.setRightText("编辑");
                } else if (isUpdate) {
                    stopRefresh();
                }
            }

            @Override
            public void onField() {
                // A failed refresh keeps the list, but the spinner stops so that it can be retried.
                if (isUpdate) {
                    stopRefresh();
                }
            }
        });
    }


    @OnClick(R.id.tv_delete)
    void onClick(View view){
        // Collects the downloadId of each checked item, each followed by a comma, and counts them.
        if (view.getId() == R.id.tv_delete) {
            selectCount=0;
            StringBuffer sb = new StringBuffer();
            //检测得到选择
            for (int i=0;i<list.size();i++){
                if (list.get(i).isCheck()){
                    //此处获取的是downloadId
                    sb.append(list.get(i).getDownloadId()+",");
                    selectCount++;
                }
            }
            String substring = sb.toString();
            if (selectCount <= 0) {
                showToast("请选择删除项");
            } else {
                // Each pass cuts sb at its last comma, so only the trailing comma is dropped: ids
                // 7 and 9 build "7,9," and send "7,9".
                for (int i = 0; i < selectCount; i++) {
                    substring = sb.substring(0,sb.lastIndexOf(","));
                }
                // The selection itself is cleared by the reload that a successful delete triggers,
                // not here.
                deleteBatchById(substring);
                selectCount = 0;
            }
        }
    }

    //批量删除
    private void deleteBatchById(String substring) {
        // On code "0" shows the server message and reloads from page 1 with getData(true), which
        // replaces the list and leaves edit mode; any other code or a failure leaves the list and
        // the checked items as they were.
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(this).deleteBatchDownloadById(substring);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, this, true, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null) {
                    if (response.body().code.equals("0")) {
                        showToast(response.body().message);
                        page = 1;
                        getData(true);
                    }
                }
            }

            @Override
            public void onField() {

            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The spinner is shown first, and getData(true) stops it on any outcome.
        startRefresh();
        page = 1;
        getData(true);
    }

    /**
     * While the list is empty the swipe container, and with it pull-to-refresh, is hidden in
     * favour of the empty view.
     */
    private void showNoData() {
        if (list.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            swipeContainer.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            swipeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted to the view's queue so it runs once the view can take it; disabling the container
     * stops a second pull from starting another refresh until stopRefresh enables it again.
     */
    private void startRefresh() {
        if (swipeContainer != null) {
            swipeContainer.post(new Runnable() {
                @Override
                public void run() {
                    swipeContainer.setRefreshing(true);
                    swipeContainer.setEnabled(false);
                }
            });
        }
    }

    private void stopRefresh() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
            swipeContainer.setEnabled(true);
        }
    }


}
