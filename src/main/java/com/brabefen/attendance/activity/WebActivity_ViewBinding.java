/*
 * Assigns WebActivity's progress bar, web view, status view and close button from the views found
 * by ID under a root view; unbind drops the target and then nulls those fields.
 */
package com.brabefen.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.BaseWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Defaults the search root to the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its ID is missing or the view has a different class.
    target.hProgress = Utils.findRequiredViewAsType(source, R.id.h_progress, "field 'hProgress'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BaseWebView.class);
    target.status = Utils.findRequiredView(source, R.id.status, "field 'status'");
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // unbind may run only once; a repeat finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hProgress = null;
    target.webview = null;
    target.status = null;
    target.btnClose = null;
  }
}
