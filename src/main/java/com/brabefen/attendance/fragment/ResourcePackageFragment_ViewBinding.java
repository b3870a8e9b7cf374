/*
 * Connects ResourcePackageFragment's bound fields to views in its inflated layout and routes
 * clicks on its two buttons. The constructor looks up each required id in source, casts the view
 * to the field's type and assigns it. tv_download and tv_share also get debouncing listeners that
 * call the fragment's onClick. unbind clears every field and both listeners, and it can run once
 * only, because a second call finds target null and throws.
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

public class ResourcePackageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; clearing it is what marks the bindings as
   * released.
   */
  private ResourcePackageFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View viewDownload;

  private View viewShare;

  @UiThread
  public ResourcePackageFragment_ViewBinding(final ResourcePackageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field in that error.
    view = Utils.findRequiredView(source, R.id.rv_introduction, "field 'recyclerView'");
    target.recyclerView = Utils.castView(view, R.id.rv_introduction, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'download' and method 'onClick'");
    target.download = Utils.castView(view, R.id.tv_download, "field 'download'", TextView.class);
    viewDownload = view;
    // The debouncing listener drops a rapid repeat click, so one tap opens at most one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download_count, "field 'downloadCount'");
    target.downloadCount = Utils.castView(view, R.id.tv_download_count, "field 'downloadCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_collect_count, "field 'collectCount'");
    target.collectCount = Utils.castView(view, R.id.tv_collect_count, "field 'collectCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_author_name, "field 'authorName'");
    target.authorName = Utils.castView(view, R.id.tv_author_name, "field 'authorName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'head'");
    target.head = Utils.castView(view, R.id.civ_head, "field 'head'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.tv_share, "field 'share'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = Utils.castView(view, R.id.tv_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_layout, "field 'layout'");
    target.layout = Utils.castView(view, R.id.ll_layout, "field 'layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
    // line is a plain View, so no cast is needed.
    target.line = view;
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcePackageFragment target = this.target;
    // Guards against a double unbind, which would otherwise act on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.download = null;
    target.downloadCount = null;
    target.collectCount = null;
    target.authorName = null;
    target.head = null;
    target.share = null;
    target.title = null;
    target.layout = null;
    target.line = null;

    // Detaching the listeners stops them from holding the fragment after its views are released.
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
