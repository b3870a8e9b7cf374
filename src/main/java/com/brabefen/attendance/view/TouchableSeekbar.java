/*
 * A SeekBar that ignores touch input until setTouchable(true) is called. While the flag is false,
 * which is its starting value, onTouchEvent returns false without passing the event on, so the bar
 * only displays progress.
 */
package com.brabefen.attendance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class TouchableSeekbar extends SeekBar {
	private boolean isTouchable = false;

	public TouchableSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TouchableSeekbar(Context context) {
		super(context);
	}

	public TouchableSeekbar(Context context, AttributeSet attrs) {
		// Passing the platform seekBar style as the default style keeps the normal SeekBar look
		// for views inflated from XML.
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isTouchable()) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	public boolean isTouchable() {
		return isTouchable;
	}

	public void setTouchable(boolean isTouchable) {
		this.isTouchable = isTouchable;
	}
}
