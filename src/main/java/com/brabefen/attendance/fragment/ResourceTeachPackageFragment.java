/*
 * Shows the preview page of a teaching-preparation resource: a header with title, download and
 * collect counts, author name and avatar, then six sections of files taken from the resource's
 * prepare model. initView reads the arguments that newInstance packed, fills the header and hands
 * the six lists to initRecyclerView. initRecyclerView gives each non-empty list its own adapter
 * and click handler and swaps an empty or missing list for its placeholder text. Tapping a row
 * opens a video player, a file preview, a question detail or an exercise detail page, chosen by
 * section and group code. The download button opens a popup listing the files of all sections;
 * tapping a row sends an operate request for the resource and, on success, downloads and opens
 * that file through LoadOpenFile. The six list fields are shared by the section handlers and the
 * popup, so initView must fill them before either runs.
 */
package com.brabefen.attendance.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.activity.BaseActivity;
import com.brabefen.attendance.activity.PlayerActivity;
import com.brabefen.attendance.activity.ResourcePackagePreviewActivity;
import com.brabefen.attendance.activity.ResourceQuestionDetailActivity;
import com.brabefen.attendance.activity.ResourceWorkDetailActivity;
import com.brabefen.attendance.activity.ResourcesManageActivity;
import com.brabefen.attendance.adapter.ResourcesTeachPackageAdapter;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.ResourcePackageModel;
import com.brabefen.attendance.model.ResourceTeachPackageModel;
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

/**
 * 资源详情-预览（教学预备资源）
 */
public class ResourceTeachPackageFragment extends BaseFragment {
    /**
     * Host activity captured in onAttach; it is passed to each adapter, to LoadOpenFile and to the
     * Retrofit calls, so it must be a BaseActivity.
     */
    private BaseActivity context;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_download_count)
    TextView downloadCount;
    @BindView(R.id.tv_collect_count)
    TextView collectCount;
    @BindView(R.id.tv_author_name)
    TextView authorName;
    @BindView(R.id.civ_head)
    CircleImageView head;
    @BindView(R.id.view_line)
    View line;
    @BindView(R.id.tv_download)
    TextView download;
    @BindView(R.id.tv_share)
    TextView share;
    @BindView(R.id.ll_layout)
    LinearLayout layout;
    @BindView(R.id.tv)
    TextView textView;

    /**
     * Resource unpacked from the "data" argument; its id is sent with the download operate request
     * and its prepare model supplies the six section lists.
     */
    private MobileResourceInfoModel data;
    /**
     * basePopWindow holds the last popup shown by showPopWindow, and the close and view buttons
     * dismiss that window.
     */
    private BasePopupWindow basePopWindow, downloadPopWindow, sharePopWindow;
    private static final int size = 10;

    @BindView(R.id.tv_design)
    TextView tvDesign;
    @BindView(R.id.tv_case)
    TextView tvCase;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_materia)
    TextView tvMateria;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_exam)
    TextView tvExam;
    @BindView(R.id.rv_design)
    RecyclerView rvDesign;
    @BindView(R.id.rv_case)
    RecyclerView rvCase;
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.rv_materia)
    RecyclerView rvMateria;
    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;
    @BindView(R.id.rv_exam)
    RecyclerView rvExam;
    // 适配器
    private ResourcesTeachPackageAdapter designAdapter, caseAdapter, courseAdapter, materiaAdapter, questionAdapter, examAdapter;
    /**
     * These start as empty lists, so if the arguments or the resource are missing, every section
     * falls to its placeholder; initView replaces them with the model's lists, which may be null.
     */
    private ArrayList<ResourcePackageModel> designList = new ArrayList<>();
    private ArrayList<ResourcePackageModel> caseList = new ArrayList<>();
    private ArrayList<ResourcePackageModel> courseList = new ArrayList<>();
    private ArrayList<ResourcePackageModel> materiaList = new ArrayList<>();
    private ArrayList<ResourcePackageModel> questionList = new ArrayList<>();
    private ArrayList<ResourcePackageModel> examList = new ArrayList<>();
    private String userId;
    private LoadOpenFile loadOpenFile;
    /**
     * Set only by the design section's click handler, to the tapped row position.
     */
    private int currentPosition = 0;
    private List<Integer> positionList = new ArrayList<>();
    private ResourceTeachPackageModel teachModel;
    private boolean isCanShare;

    private String id;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the fragment is attached to an activity that is
        // not a BaseActivity.
        this.context = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so any layout params on the root of the layout are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_resource_package_teach, null);
        // Binding must come before initView, because initView writes straight into the bound
        // header views and RecyclerViews.
        ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    /**
     * Packs the resource and the share flag into the fragment arguments under "data" and
     * "isCanShare", the same keys initView reads back, so they survive fragment re-creation.
     */
    public static ResourceTeachPackageFragment newInstance(MobileResourceInfoModel data, boolean isCanShare) {
        ResourceTeachPackageFragment fragment = new ResourceTeachPackageFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putBoolean("isCanShare", isCanShare);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Loads the user id and file loader, unpacks the arguments, fills the header from the
     * resource, then builds the sections; the sections come last because they read the list fields
     * set here.
     */
    private void initView() {
        userId = CustomApplication.getApplication().getPreferenceConfig().getString("userId", "");
        loadOpenFile = new LoadOpenFile(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = bundle.getParcelable("data");
            if (data != null) {
                id = data.getId();
                isCanShare = bundle.getBoolean("isCanShare");
                // Reads the prepare model of the resource; every section list below comes from it,
                // and each may come back null, a case initRecyclerView checks for.
                teachModel = data.getResourcePrepare();
                designList = teachModel.getDesigList();
                caseList = teachModel.getCaseList();
                courseList = teachModel.getCoursewareList();
                materiaList = teachModel.getMaterialList();
                questionList = teachModel.getPaperQuestionList();
                examList = teachModel.getPaperExamList();
                title.setText(data.getTitle());
                // The counts are numbers, so String.valueOf turns them into text; for example 12
                // downloads shows as "12".
                downloadCount.setText(String.valueOf(data.getDownloadCount()));
                collectCount.setText(String.valueOf(data.getCollectCount()));
                authorName.setText(String.valueOf(data.getCreatorName()));

                GlideLoader glideLoader = new GlideLoader();
                // Avatar URL is the thumbnail base URL with the creator's avatar value appended.
                glideLoader.loadPhotoImage(head, Urls.FILE_THUMBNAIL + data.getCreateAvatar());
            }
        }

        initRecyclerView();
    }

    /**
     * Runs the same pattern for each of the six sections: a list that is non-null and has at least
     * one row gets its own adapter with the host and resource id, a vertical LinearLayoutManager
     * and a click handler. A null or empty list hides its RecyclerView and shows the matching
     * placeholder TextView instead.
     */
    private void initRecyclerView() {
        // 教学设计
        if (designList != null && designList.size() > 0) {
            designAdapter = new ResourcesTeachPackageAdapter(context, id);
            designAdapter.setList(designList);
            rvDesign.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvDesign.setAdapter(designAdapter);
            designAdapter.setOnItemClickListener(new ResourcesTeachPackageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Remembered before branching so the position of the last tapped design row
                    // stays available to the fragment.
                    currentPosition = position;
                    // The adapter reports a position in the list it was given, which is
                    // designList, so the same index picks the tapped model here.
                    ResourcePackageModel model = designList.get(position);
                    // Group code "1" plays the file as HLS: the URL is the video base URL, the
                    // file id and "/playlist.m3u8", e.g. file id abc gives VIDEO_URL +
                    // "abc/playlist.m3u8".
                    if (model.getGroupCode().equals("1")) { // 点击的是视频
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Urls.VIDEO_URL + model.getFileId() + "/playlist.m3u8");
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else {
                        // Any other group code opens the preview page with the file id, the
                        // display name built from title and suffix (title "Unit1" with suffix
                        // ".pdf" gives "Unit1.pdf") and the whole model.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getFileId());
                        bundle.putString("title", model.getTitle() + model.getSuffix());
                        bundle.putParcelable("item_select_class", model);
                        startActivity(getActivity(), ResourcePackagePreviewActivity.class, bundle);
                    }
                }
            });
        } else {
            rvDesign.setVisibility(View.GONE);
            tvDesign.setVisibility(View.VISIBLE);
        }

        // 教学案例
        if (caseList != null && caseList.size() > 0) {
            caseAdapter = new ResourcesTeachPackageAdapter(context, id);
            caseAdapter.setList(caseList);
            rvCase.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvCase.setAdapter(caseAdapter);
            caseAdapter.setOnItemClickListener(new ResourcesTeachPackageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Same branch as the design section, except that currentPosition is left
                    // unchanged.
                    ResourcePackageModel model = caseList.get(position);
                    if (model.getGroupCode().equals("1")) { // 点击的是视频
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Urls.VIDEO_URL + model.getFileId() + "/playlist.m3u8");
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getFileId());
                        bundle.putString("title", model.getTitle() + model.getSuffix());
                        bundle.putParcelable("item_select_class", model);
                        startActivity(getActivity(), ResourcePackagePreviewActivity.class, bundle);
                    }
                }
            });
        } else {
            rvCase.setVisibility(View.GONE);
            tvCase.setVisibility(View.VISIBLE);
        }

        // 教学课件
        if (courseList != null && courseList.size() > 0) {
            courseAdapter = new ResourcesTeachPackageAdapter(context, id);
            courseAdapter.setList(courseList);
            rvCourse.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvCourse.setAdapter(courseAdapter);
            courseAdapter.setOnItemClickListener(new ResourcesTeachPackageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Courseware rows follow the same video-or-preview rule on group code "1".
                    ResourcePackageModel model = courseList.get(position);
                    if (model.getGroupCode().equals("1")) { // 点击的是视频
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Urls.VIDEO_URL + model.getFileId() + "/playlist.m3u8");
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getFileId());
                        bundle.putString("title", model.getTitle() + model.getSuffix());
                        bundle.putParcelable("item_select_class", model);
                        startActivity(getActivity(), ResourcePackagePreviewActivity.class, bundle);
                    }
                }
            });
        } else {
            rvCourse.setVisibility(View.GONE);
            tvCourse.setVisibility(View.VISIBLE);
        }

        // 教学素材
        if (materiaList != null && materiaList.size() > 0) {
            materiaAdapter = new ResourcesTeachPackageAdapter(context, id);
            materiaAdapter.setList(materiaList);
            rvMateria.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvMateria.setAdapter(materiaAdapter);
            materiaAdapter.setOnItemClickListener(new ResourcesTeachPackageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Material rows follow the same video-or-preview rule on group code "1".
                    ResourcePackageModel model = materiaList.get(position);
                    if (model.getGroupCode().equals("1")) { // 点击的是视频
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Urls.VIDEO_URL + model.getFileId() + "/playlist.m3u8");
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getFileId());
                        bundle.putString("title", model.getTitle() + model.getSuffix());
                        bundle.putParcelable("item_select_class", model);
                        startActivity(getActivity(), ResourcePackagePreviewActivity.class, bundle);
                    }
                }
            });
        } else {
            rvMateria.setVisibility(View.GONE);
            tvMateria.setVisibility(View.VISIBLE);
        }

        // 真题试题
        if (questionList != null && questionList.size() > 0) {
            questionAdapter = new ResourcesTeachPackageAdapter(context, id);
            questionAdapter.setList(questionList);
            rvQuestion.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvQuestion.setAdapter(questionAdapter);
            questionAdapter.setOnItemClickListener(new ResourcesTeachPackageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Question rows ignore the group code and always open the question detail
                    // page.
                    ResourcePackageModel model = questionList.get(position);

                    Bundle bundle = new Bundle();
                    // Passes the row's own id, not its file id as the file sections do.
                    bundle.putString("id", model.getId());
                    startActivity(getActivity(), ResourceQuestionDetailActivity.class, bundle);
                }
            });
        } else {
            rvQuestion.setVisibility(View.GONE);
            tvQuestion.setVisibility(View.VISIBLE);
        }

        // 配套练习与测试
        if (examList != null && examList.size() > 0) {
            examAdapter = new ResourcesTeachPackageAdapter(context, id);
            examAdapter.setList(examList);
            rvExam.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvExam.setAdapter(examAdapter);
            examAdapter.setOnItemClickListener(new ResourcesTeachPackageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Exam rows always open the exercise detail page, again keyed by the row id.
                    ResourcePackageModel model = examList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", model.getId());
                    startActivity(getActivity(), ResourceWorkDetailActivity.class, bundle);
                }
            });
        } else {
            rvExam.setVisibility(View.GONE);
            tvExam.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化点击事件
     */
    @OnClick({R.id.tv_download, R.id.tv_share})
    void onClick(View view) {
        // Only the download button has a case here; it opens the download popup built from the
        // download layout.
        switch (view.getId()) {
            case R.id.tv_download:
                showPopWindow(downloadPopWindow, R.layout.pop_resources_package_download);
                break;
        }
    }

    /**
     * Builds the download popup content, wraps it in a BasePopupWindow when none is passed in,
     * shows it at the bottom of the page layout, and stores it in basePopWindow. The caller passes
     * downloadPopWindow, which this class never assigns, so each call builds a fresh window around
     * the newly inflated view.
     */
    private void showPopWindow(BasePopupWindow popWindow, final int layoutId) {
        View popView = null;
        if (layoutId == R.layout.pop_resources_package_download) {
            //获取view
            popView = LayoutInflater.from(getActivity()).inflate(layoutId, null);

            // The close icon and the list come from the popup layout, so these lookups go through
            // popView, not the fragment root.
            ImageView iv = popView.findViewById(R.id.iv_close);
            ListView lv = popView.findViewById(R.id.lv);

            // The download list puts the sections in a fixed order: design, case, courseware,
            // material, question, exam. Row positions in PopAdapter follow this order. A section
            // the model left null adds nothing.
            List<ResourcePackageModel> allList = new ArrayList<>();
            List<String> sizeList = new ArrayList<>();
            if (designList != null) allList.addAll(designList);
            if (caseList != null) allList.addAll(caseList);
            if (courseList != null) allList.addAll(courseList);
            if (materiaList != null) allList.addAll(materiaList);
            if (questionList != null) allList.addAll(questionList);
            if (examList != null) allList.addAll(examList);

            // One row per file across all sections; a section of three files and another of two
            // give five rows.
            PopAdapter adapter = new PopAdapter(getActivity(), allList);
            lv.setAdapter(adapter);

            // The bottom button of the popup opens the downloads management page.
            TextView tv = popView.findViewById(R.id.btn_download);

            //取消
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads basePopWindow at tap time; by then it points at the window this call
                    // stored at its end.
                    if (basePopWindow != null && basePopWindow.isShowing()) {
                        basePopWindow.dismiss();
                    }
                }
            });
            //查看
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the management page first, then closes the popup if it is still on
                    // screen.
                    startActivity(ResourcesManageActivity.class);
                    if (basePopWindow != null && basePopWindow.isShowing()) {
                        basePopWindow.dismiss();
                    }
                }
            });
        }
        // A new window fills the width, wraps its height and is focusable, so it takes key events
        // while shown.
        if (popWindow == null) {
            popWindow = new BasePopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            //设置位置及效果
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            // A background drawable is set so the outside-touch setting takes effect and a tap
            // outside closes the popup.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setAnimationStyle(R.style.popup_anim_in);
            popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWindow.init();
        }
        // Only a window not yet showing is dimmed and placed, so a second call on a showing window
        // skips straight to update.
        if (popWindow != null && !popWindow.isShowing()) {
            popWindow.setDarkStyle(-1);
            // ARGB colour with alpha 0x33 over black, a light translucent shade.
            popWindow.setDarkColor(Color.parseColor("#33000000"));
            popWindow.resetDarkPosition();

            popWindow.darkBelow(textView);
            // The popup bottom is lined up with the bottom of layout: y is the layout's screen top
            // plus its height minus the popup height.
            int[] location = new int[2];
            layout.getLocationOnScreen(location);
            // The content has not been laid out yet, so it is measured with no limits to get its
            // natural height.
            popWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupHeight = popWindow.getContentView().getMeasuredHeight();
            int height = layout.getHeight();
            // For a layout at screen y 200 with height 1000 and a 400-pixel popup, y = 1000 - 400
            // + 200 = 800.
            popWindow.showAtLocation(layout, Gravity.NO_GRAVITY, location[0], height - popupHeight + location[1]);
            popWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        }
        popWindow.update();
        // Stored so the close and view listeners built above can dismiss this exact window.
        basePopWindow = popWindow;
    }

    /**
     * Asks the server to record an operate call for the whole resource, then downloads the tapped
     * row's file if the call succeeds.
     */
    private void downloadResource(final ResourcePackageModel item){
        // Inside PopAdapter the name data means the row list, but this method belongs to the
        // fragment, so data here is the resource and the id sent is the resource id, not the
        // row's.
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(data.getId(), 2);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                // The file is fetched only when a response with a body arrives; a missing body
                // skips the download without a message.
                if (response != null && response.body() != null) {
                    // Each row's file is saved under its own name, so an earlier row's file is
                    // not opened in its place.
                    loadOpenFile.load(Urls.FILE_DOWNLOAD + item.getFileId(), item.getTitle() + item.getSuffix());
                }
            }
            // Failure needs no extra handling here, so nothing is downloaded.
            @Override
            public void onField() {

            }
        });
    }

    /**
     * Lists the merged files of all sections in the download popup; tapping a row's title starts
     * downloadResource for that row.
     */
    class PopAdapter extends BaseAdapter {
        private Context context;
        /**
         * Shares its name with the fragment's resource field, so within this class data is the row
         * list.
         */
        private List<ResourcePackageModel> data;

        public PopAdapter(Context context, List<ResourcePackageModel> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for every row, so callers must take rows from data by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // A new row view is inflated only when the ListView has none to recycle; a recycled
            // view brings its holder back through the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_pop_package_download, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Row text is the title followed by the suffix, the same name that downloadResource
            // later saves the file under.
            holder.textView.setText(data.get(position).getTitle() + data.get(position).getSuffix());
            // The listener is set again on every bind, so a recycled view always downloads the row
            // it now shows and not the one it showed before.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadResource(data.get(position));
                }
            });

            return view;
        }
    }

    /**
     * Holds the title TextView of a popup row so recycled rows skip findViewById.
     */
    class ViewHolder {

        TextView textView;

        public ViewHolder(View view) {
            textView = view.findViewById(R.id.tv_title);
        }
    }

}
