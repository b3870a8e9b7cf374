/*
 * Shows the outcome of a sign-in that the launching screen passes as the parcelable extra
 * "SignResult". Status 0 is shown as a failure with the message and, when an end time is present,
 * the session time range and the allowed sign-in window. Any other status is shown as a success
 * with only the message. The back arrow just finishes the activity.
 */
package com.brabefen.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.model.SignResult;
import com.brabefen.attendance.utils.StringUtils;
import com.brabefen.attendance.view.TitleHeaderBar;

public class SignResultActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleHeaderBar titleBar;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.layout_time)
    LinearLayout layoutTime;
    SignResult signResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_result);
        ButterKnife.bind(this);
        initLightStatusBar();
        // Used with no null check, so the launching intent must carry this extra.
        signResult = getIntent().getParcelableExtra("SignResult");
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (signResult.status == 0) {
            titleBar.setTitle("签到失败");
            text.setText(signResult.message);
            icon.setImageResource(R.drawable.qd_failure);
            // A blank endTime hides both the time rows and msg, because both ranges end at
            // endTime.
            if (StringUtils.isBlank(signResult.endTime)){
                layoutTime.setVisibility(View.GONE);
                msg.setVisibility(View.GONE);
            }else {
                layoutTime.setVisibility(View.VISIBLE);
                msg.setVisibility(View.VISIBLE);
                tvStart.setText("面授起止时间：".concat(signResult.startTime +"~"+ signResult.endTime));
                // Both ranges share endTime: beforTime 08:30, startTime 09:00 and endTime 11:00
                // show "09:00~11:00" and "08:30~11:00".
                tvSign.setText("允许面签时间：".concat(signResult.beforTime +"~"+ signResult.endTime));
            }
        } else {
            icon.setImageResource(R.drawable.qd_successful);
            titleBar.setTitle("签到成功");
            text.setText(signResult.message);
            layoutTime.setVisibility(View.GONE);
            msg.setVisibility(View.GONE);
        }
    }
}
