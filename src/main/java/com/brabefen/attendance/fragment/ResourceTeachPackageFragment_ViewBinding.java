/*
 * Binds the views of a ResourceTeachPackageFragment layout to that fragment's fields and sends
 * clicks on the download and share text views to the fragment's onClick. The constructor looks up
 * each view by id in source and checks its type, so a layout that lacks an id or has the wrong
 * widget fails at bind time rather than later. unbind reverses the binding: it nulls every field,
 * detaches both click listeners, and may run only once per binding.
 */
package com.brabefen.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.CircleImageView;

public class ResourceTeachPackageFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment's fields; set to null in unbind, which marks this
     * binding as cleared.
     */
    private ResourceTeachPackageFragment target;

    /**
     * The two clickable views are kept here as well as in the fragment, so unbind can still remove
     * their listeners after it has nulled target.download and target.share.
     */
    private View viewDownload;
    private View viewShare;

    @UiThread
    public ResourceTeachPackageFragment_ViewBinding(final ResourceTeachPackageFragment target, View source) {
        this.target = target;

        // Reused for the download and share views, which each need both a typed field and a
        // listener on the same view.
        View view;
        // The description string names the field and is used in the exception message if rv_design
        // is missing or is not a RecyclerView.
        target.rvDesign = Utils.findRequiredViewAsType(source, R.id.rv_design, "field 'rvDesign'", RecyclerView.class);
        target.rvCase = Utils.findRequiredViewAsType(source, R.id.rv_case, "field 'rvCase'", RecyclerView.class);
        target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
        target.rvMateria = Utils.findRequiredViewAsType(source, R.id.rv_materia, "field 'rvMateria'", RecyclerView.class);
        target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
        target.rvExam = Utils.findRequiredViewAsType(source, R.id.rv_exam, "field 'rvExam'", RecyclerView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
        // Looked up untyped first, then cast separately, because the raw view is also kept for the
        // listener and for unbind.
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'download' and method 'onClick'");
        target.download = Utils.castView(view, R.id.tv_download, "field 'download'", TextView.class);
        viewDownload = view;
        // ButterKnife's debouncing listener ignores further clicks until its re-enable post has
        // run on the main thread, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Download and share both call the same onClick, so the fragment tells them apart
                // by the id of the view passed in.
                target.onClick(p0);
            }
        });
        target.downloadCount = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'downloadCount'", TextView.class);
        target.collectCount = Utils.findRequiredViewAsType(source, R.id.tv_collect_count, "field 'collectCount'", TextView.class);
        target.authorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'authorName'", TextView.class);
        target.head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'head'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'share' and method 'onClick'");
        target.share = Utils.castView(view, R.id.tv_share, "field 'share'", TextView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'layout'", LinearLayout.class);
        // Fetched as a plain View with no cast, since the field is only used as a View.
        target.line = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
        target.tvDesign = Utils.findRequiredViewAsType(source, R.id.tv_design, "field 'tvDesign'", TextView.class);
        target.tvCase = Utils.findRequiredViewAsType(source, R.id.tv_case, "field 'tvCase'", TextView.class);
        target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
        target.tvMateria = Utils.findRequiredViewAsType(source, R.id.tv_materia, "field 'tvMateria'", TextView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        target.tvExam = Utils.findRequiredViewAsType(source, R.id.tv_exam, "field 'tvExam'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResourceTeachPackageFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDesign = null;
        target.rvCase = null;
        target.rvCourse = null;
        target.rvMateria = null;
        target.rvQuestion = null;
        target.rvExam = null;
        target.textView = null;
        target.download = null;
        target.downloadCount = null;
        target.collectCount = null;
        target.authorName = null;
        target.head = null;
        target.share = null;
        target.title = null;
        target.layout = null;
        target.line = null;
        target.tvDesign = null;
        target.tvCase = null;
        target.tvCourse = null;
        target.tvMateria = null;
        target.tvQuestion = null;
        target.tvExam = null;

        // The anonymous listeners hold the target fragment, so removing them stops these views
        // from keeping the fragment alive.
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}
