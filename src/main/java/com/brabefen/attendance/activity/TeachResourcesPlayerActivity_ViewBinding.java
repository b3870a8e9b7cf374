/*
 * Wires each view field of TeachResourcesPlayerActivity to the view with the matching ID under a
 * root view, and clears those fields again later. The constructor runs the lookups in order and
 * stores the target. unbind is a one-shot teardown: it drops the target reference and then nulls
 * every field the constructor set. Construction must happen after the activity's content view
 * exists, because each lookup is required and fails when its view is absent.
 */
package com.brabefen.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.TouchableSeekbar;
import com.wang.avi.AVLoadingIndicatorView;

public class TeachResourcesPlayerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled here and nulled by unbind; unbind also sets this to null,
   * which marks the bindings as cleared.
   */
  private TeachResourcesPlayerActivity target;

  @UiThread
  public TeachResourcesPlayerActivity_ViewBinding(TeachResourcesPlayerActivity target) {
    // Uses the window's decor view as the search root, so every ID below must be present somewhere
    // in the activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeachResourcesPlayerActivity_ViewBinding(TeachResourcesPlayerActivity target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws an IllegalStateException naming the field if the ID
    // is absent under source or the view is not of the given class; the quoted field name only
    // feeds that message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", SurfaceView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", RelativeLayout.class);
    target.startPlay = Utils.findRequiredViewAsType(source, R.id.start_play, "field 'startPlay'", ImageView.class);
    target.current = Utils.findRequiredViewAsType(source, R.id.current, "field 'current'", TextView.class);
    target.seek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'seek'", TouchableSeekbar.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.fullScreen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'fullScreen'", ImageView.class);
    target.controller = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controller'", LinearLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.viewFrame = Utils.findRequiredViewAsType(source, R.id.view_frame, "field 'viewFrame'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDownNum = Utils.findRequiredViewAsType(source, R.id.tv_down_num, "field 'tvDownNum'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.layoutBelow = Utils.findRequiredViewAsType(source, R.id.layout_below, "field 'layoutBelow'", LinearLayout.class);
    target.layoutDown = Utils.findRequiredViewAsType(source, R.id.layout_down, "field 'layoutDown'", LinearLayout.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
    target.layoutPing = Utils.findRequiredViewAsType(source, R.id.layout_ping, "field 'layoutPing'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_introduction, "field 'recyclerView'", RecyclerView.class);
    // status is looked up without a class check because the field is declared as a plain View.
    target.status = Utils.findRequiredView(source, R.id.status, "field 'status'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachResourcesPlayerActivity target = this.target;
    // A second unbind on the same binding lands here and throws, since the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer holds the activity once unbind returns.
    this.target = null;

    // Nulling each field releases the views, so the activity stops referencing its view tree;
    // reading any of these fields after unbinding yields null.
    target.ivBack = null;
    target.surface = null;
    target.play = null;
    target.startPlay = null;
    target.current = null;
    target.seek = null;
    target.total = null;
    target.fullScreen = null;
    target.controller = null;
    target.avi = null;
    target.viewFrame = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvDownNum = null;
    target.tvScore = null;
    target.layoutBelow = null;
    target.layoutDown = null;
    target.layoutShare = null;
    target.layoutPing = null;
    target.recyclerView = null;
    target.status = null;
  }
}
