/*
 * Connects the four view fields of ResourcePackagePreviewActivity to views found by id, and clears
 * them again. The one-argument constructor searches the activity's window decor view. The
 * two-argument one accepts any root view and looks up title_bar, web, h_progress and iv.
 * ButterKnife's findRequiredViewAsType throws when a view is missing or has another type. unbind
 * works once per binding; later calls throw IllegalStateException.
 */
package com.brabefen.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.TitleHeaderBar;

public class ResourcePackagePreviewActivity_ViewBinding implements Unbinder {
  private ResourcePackagePreviewActivity target;

  @UiThread
  public ResourcePackagePreviewActivity_ViewBinding(ResourcePackagePreviewActivity target) {
    // Searching the decor view covers the whole window, so setContentView must already have run,
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourcePackagePreviewActivity_ViewBinding(ResourcePackagePreviewActivity target,
      View source) {
    this.target = target;

    target.titleHeaderBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleHeaderBar'", TitleHeaderBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
    target.htmlProgress = Utils.findRequiredViewAsType(source, R.id.h_progress, "field 'htmlProgress'", ProgressBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcePackagePreviewActivity target = this.target;
    // this.target is cleared before the fields, so a second unbind fails at this check instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderBar = null;
    target.webView = null;
    target.htmlProgress = null;
    target.imageView = null;
  }
}
