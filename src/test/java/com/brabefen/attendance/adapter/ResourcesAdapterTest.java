/*
 * Covers two view pieces. SimpleComponent must inflate a layout whose first child shows the scan
 * label. ResourcesAdapter is tested inside a bare RecyclerView on a plain Activity: the signed-in
 * user's resources are fetched synchronously through the app's Retrofit interface and handed to
 * the adapter, and the screen is made tall enough that every row is attached. Tapping the PDF
 * row's download button must write the server's exact bytes under Constants.attFilePath and then
 * start a view intent for the PDF.
 */
package com.brabefen.attendance.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.activity.SimpleComponent;
import com.brabefen.attendance.config.Constants;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.retrofit.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide overlay piece and the resource rows with a download button.
 */
public class ResourcesAdapterTest extends AppTest {

    /**
     * This searches only attached children, so it works only when every row is laid out, which is
     * why the test asks for a tall screen; a missing title fails with an AssertionError.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView shown = child.findViewById(R.id.item_tv_title);
            if (shown != null && title.equals(shown.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void simpleComponentInflatesLayoutScan() {
        LinearLayout view = (LinearLayout) new SimpleComponent().getView(LayoutInflater.from(app()));
        assertEquals("扫一扫", ((TextView) view.getChildAt(0)).getText().toString());
    }

    /**
     * The h1200dp qualifier gives the list enough height for all data rows plus the extra row to
     * be attached at once.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void rowsShowTheResourceAndTheButtonDownloadsAndOpensIt() throws Exception {
        signIn();
        List<MobileResourceInfoModel> resources = RetrofitClient.getApiInterface(app())
                .resources(1, 20, "userId=u1", "createTime=desc").execute().body().data.getAaData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ResourcesAdapter adapter = new ResourcesAdapter(activity);
        list.setAdapter(adapter);
        // The list is set before the activity shows the RecyclerView, and idling the main looper
        // then runs the layout pass that attaches the rows.
        adapter.setList(resources);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter shows one row more than there are resources.
        assertEquals(resources.size() + 1, list.getChildCount());

        View pdf = row(list, "有理数教案");
        assertEquals("大小：25B", ((TextView) pdf.findViewById(R.id.item_size)).getText().toString());

        // Granting storage up front lets the download go ahead without a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final File saved = new File(Constants.attFilePath, "有理数教案.pdf");
        // Any earlier copy is deleted, so the byte comparison below can only pass on this
        // download's output.
        saved.delete();
        pdf.findViewById(R.id.item_down).performClick();
        // A one-element array lets the anonymous Callable hand the started intent back out.
        final Intent[] opened = new Intent[1];
        waitUntil("the file opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                opened[0] = shadowOf(app()).getNextStartedActivity();
                return opened[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("application/pdf", opened[0].getType());
        // The saved file must match the server's file-pdf-1 byte for byte.
        assertArrayEquals(server.file("file-pdf-1"), Files.readAllBytes(saved.toPath()));
    }
}
