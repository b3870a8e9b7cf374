/*
 * Binds the eight views of a ResourceNewShowAdapter row to the fields of an ActionViewHolder, and
 * sets them back to null on unbind. The constructor finds each view by its resource id under the
 * source view and casts it to the field's widget type. The binding keeps the holder as its target
 * until unbind runs. Unbind can run only once, because a second call finds the target already null
 * and throws.
 */
package com.brabefen.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;

public class ResourceNewShowAdapter$ActionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; it is set to null by unbind, which marks the binding as
   * cleared.
   */
  private ResourceNewShowAdapter.ActionViewHolder target;

  @UiThread
  public ResourceNewShowAdapter$ActionViewHolder_ViewBinding(ResourceNewShowAdapter.ActionViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the row layout or if the view has
    // another type, so item_resource_teach must contain all eight ids with matching widget kinds.
    // The quoted field name only labels that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'rating_bar'", RatingBar.class);
    target.commentScore = Utils.findRequiredViewAsType(source, R.id.commentScore, "field 'commentScore'", TextView.class);
    target.contributor_name = Utils.findRequiredViewAsType(source, R.id.contributor_name, "field 'contributor_name'", TextView.class);
    target.contributor_time = Utils.findRequiredViewAsType(source, R.id.contributor_time, "field 'contributor_time'", TextView.class);
    target.comment_num = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'comment_num'", TextView.class);
    target.collect_num = Utils.findRequiredViewAsType(source, R.id.collect_num, "field 'collect_num'", TextView.class);
    target.iv_action = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'iv_action'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceNewShowAdapter.ActionViewHolder target = this.target;
    // The target is copied to a local and the field is cleared before any view is nulled, so a
    // repeated unbind fails here at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rating_bar = null;
    target.commentScore = null;
    target.contributor_name = null;
    target.contributor_time = null;
    target.comment_num = null;
    target.collect_num = null;
    target.iv_action = null;
  }
}
