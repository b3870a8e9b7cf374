/*
 * Checks how the sign-in result screen shows a SignResult on success and on failure. open writes
 * the status, message and three times into a Parcel, rewinds it, and rebuilds the object through
 * SignResult.CREATOR, so the screen gets what a parceled extra would carry. Status 1 shows the
 * success title and hides the time window; status 0 shows the failure title, and shows the window
 * only when an end time is present.
 */
package com.brabefen.attendance.activity;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.model.SignResult;
import com.brabefen.attendance.view.TitleHeaderBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The sign-in result screen.
 */
public class SignResultActivityTest extends AppTest {

    /** Builds the result the way it arrives: read back from a parcel. */
    private static SignResultActivity open(int status, String message, String start, String before, String end) {
        Parcel parcel = Parcel.obtain();
        // The writes must follow the order CREATOR reads fields in; swapping two would shift every
        // later value into the wrong field.
        parcel.writeInt(status);
        parcel.writeString(message);
        parcel.writeString(start);
        parcel.writeString(before);
        parcel.writeString(end);
        // Rewinding to 0 is needed, or CREATOR would start reading at the end of the written data.
        parcel.setDataPosition(0);
        SignResult result = SignResult.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the SignResult has been built from it.
        parcel.recycle();
        Intent intent = new Intent(app(), SignResultActivity.class).putExtra("SignResult", result);
        return Robolectric.buildActivity(SignResultActivity.class, intent).setup().get();
    }

    private static String title(SignResultActivity screen) {
        return ((TitleHeaderBar) screen.findViewById(R.id.title_bar)).getTitleView().getText().toString();
    }

    private static String text(SignResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void successShowsNoTimeWindow() {
        SignResultActivity screen = open(1, "签到完成", "08:00", "07:50", "09:00");
        assertEquals("签到成功", title(screen));
        assertEquals("签到完成", text(screen, R.id.text));
        // On success the msg view is hidden along with the time layout.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_time).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.msg).getVisibility());
    }

    @Test
    public void failureShowsTheTimeWindowOnlyWithAnEndTime() {
        SignResultActivity screen = open(0, "不在签到时间内", "08:00", "07:50", "09:00");
        assertEquals("签到失败", title(screen));
        assertEquals("不在签到时间内", text(screen, R.id.text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_time).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.msg).getVisibility());
        // Start and end are joined with "~": "08:00" and "09:00" give "08:00~09:00"; the allowed
        // window uses the before time "07:50" with the same end.
        assertEquals("面授起止时间：08:00~09:00", text(screen, R.id.tv_start));
        assertEquals("允许面签时间：07:50~09:00", text(screen, R.id.tv_sign));

        // A null end time hides the whole window even though start and before times are set.
        SignResultActivity noWindow = open(0, "签到失败", "08:00", "07:50", null);
        assertEquals("签到失败", title(noWindow));
        assertEquals(View.GONE, noWindow.findViewById(R.id.layout_time).getVisibility());
        assertEquals(View.GONE, noWindow.findViewById(R.id.msg).getVisibility());
    }
}
