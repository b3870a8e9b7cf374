/*
 * Binds the four views of a ResourcesPackageAdapter.MyViewHolder. The constructor resolves each id
 * in source, casts it to its widget type and assigns the holder field, and unbind() nulls them
 * again. The holder's constructor starts this through ButterKnife.bind.
 */
package com.brabefen.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;

public class ResourcesPackageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ResourcesPackageAdapter.MyViewHolder target;

  @UiThread
  public ResourcesPackageAdapter$MyViewHolder_ViewBinding(ResourcesPackageAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if that id is missing from the inflated item
    // layout.
    target.file = Utils.findRequiredViewAsType(source, R.id.item_iv_file, "field 'file'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_tv_title, "field 'title'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.item_tv_file_size, "field 'fileSize'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesPackageAdapter.MyViewHolder target = this.target;
    // A second unbind is rejected because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.file = null;
    target.title = null;
    target.fileSize = null;
    target.layout = null;
  }
}
