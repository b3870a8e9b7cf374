/*
 * Binds the five views of a comment row (photo, name, date, time and content) to the fields of
 * ResourcesCommentAdapter.ViewHolder, and sets them to null again on unbind. Every lookup is
 * required, so the item_resources_comments layout must hold each id with the matching widget type
 * or binding throws. Unbind works once, and a second call throws because the target is already
 * cleared.
 */
package com.brabefen.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.CircleImageView;

public class ResourcesCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ResourcesCommentAdapter.ViewHolder target;

  @UiThread
  public ResourcesCommentAdapter$ViewHolder_ViewBinding(ResourcesCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The photo view must be a CircleImageView, and the other four views must be TextViews, for
    // the typed lookups to succeed.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.item_civ_head, "field 'circleImageView'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_tv_date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_tv_time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_tv_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesCommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, which is how a repeated unbind is
    // detected.
    this.target = null;

    target.circleImageView = null;
    target.name = null;
    target.date = null;
    target.time = null;
    target.content = null;
  }
}
