/*
 * Binds the four views of a ResourcesAdapter row (file icon, title, size and download label) to
 * the fields of MyViewHolder, and sets them back to null on unbind. Each required lookup throws if
 * its id is missing from the layout or the view has another type. A second unbind throws because
 * the target is already null.
 */
package com.brabefen.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;

public class ResourcesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ResourcesAdapter.MyViewHolder target;

  @UiThread
  public ResourcesAdapter$MyViewHolder_ViewBinding(ResourcesAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.file = Utils.findRequiredViewAsType(source, R.id.item_iv_file, "field 'file'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_tv_title, "field 'title'", TextView.class);
    target.itemSize = Utils.findRequiredViewAsType(source, R.id.item_size, "field 'itemSize'", TextView.class);
    target.itemDown = Utils.findRequiredViewAsType(source, R.id.item_down, "field 'itemDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what lets a repeated unbind fail at the null check
    // above.
    this.target = null;

    target.file = null;
    target.title = null;
    target.itemSize = null;
    target.itemDown = null;
  }
}
