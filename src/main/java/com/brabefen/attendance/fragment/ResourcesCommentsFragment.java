/*
 * Shows the comments on one resource, identified by the resId passed through newInstance, and lets
 * the current user post a new one. onCreateView binds the views and then calls initView, which
 * reads the user id and resId, attaches the adapter to the shared list, and records each edit of
 * the input field in content. Pressing send checks that text and calls saveComments. When the
 * server accepts a comment, getCommentData refetches the first page and replaces the list in
 * place.
 */
package com.brabefen.attendance.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.adapter.ResourcesCommentAdapter;
import com.brabefen.attendance.model.BaseCodeIntModel;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceResGradeModel;
import com.brabefen.attendance.model.SimpleCommentModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.utils.StringUtils;
import com.brabefen.attendance.utils.ToastUtil;
import com.brabefen.attendance.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 资源评论
 */

public class ResourcesCommentsFragment extends BaseFragment {

    @BindView(R.id.tv_comment_num)
    TextView commentNum;
    @BindView(R.id.rv_comment)
    RecyclerView recyclerView;
    @BindView(R.id.et_comment)
    ClearEditText clearEditText;
    @BindView(R.id.tv_send)
    TextView send;

    /**
     * Set in onAttach and passed to the Retrofit calls; the cast fails with ClassCastException if
     * the host context is not an Activity.
     */
    private Activity context;
    /**
     * The adapter receives this same list object, so getCommentData clears and refills it in place
     * and then notifies the adapter, rather than assigning a new list.
     */
    private List<MobileResourceResGradeModel> list = new ArrayList<>();
    private String userId, resId;
    /**
     * Nothing in this file changes these, so every load asks for page 1 with 20 items, and the
     * count label shows at most the number loaded.
     */
    private int page = 1, size = 20;
    /**
     * Updated by the text watcher after each edit; it is null until the user first types.
     */
    private String content;
    private ResourcesCommentAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resources_comments, null);
        // Binding has to happen before initView, which uses the bound views straight away.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public static ResourcesCommentsFragment newInstance(String resId) {
        ResourcesCommentsFragment fragment = new ResourcesCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("resId", resId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        userId = CustomApplication.getApplication().getPreferenceConfig().getString("userId", "");
        Bundle bundle = getArguments();
        // Without arguments resId stays null, and string concatenation in getCommentData would
        // then send the text "null".
        if (bundle != null) {
            resId = bundle.getString("resId");
        }
        adapter = new ResourcesCommentAdapter(getActivity(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only this callback is used, and it stores the complete current text rather than
                // the change.
                content = s.toString();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed before the length check, so nine letters plus a trailing
                // space count as 10 and are sent.
                if (!StringUtils.isBlank(content)){
                    if (content.length()<10){
                        ToastUtil.showShortMessage(getActivity(), "评论字数不能少于10个");
                    }else {
                        saveComments(content);
                    }
                }
            }
        });
    }

    public void getCommentData() {
        // The filter and the ordering are sent as plain strings alongside the page and size
        // numbers.
        String paramsQueue = "resId=" + resId;
        final Call<BaseModel<SimpleCommentModel>> call = RetrofitClient.getApiInterface(context)
                .findComments(page, size, paramsQueue, "createTime=desc");
        call.enqueue(new ResponseCallBack<BaseModel<SimpleCommentModel>>(call, context, true, "") {

            @Override
            public void onSuccess(Response<BaseModel<SimpleCommentModel>> response) {

                if (response != null && response.body() != null) {
                    List<MobileResourceResGradeModel> aaData = response.body().data.getAaData();
                    // Clearing first makes each load replace the shown comments instead of
                    // appending a duplicate page.
                    if (list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(aaData);
                    commentNum.setText("评论(" + list.size() + ")");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onField() {

            }
        });
    }

    /**
     * 发布评论
     * @param comments
     */
    private void saveComments(String comments) {
        final Call<BaseCodeIntModel<SimpleCommentModel>> call = RetrofitClient.getApiInterface(context)
                .saveComments(comments, userId, resId);
        call.enqueue(new ResponseCallBack<BaseCodeIntModel<SimpleCommentModel>>(call, context, true, "") {

            @Override
            public void onSuccess(Response<BaseCodeIntModel<SimpleCommentModel>> response) {
                if (response != null && response.body() != null) {
                    // A code of 0 means the server accepted the comment. The list is then
                    // reloaded, and the field is cleared, which also resets content to empty
                    // through the watcher.
                    if (response.body().code==0){
                        showToast(response.body().message);
                        getCommentData();
                        clearEditText.setText("");
                    } else {
                        // A refused comment stays in the field, with the server's reason.
                        showToast(response.body().message);
                    }
                }
            }

            @Override
            public void onField() {
                // Called on request failure; only a toast is shown, and the typed comment stays in
                // the field.
                showToast("评论失败");
            }
        });
    }

}
