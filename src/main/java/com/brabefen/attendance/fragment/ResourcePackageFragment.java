/*
 * Shows one resource package: a header with its title, download and collect counts, author and
 * avatar, and a list of its resources, all read from the MobileResourceInfoModel that newInstance
 * stores in the arguments. onCreateView binds the views with ButterKnife before it calls initView,
 * so every bound field exists when initView fills it. Tapping a list row leaves only that row
 * checked, records its index in currentPosition and reports it to the host through
 * OnItemEventListener. The download button opens a popup at the bottom that lists the resources
 * with the selected one first. Tapping a row there sends an operate request, and a reply with a
 * body starts that row's file download through LoadOpenFile.
 */
package com.brabefen.attendance.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.activity.BaseActivity;
import com.brabefen.attendance.activity.ResourcesManageActivity;
import com.brabefen.attendance.adapter.ResourcesPackageAdapter;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.ResourcePackageModel;
import com.brabefen.attendance.model.SimplePageModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.utils.GlideLoader;
import com.brabefen.attendance.utils.LoadOpenFile;
import com.brabefen.attendance.view.CircleImageView;
import com.brabefen.attendance.view.popup.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ResourcePackageFragment extends BaseFragment {

    private static final int size = 10; //集合大小
    @BindView(R.id.rv_introduction)
    RecyclerView recyclerView;
    @BindView(R.id.tv_download)
    TextView download;
    @BindView(R.id.tv_download_count)
    TextView downloadCount;
    @BindView(R.id.tv_collect_count)
    TextView collectCount;
    @BindView(R.id.tv_author_name)
    TextView authorName;
    @BindView(R.id.civ_head)
    CircleImageView head;
    @BindView(R.id.tv_share)
    TextView share;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.ll_layout)
    LinearLayout layout;
    @BindView(R.id.view_line)
    View line;

    private ResourcesPackageAdapter adapter;
    /**
     * Set in onAttach by casting the host, so a host that is not a BaseActivity fails there with
     * ClassCastException.
     */
    private BaseActivity context;
    private ArrayList<ResourcePackageModel> list = new ArrayList<>();
    /**
     * Index in list of the selected row; it starts at 0 to match the first resource that initView
     * pre-checks.
     */
    private int currentPosition = 0;
    //侦听
    private OnItemEventListener listener;
    //下载文件的类
    private LoadOpenFile loadOpenFile;
    /**
     * The popup that showPopWindow last showed; the close and download buttons in its content
     * dismiss it through this field.
     */
    private BasePopupWindow basePopWindow;
    private String groupCode = "";
    /**
     * A view from the host activity's layout (layout_top), not from this fragment's; showPopWindow
     * passes it to darkBelow.
     */
    private LinearLayout linearLayout;
    private BasePopupWindow downloadPopWindow;
    private RelativeLayout relativeLayout;
    private BasePopupWindow sharePopWindow;
    private WebView webView;
    /**
     * The package read from the arguments; it stays null when none was passed, and then the header
     * and the list stay empty.
     */
    private MobileResourceInfoModel data;
    private boolean isCanShare;// 是否可以转发
    private String id; //资源包id
    /**
     * The row tapped most recently; null until the first tap.
     */
    private ResourcePackageModel item;
    private String userId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (BaseActivity) context;
        // The host must also implement OnItemEventListener, or this cast throws and the fragment
        // cannot attach.
        this.listener = (OnItemEventListener) this.getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_package_introduction, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    /**
     * 创建实例，宿主需要实现OnItemEventListener接口
     *
     * @param data
     * @param isCanShare
     * @return
     */
    public static ResourcePackageFragment newInstance(MobileResourceInfoModel data, boolean isCanShare) {
        ResourcePackageFragment fragment = new ResourcePackageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putBoolean("isCanShare", isCanShare);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The lookups through getActivity() search the host's layout, so the host must contain
     * layout_top, view_frame and web; if web is missing, webView is null and the next call throws.
     */
    private void initView() {
        linearLayout = getActivity().findViewById(R.id.layout_top);
        relativeLayout = getActivity().findViewById(R.id.view_frame);

        webView = getActivity().findViewById(R.id.web);
        webView.getSettings().setTextZoom(100);//字体100%
        //获得webView的配置信息
        WebSettings webSettings = webView.getSettings();
        //支持使用JavaScript
        webSettings.setJavaScriptEnabled(true);

        //给WebView设置客户端，完成页面跳转功能
        webView.setWebViewClient(new WebViewClient() {

            // 重写打开网页的处理方法：在网页中如果有点击事件
            // 系统会自动的回调该方法： 把网页的URL传递进来
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用当前的webView重新加载传递进来的URL
                view.loadUrl(url);
                // 返回true
                return true;
            }
        });

        webView.requestFocus();
        // Reads the stored user id, defaulting to an empty string when none is saved.
        userId = CustomApplication.getApplication().getPreferenceConfig().getString("userId", "");
        loadOpenFile = new LoadOpenFile(context);
        Bundle bundle = getArguments();
        // isCanShare and the header are read only when data is present; otherwise isCanShare
        // stays false and the header empty.
        if (bundle != null) {
            data = bundle.getParcelable("data");
            if (data != null) {
                id = data.getId();
                //获得是否可以转发
                isCanShare = bundle.getBoolean("isCanShare");
                title.setText(data.getTitle());
                downloadCount.setText(String.valueOf(data.getDownloadCount()));
                collectCount.setText(String.valueOf(data.getCollectCount()));
                authorName.setText(String.valueOf(data.getCreatorName()));
                GlideLoader loader = new GlideLoader();
                // The avatar URL is FILE_THUMBNAIL joined directly with the creator's avatar
                // value.
                loader.loadPhotoImage(head,
                        Urls.FILE_THUMBNAIL +
                                data.getCreateAvatar());
            }
        }
        // The adapter gets the package id, which is still null when no data was passed.
        adapter = new ResourcesPackageAdapter(context, id);
        if (data != null && data.getResourceInfoList() != null && data.getResourceInfoList().size() > 0) {
            // Pre-checking the first resource makes the visible selection agree with
            // currentPosition 0. list holds the same model objects as the package's list, so the
            // flag shows in both.
            data.getResourceInfoList().get(0).setCheck(true);
            list.addAll(data.getResourceInfoList());
        }
        adapter.setList(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ResourcesPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clearing every flag before setting the tapped one keeps exactly one row checked.
                // For example, after a tap on index 2 of 3, only index 2 is checked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                list.get(position).setCheck(true);
                currentPosition = position;
                item = list.get(position);
                if (listener != null) {
                    listener.onItemListern(item, position);
                }
                // A full refresh is needed because the row that was checked before must also be
                // redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The view binding routes taps on both tv_share and tv_download here; the switch acts only on
     * tv_download.
     */
    @OnClick({R.id.tv_share, R.id.tv_download})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download:
                showPopWindow(downloadPopWindow, R.layout.pop_resources_package_download);
                break;
        }
    }

    /**
     * 显示弹窗
     *
     * @param popModule 弹窗，为空时新建
     * @param layoutId  弹窗布局
     */
    private void showPopWindow(BasePopupWindow popModule, int layoutId) {

        // Stays null for any layout other than the download popup.
        View contentView = null;
        //判断类型
        if (layoutId == R.layout.pop_resources_package_download) {
            contentView=LayoutInflater.from(getActivity()).inflate(layoutId, null);
            ImageView iv_close = contentView.findViewById(R.id.iv_close);
            ListView lv = contentView.findViewById(R.id.lv);
            // A copy of list with the selected resource moved to the top. For example, [A, B, C]
            // with currentPosition 1 gives [B, A, C]. A package without resources lists none.
            List<ResourcePackageModel> l = new ArrayList<>();
            l.addAll(list);
            if (!l.isEmpty()) {
                l.remove(currentPosition);
                // The element taken from the package's list at currentPosition is the same object
                // list held there, because list was filled from it with addAll.
                l.add(0, data.getResourceInfoList().get(currentPosition));
            }
            PopAdapter adapter = new PopAdapter(getActivity(), l);
            lv.setAdapter(adapter);
            TextView btn_download = contentView.findViewById(R.id.btn_download);
            //关闭
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time this runs, basePopWindow refers to this popup, since
                    // showPopWindow assigns it at the end.
                    if (basePopWindow != null && basePopWindow.isShowing()) {
                        basePopWindow.dismiss();
                    }
                }
            });
            //下载按钮：打开资源管理页面
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ResourcesManageActivity.class);
                    if (basePopWindow != null && basePopWindow.isShowing()) {
                        basePopWindow.dismiss();
                    }
                }
            });
        }
        if (popModule == null) {
            // Full screen width and height of its content; the last argument makes the window
            // focusable.
            popModule = new BasePopupWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popModule.setFocusable(true);
            popModule.setOutsideTouchable(true);
            // Setting a background drawable is what lets a PopupWindow close on outside touches
            // and on back presses on older platforms.
            popModule.setBackgroundDrawable(new BitmapDrawable());
            popModule.setAnimationStyle(R.style.popup_anim_in);
            popModule.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popModule.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//顶起键盘

            popModule.init();
        }

        if (popModule != null && !popModule.isShowing()) {
            popModule.setDarkStyle(-1);
            popModule.setDarkColor(Color.parseColor("#33000000"));
            popModule.resetDarkPosition();
            popModule.darkBelow(linearLayout);
            // The y value puts the popup's bottom on the layout's bottom: y = top + height -
            // popupHeight. For example, a top of 200, a height of 1000 and a popup of 400 give
            // 800.
            int[] position = new int[2];
            layout.getLocationOnScreen(position);
            // 计算contentView的高宽
            popModule.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupHeight = popModule.getContentView().getMeasuredHeight();
            int height = layout.getHeight();
            popModule.showAtLocation(layout, Gravity.NO_GRAVITY, position[0], height - popupHeight + position[1]);
            //在底部显示
            popModule.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        }

        popModule.update();
        // Recorded so that the close and download buttons can dismiss this window later.
        basePopWindow = popModule;

    }

    /**
     * Caches the row's tv_title lookup so that a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            textView = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Backs the popup list with the reordered copy; getItemId is just the position.
     */
    class PopAdapter extends BaseAdapter {
        private List<ResourcePackageModel> data;
        private Context context;

        public PopAdapter(Context context, List<ResourcePackageModel> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the holder is
            // taken back from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_package_download, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The label is the title with the suffix appended, e.g. "report" and ".pdf" give
            // "report.pdf".
            holder.textView.setText(data.get(position).getTitle() + data.get(position).getSuffix());
            // A new listener is set on each bind, so a recycled row never keeps an old one. Each
            // row downloads its own resource.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside this adapter, data is its own list, which hides the fragment's data
                    // field, so the tapped row's model is passed on.
                    downloadResource(data.get(position));
                }
            });
            return convertView;
        }
    }


    /**
     * The host gets the tapped resource and its index in the fragment's list.
     */
    public interface OnItemEventListener {
        void onItemListern(ResourcePackageModel item, int position);
    }

    /**
     * 下载资源
     */
    private void downloadResource(final ResourcePackageModel item) {
        // Sends operate for the package id with code 2. The row's file is fetched only when the
        // reply has a body; an empty or failed reply downloads nothing.
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(data.getId(), 2);
        // The callback runs after the reply arrives; item is final, so the row tapped at that
        // moment is downloaded even if the selection changes meanwhile.
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, false, "") {
            @Override
            public void onField() {

            }

            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null) {
                    // The file is saved under the row's title plus suffix.
                    loadOpenFile.load(Urls.FILE_DOWNLOAD +
                                    item.getFileId(),
                            item.getTitle() + item.getSuffix());
                }
            }
        });
    }


}
