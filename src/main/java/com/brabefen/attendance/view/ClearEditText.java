/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text. A touch that ends on the icon empties the text. Visibility is worked out again
 * from two places: the TextWatcher on each edit and onFocusChanged. Both go through
 * setClearIconVisible, which leaves the other three drawables alone. The focused field copies the
 * focus state so the TextWatcher can read it.
 */
package com.brabefen.attendance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右边显示清除图标，点击图标清空内容。
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal EditText look when the view is inflated without a
        // style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 没有图片资源，用一个灰色小圆代替清除图标
        int size = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#FFBBBBBB"));
        drawable.setSize(size, size);
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have zero size.
        drawable.setBounds(0, 0, size, size);
        clearDrawable = drawable;
        // Starts from the current focus, because the watcher reads this field even before any
        // focus change.
        focused = hasFocus();
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(focused && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        this.focused = focused;
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, which is non-null only while the clear icon shows.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点在右侧图标范围内就清空
            boolean touchIcon = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchIcon) {
                // Clearing fires the TextWatcher, which hides the icon because the length is now
                // 0.
                setText("");
            }
        }
        // The event still reaches EditText, so the tap also places the cursor and keeps focus.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The order is left, top, right, bottom; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
