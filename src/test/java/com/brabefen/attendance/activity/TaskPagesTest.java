/*
 * Checks that the question, homework and file detail screens load the expected page into their web
 * views. taskPage builds the expected task URL from Urls.IP, the saved token and fixed user
 * fields, with the paper id inside a JSON param; signInOnDevice signs in and stores a device id so
 * that URL's deviceId is known. A question looks up its paper id from the server and loads it
 * asynchronously behind a dialog, while homework and file pages load their URL during setup.
 */
package com.brabefen.attendance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.view.TitleHeaderBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The question and homework task pages and the file detail page.
 */
public class TaskPagesTest extends AppTest {

    private static String taskPage(String paperId) {
        // userId and loginName are the fixed values the signed-in test account must produce, and
        // the JSON param is expected raw, not URL-encoded.
        return Urls.IP + "/business-mobile/#/task/taskDetail?os=ANDROID&userId=u1&token="
                + config().getString("token", "") + "&loginName=tom&deviceId=dev-7"
                + "&param={\"paperId\":\"" + paperId + "\"}";
    }

    private static void signInOnDevice() throws Exception {
        signIn();
        // Stored after signIn so the deviceId the screen reads is the one taskPage expects.
        config().setString("deviceId", "dev-7");
    }

    private static ResourceQuestionDetailActivity openQuestion(String id) {
        Intent intent = new Intent(app(), ResourceQuestionDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ResourceQuestionDetailActivity.class, intent).setup().get();
    }

    @Test
    public void questionOpensTheTaskPageOfItsPaper() throws Exception {
        signInOnDevice();
        // The question's resource id r-question-1 is not used in the URL; the screen loads the
        // page of the paper the server returns, paper-5.
        final WebView web = (WebView) openQuestion("r-question-1").findViewById(R.id.webview);
        waitUntil("the task page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        assertEquals(taskPage("paper-5"), shadowOf(web).getLastLoadedUrl());
        // Once the page is loaded the progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownQuestionLoadsNothingAndClosesTheDialog() throws Exception {
        signInOnDevice();
        final WebView web = (WebView) openQuestion("r-missing").findViewById(R.id.webview);
        // The dialog is taken right after setup, before the server has answered, so the wait below
        // watches that same dialog.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        // Settling lets any late work run, so the null URL shows a failed lookup never loads a
        // page.
        settle();
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeworkOpensTheTaskPageOfItsId() throws Exception {
        signInOnDevice();
        Intent intent = new Intent(app(), ResourceWorkDetailActivity.class).putExtra("id", "r-homework-1");
        ResourceWorkDetailActivity work = Robolectric.buildActivity(ResourceWorkDetailActivity.class, intent)
                .setup().get();
        WebView web = (WebView) work.findViewById(R.id.webView_content);
        // Homework passes its own id as paperId and loads during setup, so no wait is needed.
        assertEquals(taskPage("r-homework-1"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fileDetailShowsTheTitleAndTheFile() throws Exception {
        signInOnDevice();
        Intent intent = new Intent(app(), ResourceFileDetailActivity.class)
                .putExtra("id", "r-pdf-1").putExtra("fileId", "file-pdf-1").putExtra("title", "有理数教案.pdf");
        ResourceFileDetailActivity file = Robolectric.buildActivity(ResourceFileDetailActivity.class, intent)
                .setup().get();
        assertEquals("有理数教案.pdf",
                ((TitleHeaderBar) file.findViewById(R.id.title_bar)).getTitleView().getText().toString());
        WebView web = (WebView) file.findViewById(R.id.webview);
        // The file page is built from the fileId extra, not from the resource id.
        assertEquals(Urls.FILE_PDF + "file-pdf-1", shadowOf(web).getLastLoadedUrl());
    }
}
