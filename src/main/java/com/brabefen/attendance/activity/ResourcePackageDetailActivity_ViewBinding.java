/*
 * Connects the detail screen's view fields to the views of its layout, and clears them again. The
 * one-argument constructor binds against the activity window's decor view; the two-argument one
 * looks up each id in source and throws, naming the field, if a view is missing or of another
 * type. unbind sets every bound field and the stored target to null, so a second call throws
 * IllegalStateException.
 */
package com.brabefen.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.NoScrollViewPager;
import com.brabefen.attendance.view.TitleHeaderBar;
import com.wang.avi.AVLoadingIndicatorView;

public class ResourcePackageDetailActivity_ViewBinding implements Unbinder {
    private ResourcePackageDetailActivity target;

    @UiThread
    public ResourcePackageDetailActivity_ViewBinding(ResourcePackageDetailActivity target) {
        // Searches the whole window, so the layout must already be set; the activity calls
        // ButterKnife.bind after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResourcePackageDetailActivity_ViewBinding(ResourcePackageDetailActivity target, View source) {
        this.target = target;

        // Each id matches the @BindView annotation on the field it fills.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleHeaderBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
        target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", RelativeLayout.class);
        target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", SurfaceView.class);
        target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
        target.view_frame = Utils.findRequiredViewAsType(source, R.id.view_frame, "field 'view_frame'", RelativeLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResourcePackageDetailActivity target = this.target;
        // Stops a second unbind from running.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.webView = null;
        target.play = null;
        target.surface = null;
        target.avi = null;
        target.view_frame = null;
        target.imageView = null;
    }
}
