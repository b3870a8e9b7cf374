/*
 * Connects ResourceWorkDetailActivity's title bar, WebView and progress bar fields to the views
 * with ids title_head_bar, webView_content and h_progress, and clears them again. The one-argument
 * constructor searches the window decor view. Each lookup throws when a view is missing or has
 * another type. unbind nulls the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.brabefen.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.TitleHeaderBar;

public class ResourceWorkDetailActivity_ViewBinding implements Unbinder {
  private ResourceWorkDetailActivity target;

  @UiThread
  public ResourceWorkDetailActivity_ViewBinding(ResourceWorkDetailActivity target) {
    // Needs setContentView to have run already, so the decor view contains the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourceWorkDetailActivity_ViewBinding(ResourceWorkDetailActivity target, View source) {
    this.target = target;

    target.titleHeaderBar = Utils.findRequiredViewAsType(source, R.id.title_head_bar, "field 'titleHeaderBar'", TitleHeaderBar.class);
    target.webView_content = Utils.findRequiredViewAsType(source, R.id.webView_content, "field 'webView_content'", WebView.class);
    target.htmlProgress = Utils.findRequiredViewAsType(source, R.id.h_progress, "field 'htmlProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceWorkDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.titleHeaderBar = null;
    target.webView_content = null;
    target.htmlProgress = null;
  }
}
