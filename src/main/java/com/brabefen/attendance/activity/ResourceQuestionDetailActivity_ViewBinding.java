/*
 * Connects ResourceQuestionDetailActivity's title bar, progress bar and BaseWebView fields to the
 * views with ids title, h_progress and webview, and clears them again. The one-argument
 * constructor searches the window decor view. Each lookup throws if the view is missing or has
 * another type. unbind clears the stored target first, so it may run only once per binding.
 */
package com.brabefen.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.BaseWebView;
import com.brabefen.attendance.view.TitleHeaderBar;

public class ResourceQuestionDetailActivity_ViewBinding implements Unbinder {
  private ResourceQuestionDetailActivity target;

  @UiThread
  public ResourceQuestionDetailActivity_ViewBinding(ResourceQuestionDetailActivity target) {
    // Uses the decor view, so the layout must already be set for the required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourceQuestionDetailActivity_ViewBinding(ResourceQuestionDetailActivity target,
      View source) {
    this.target = target;

    target.titleHeaderBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleHeaderBar'", TitleHeaderBar.class);
    target.hProgress = Utils.findRequiredViewAsType(source, R.id.h_progress, "field 'hProgress'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BaseWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceQuestionDetailActivity target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderBar = null;
    target.hProgress = null;
    target.webview = null;
  }
}
