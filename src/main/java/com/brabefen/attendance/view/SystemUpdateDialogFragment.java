/*
 * A DialogFragment that tells the user about a new version from an ApkUpdateInfo and starts the
 * APK download on request. getInstance stores the info and activity. onCreateView binds the views
 * with ButterKnife and fills the text. The update button dismisses the dialog and hands the file
 * URL, name and size to LoadOpenFile. onDestroyView unbinds. The two fields are set only by
 * getInstance, so the fragment must be created through it.
 */
package com.brabefen.attendance.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.ApkUpdateInfo;
import com.brabefen.attendance.utils.LoadOpenFile;

/**
 * 版本更新提示框：显示新版本号和说明，"更新" 下载安装新版 APK，"暂不更新" 关闭。
 */
public class SystemUpdateDialogFragment extends DialogFragment {

    @BindView(R.id.tv_version_info)
    TextView versionInfo;
    @BindView(R.id.update)
    Button update;
    @BindView(R.id.temporatily)
    Button temporatily;

    private ApkUpdateInfo info;
    private Activity activity;
    /**
     * Text requested before the view existed; onCreateView applies it.
     */
    private String updateButtonText;
    private Unbinder unbinder;

    public static SystemUpdateDialogFragment getInstance(ApkUpdateInfo info, Activity activity) {
        SystemUpdateDialogFragment fragment = new SystemUpdateDialogFragment();
        fragment.info = info;
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // this runs in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_system_update, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The version goes on the first line and the description on the following lines.
        versionInfo.setText("发现新版本：" + info.getPkgVersion() + "\n" + info.getDescription());
        if (updateButtonText != null) {
            update.setText(updateButtonText);
        }
        return view;
    }

    /**
     * 修改更新按钮文字，界面还没创建时先保存，创建后再设置
     */
    public void changeUpdateButtonText(String text) {
        updateButtonText = text;
        // update is null until ButterKnife binds it and again after unbind, so the text is only
        // stored then.
        if (update != null) {
            update.setText(text);
        }
    }

    @OnClick(R.id.update)
    void toUpdate() {
        // Dismissed first. The download then runs with the activity, not with this fragment.
        dismiss();
        // The URL is FILE_DOWNLOAD followed by the file id.
        new LoadOpenFile(activity, info.getFileSize()).loadApk(Urls.FILE_DOWNLOAD + info.getFileId(), info.getFileName());
    }

    @OnClick(R.id.temporatily)
    void toTemporatilyUpdate() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so this fragment keeps no destroyed views.
        unbinder.unbind();
    }
}
