/*
 * Connects a SystemUpdateDialogFragment to its layout. The constructor finds the version text and
 * two buttons by id and stores them in the fragment's fields. It also gives each button a
 * debounced click listener that calls toUpdate or toTemporatilyUpdate. unbind undoes this by
 * clearing those fields and removing the listeners. It can run only once per binding, because a
 * second call finds target already cleared and throws.
 */
package com.brabefen.attendance.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;

public class SystemUpdateDialogFragment_ViewBinding implements Unbinder {
  private SystemUpdateDialogFragment target;

  /**
   * Kept so unbind removes the listener from the same view it was set on, after the fragment's
   * field has already been cleared.
   */
  private View updateButtonView;
  private View temporatilyButtonView; // 暂时不更新

  @UiThread
  public SystemUpdateDialogFragment_ViewBinding(final SystemUpdateDialogFragment target, View source) {
    this.target = target;

    target.versionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'versionInfo'", TextView.class);
    View view;
    // The description string is what Butter Knife reports if the view with this id is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'toUpdate'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", Button.class);
    updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.temporatily, "field 'temporatily' and method 'toTemporatilyUpdate'");
    target.temporatily = Utils.castView(view, R.id.temporatily, "field 'temporatily'", Button.class);
    temporatilyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTemporatilyUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemUpdateDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionInfo = null;
    target.update = null;
    target.temporatily = null;

    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    temporatilyButtonView.setOnClickListener(null);
    temporatilyButtonView = null;
  }
}
