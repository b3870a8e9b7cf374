/*
 * Binds the four views of the comments layout to the matching ResourcesCommentsFragment fields,
 * looking each up by id and checking its type, so a missing or mismatched view fails at bind time.
 * No click listeners are attached here, because the fragment sets its own in initView. unbind
 * clears the fields exactly once, and a second call throws.
 */
package com.brabefen.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.ClearEditText;

public class ResourcesCommentsFragment_ViewBinding implements Unbinder {
    private ResourcesCommentsFragment target;

    @UiThread
    public ResourcesCommentsFragment_ViewBinding(ResourcesCommentsFragment target,
                                                 View source) {
        this.target = target;

        target.commentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'commentNum'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'recyclerView'", RecyclerView.class);
        target.clearEditText = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'clearEditText'", ClearEditText.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'send'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResourcesCommentsFragment target = this.target;
        // Calling unbind again after a successful call throws rather than silently clearing the
        // fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentNum = null;
        target.recyclerView = null;
        target.clearEditText = null;
        target.send = null;
    }
}
