/*
 * Fills the six view fields of a RecommendResourcesAdapter.ViewHolder from the views found by ID
 * inside a list-item view. unbind drops the holder reference and then clears those fields. The
 * adapter's ViewHolder constructor triggers this binding through ButterKnife.bind, once per
 * inflated row.
 */
package com.brabefen.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;

public class RecommendResourcesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendResourcesAdapter.ViewHolder target;

  /**
   * There is no single-argument form here: source must be the inflated row, since a holder has no
   * window to fall back on.
   */
  @UiThread
  public RecommendResourcesAdapter$ViewHolder_ViewBinding(RecommendResourcesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Any missing ID or mismatched view class in the row layout makes construction throw, which
    // surfaces when the adapter inflates a row.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_iv, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_tv_course_name, "field 'name'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_tv_course_title, "field 'title'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.item_tv_comment_score, "field 'score'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendResourcesAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.title = null;
    target.ratingBar = null;
    target.score = null;
    target.layout = null;
  }
}
