/*
 * Two-pane browser. getTypes fills the left list with the user's resource types and selects the
 * first; loadResources fetches pages of ten resources of the selected type into the shared list
 * shown on the right. page and the adapter's can-load-more flag hold the paging state: each answer
 * appends rows, raises page by one and allows more only while pages remain. Picking a type resets
 * page and the list first, and answers for a type that is no longer selected are discarded.
 */
package com.brabefen.attendance.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.adapter.ResourceNewShowAdapter;
import com.brabefen.attendance.adapter.ResourceTypeAdapter;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.ResourceType;
import com.brabefen.attendance.model.SimplePageModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.view.TitleHeaderBar;
import com.brabefen.attendance.view.recycleview.RecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 资源分类：左边是用户可见的资源类型，右边分页列出所选类型的资源，滑到底加载下一页
 */
public class TeachResourcesNewShowActivity extends BaseActivity {
    private ResourceTypeAdapter typeAdapter;
    private ResourceNewShowAdapter resourceAdapter;
    /**
     * The same list object is handed to the adapter, so clearing or appending here changes what it
     * shows after notifyDataSetChanged.
     */
    private List<MobileResourceInfoModel> list = new ArrayList<>();
    private String userId;
    /**
     * The next page to request; back to 1 when another type is picked.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_resources_new_show);
        // Empty when no userId has been saved; it then goes into both queries as an empty value.
        userId = CustomApplication.getApplication().getPreferenceConfig().getString("userId", "");
        TitleHeaderBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("资源分类");
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lvType = findViewById(R.id.lv_type);
        typeAdapter = new ResourceTypeAdapter(this);
        lvType.setAdapter(typeAdapter);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectItem(position);
                page = 1;
                // Cleared and redrawn at once, so rows of the old type vanish before the new page
                // arrives.
                list.clear();
                resourceAdapter.notifyDataSetChanged();
                loadResources(typeAdapter.getSelectItem());
            }
        });
        RecyclerView rvResource = findViewById(R.id.rv_resource);
        resourceAdapter = new ResourceNewShowAdapter(this);
        resourceAdapter.setList(list);
        // Off until the first answer, so scrolling cannot request a page before a type is loaded.
        resourceAdapter.setCanLoadMore(false);
        rvResource.setLayoutManager(new LinearLayoutManager(this));
        rvResource.setAdapter(resourceAdapter);
        rvResource.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (resourceAdapter.isCanLoadMore()) {
                    loadResources(typeAdapter.getSelectItem());
                }
            }
        });
        getTypes();
    }

    /**
     * 查询可用的资源类型，并自动选中第一个
     */
    private void getTypes() {
        Call<BaseModel<List<ResourceType>>> call = RetrofitClient.getApiInterface(me).getResourceTypes(userId);
        call.enqueue(new ResponseCallBack<BaseModel<List<ResourceType>>>(call, me, true, "") {
            @Override
            public void onSuccess(Response<BaseModel<List<ResourceType>>> response) {
                if (response.body() != null && response.body().data != null) {
                    List<ResourceType> types = response.body().data;
                    typeAdapter.setList(types);
                    typeAdapter.notifyDataSetChanged();
                    // An empty type list leaves nothing selected and the right pane empty.
                    if (types.size() > 0) {
                        typeAdapter.setSelectItem(0);
                        loadResources(typeAdapter.getSelectItem());
                    }
                }
            }

            @Override
            public void onField() {
            }
        });
    }

    /**
     * 查询所选类型的下一页资源
     */
    private void loadResources(final ResourceType type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("size", "10");
        // The filter joins conditions with semicolons; for example, userId u1 and code V give
        // "userId=u1;typeCode=V". The order puts the newest resources first.
        map.put("filter", "userId=" + userId + ";typeCode=" + type.getCode());
        map.put("order", "createTime=desc");
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(me).queryResources(map);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, me, true, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                // An answer for a type that is no longer selected is dropped.
                if (type == typeAdapter.getSelectItem() && response.body() != null && response.body().data != null) {
                    SimplePageModel data = response.body().data;
                    if (data.getAaData() != null) {
                        list.addAll(data.getAaData());
                    }
                    // More is allowed while the returned number is below totalPages; for example,
                    // 2 of 3 allows one more load and 3 of 3 stops.
                    resourceAdapter.setCanLoadMore(data.getNumber() < data.getTotalPages());
                    resourceAdapter.setShowNotify(true);
                    resourceAdapter.notifyDataSetChanged();
                    // page advances only after an answer that was kept, so a failed request asks
                    // for the same page again next time.
                    page++;
                }
            }

            @Override
            public void onField() {
            }
        });
    }
}
