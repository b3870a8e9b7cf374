/*
 * Connects ResourceTeachPackageDetailActivity's title bar, NoScrollViewPager and TabLayout fields
 * to the views with ids title_bar, viewpager and tab, and clears them again. The one-argument
 * constructor searches the window decor view. Each lookup throws if a view is missing or has
 * another type. unbind nulls the stored target before the fields, so only the first call succeeds.
 */
package com.brabefen.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.NoScrollViewPager;
import com.brabefen.attendance.view.TitleHeaderBar;

public class ResourceTeachPackageDetailActivity_ViewBinding implements Unbinder {
  private ResourceTeachPackageDetailActivity target;

  @UiThread
  public ResourceTeachPackageDetailActivity_ViewBinding(ResourceTeachPackageDetailActivity target) {
    // The layout must be set before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourceTeachPackageDetailActivity_ViewBinding(ResourceTeachPackageDetailActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleHeaderBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceTeachPackageDetailActivity target = this.target;
    // A repeated unbind sees the null target and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
