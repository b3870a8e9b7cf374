/*
 * Connects ResourcesManageActivity's annotated fields to views in its layout and sends
 * delete-button clicks to its onClick. The one-argument constructor looks the views up from the
 * activity window's decor view. Each lookup throws if the id is missing or the view has the wrong
 * type. unbind nulls every field and removes the click listener, and a second call throws
 * IllegalStateException.
 */
package com.brabefen.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.TitleHeaderBar;

public class ResourcesManageActivity_ViewBinding implements Unbinder {
  private ResourcesManageActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View viewDelete;

  @UiThread
  public ResourcesManageActivity_ViewBinding(ResourcesManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourcesManageActivity_ViewBinding(final ResourcesManageActivity target, View source) {
    this.target = target;

    View view;
    target.titleHeaderBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleHeaderBar'", TitleHeaderBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.sp_layout, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.tv_delete, "field 'delete'", TextView.class);
    viewDelete = view;
    // DebouncingOnClickListener ignores further clicks until the one it is handling has finished,
    // so a fast double tap calls onClick once and sends one delete request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'selectAll'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesManageActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderBar = null;
    target.recyclerView = null;
    target.swipeContainer = null;
    target.empty = null;
    target.rlBottom = null;
    target.delete = null;
    target.selectAll = null;

    // Removing the listener drops its reference to target, so the activity is not held by the view
    // after unbinding.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
