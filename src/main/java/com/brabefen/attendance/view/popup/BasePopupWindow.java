/*
 * A PopupWindow that adds its own translucent dark window when it is first shown and removes it on
 * dismiss. The overlay reaches from the bottom edge of an optional anchor, or from the screen top,
 * down to the screen bottom. It is added straight to the WindowManager with the parent's window
 * token. init must run before setDarkColor or any show, since they use darkView. darkShowing
 * records whether the overlay is in the window, so dismiss removes it only once.
 */
package com.brabefen.attendance.view.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗显示时在锚点控件下方（到屏幕底部）盖一层半透明暗色，关闭弹窗时移除。
 * 用法：init()，然后 setDarkStyle / setDarkColor / resetDarkPosition / darkBelow，再 show。
 */
public class BasePopupWindow extends PopupWindow {

    private View darkView;
    /**
     * ARGB black at alpha 0x66, which is about 40% opaque.
     */
    private int darkColor = 0x66000000;
    private int darkStyle = -1;
    private View darkBelowView;
    private boolean darkShowing = false;

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * 准备暗色遮罩
     */
    public void init() {
        darkView = new View(getContentView().getContext());
        // Takes the color current at this moment; setDarkColor changes it later.
        darkView.setBackgroundColor(darkColor);
    }

    /**
     * @param animStyle 遮罩出现的动画，-1 为没有动画
     */
    public void setDarkStyle(int animStyle) {
        darkStyle = animStyle;
    }

    public void setDarkColor(int color) {
        darkColor = color;
        darkView.setBackgroundColor(color);
    }

    /**
     * 忘掉之前设置的锚点，遮罩盖满整个屏幕
     */
    public void resetDarkPosition() {
        darkBelowView = null;
    }

    /**
     * 遮罩从 anchor 的底边盖到屏幕底部
     */
    public void darkBelow(View anchor) {
        darkBelowView = anchor;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Checked before super, because afterwards the popup counts as showing. Showing an
        // already-visible popup again adds no second overlay.
        if (!isShowing()) {
            showDark(parent);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (!isShowing()) {
            // The drop-down anchor also supplies the overlay's window token.
            showDark(anchor);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        if (darkShowing) {
            WindowManager wm = (WindowManager) darkView.getContext().getSystemService(Context.WINDOW_SERVICE);
            // removeViewImmediate takes the overlay out at once, before the popup itself closes.
            wm.removeViewImmediate(darkView);
            darkShowing = false;
        }
        super.dismiss();
    }

    // 遮罩先于弹窗加入窗口，所以显示在弹窗下面
    private void showDark(View parent) {
        int screenHeight = parent.getResources().getDisplayMetrics().heightPixels;
        int top = 0;
        if (darkBelowView != null) {
            int[] location = new int[2];
            darkBelowView.getLocationOnScreen(location);
            // Top is the anchor's bottom edge on screen. An anchor at y=200 with height 96 gives
            // top 296 and height screenHeight minus 296.
            top = location[1] + darkBelowView.getHeight();
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = parent.getWindowToken();
        // Not focusable and not touchable, so the overlay never takes input; touches pass through
        // to whatever lies below it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = top;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = screenHeight - top;
        // A windowAnimations value of 0 means the overlay appears without animation.
        params.windowAnimations = darkStyle == -1 ? 0 : darkStyle;
        WindowManager wm = (WindowManager) darkView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.addView(darkView, params);
        darkShowing = true;
    }
}
