/*
 * A title-less dialog whose layout is built in code: a title, a horizontal bar from 0 to 100, and
 * a line showing downloaded and total size in megabytes. Callers pass sizes as text. setMax resets
 * the display for a new total, and setApkProgress turns the two texts into a percentage for the
 * bar.
 */
package com.brabefen.attendance.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 新版 APK 下载进度框：横向进度条加 "已下载M / 总大小M" 文字，控件在代码里创建。
 */
public class LoadApkProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView tvProgress;

    public LoadApkProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp rounded to pixels. It pads the box, and half of it separates the bar from the
        // title.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("正在下载新版本");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setTextColor(Color.BLACK);
        layout.addView(tvTitle);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar counts percent rather than bytes, so any file size fits its range.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = padding / 2;
        layout.addView(progressBar, barParams);

        tvProgress = new TextView(context);
        tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvProgress.setTextColor(Color.GRAY);
        layout.addView(tvProgress);

        setContentView(layout);
    }

    /**
     * @param totalMb 文件总大小（M），如 "12.34"
     */
    public void setMax(String totalMb) {
        // Only the bar and text are reset; the bar's maximum stays 100.
        progressBar.setProgress(0);
        tvProgress.setText("0.00M / " + totalMb + "M");
    }

    /**
     * @param currentMb 已下载大小（M）
     * @param totalMb   文件总大小（M）
     */
    public void setApkProgress(String currentMb, String totalMb) {
        float current = parseMb(currentMb);
        float total = parseMb(totalMb);
        // A total of 0 or less leaves the bar unchanged, which avoids dividing by zero. For
        // example, "3.2" of "12.8" sets the bar to 25.
        if (total > 0) {
            progressBar.setProgress((int) (current * 100 / total));
        }
        // The text shows the strings as given, so their format is the caller's.
        tvProgress.setText(currentMb + "M / " + totalMb + "M");
    }

    // DecimalFormat 在部分语言环境下用逗号作小数点
    private float parseMb(String mb) {
        // Only the comma is swapped. Text such as "1,234.5" becomes "1.234.5", and parseFloat then
        // throws NumberFormatException.
        return Float.parseFloat(mb.replace(',', '.'));
    }
}
