/*
 * Looks up each view the fragment declares by id, stores it into the fragment's fields and wires
 * both batch buttons to the fragment's onClick, then undoes all of it in unbind. References to the
 * two clickable views are kept so unbinding can detach their listeners, and unbind may run only
 * once.
 */
package com.brabefen.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.MyGrideView;

public class RecommendResourcesFragment_ViewBinding implements Unbinder {
  private RecommendResourcesFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View viewLatestChangeBatch;

  private View viewTeachChangeBatch;

  @UiThread
  public RecommendResourcesFragment_ViewBinding(final RecommendResourcesFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has the wrong type; the quoted text
    // names the field in that error.
    target.tvLatestResources = Utils.findRequiredViewAsType(source, R.id.tv_latest_resources, "field 'tvLatestResources'", TextView.class);
    target.gridViewLatest = Utils.findRequiredViewAsType(source, R.id.gv_latest, "field 'gridViewLatest'", MyGrideView.class);
    view = Utils.findRequiredView(source, R.id.tv_latest_change_batch, "field 'tvLatestChangeBatch' and method 'onClick'");
    target.tvLatestChangeBatch = Utils.castView(view, R.id.tv_latest_change_batch, "field 'tvLatestChangeBatch'", TextView.class);
    viewLatestChangeBatch = view;
    // The debouncing listener ignores clicks until it re-enables itself on the main thread, so a
    // fast double tap fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvTeachRelate = Utils.findRequiredViewAsType(source, R.id.tv_teach_relate, "field 'tvTeachRelate'", TextView.class);
    target.gridViewTeach = Utils.findRequiredViewAsType(source, R.id.gv_teach, "field 'gridViewTeach'", MyGrideView.class);
    view = Utils.findRequiredView(source, R.id.tv_teach_change_batch, "field 'tvTeachChangeBatch' and method 'onClick'");
    target.tvTeachChangeBatch = Utils.castView(view, R.id.tv_teach_change_batch, "field 'tvTeachChangeBatch'", TextView.class);
    viewTeachChangeBatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.classify = Utils.findRequiredViewAsType(source, R.id.iv_classify, "field 'classify'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendResourcesFragment target = this.target;
    // A second call throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, marking the binding as done.
    this.target = null;

    target.tvLatestResources = null;
    target.gridViewLatest = null;
    target.tvLatestChangeBatch = null;
    target.viewLine = null;
    target.tvTeachRelate = null;
    target.gridViewTeach = null;
    target.tvTeachChangeBatch = null;
    target.classify = null;

    // Removing the listeners drops the views' reference to the fragment through target.
    viewLatestChangeBatch.setOnClickListener(null);
    viewLatestChangeBatch = null;
    viewTeachChangeBatch.setOnClickListener(null);
    viewTeachChangeBatch = null;
  }
}
