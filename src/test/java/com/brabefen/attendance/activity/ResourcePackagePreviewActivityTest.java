/*
 * Checks how the package preview screen chooses between its web view and its image view for the
 * item it is handed. Each test signs in, fetches a package's detail through the app's own Retrofit
 * client with details, picks one item from it, and starts the screen with open. A document item
 * must load the PDF viewer URL for its file id and show its joined title, while an image item must
 * hide the web view, load no URL at all, and request its thumbnail from the server.
 */
package com.brabefen.attendance.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.ResourcePackageModel;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.view.TitleHeaderBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * One package item shown as the teaching package fragment opens it.
 */
public class ResourcePackagePreviewActivityTest extends AppTest {

    private static MobileResourceInfoModel details(String resId) throws Exception {
        // execute() is synchronous, so the items are in hand before the test picks one; a missing
        // body would fail here with a NullPointerException, not an assertion.
        return RetrofitClient.getApiInterface(app()).getPackageDetail(resId).execute().body().data;
    }

    /** Starts the preview with the extras ResourceTeachPackageFragment puts. */
    private static ResourcePackagePreviewActivity open(ResourcePackageModel item) {
        Intent intent = new Intent(app(), ResourcePackagePreviewActivity.class)
                .putExtra("id", item.getFileId())
                .putExtra("title", item.getTitle() + item.getSuffix())
                .putExtra("item_select_class", item);
        // setup() runs create, start and resume, so the screen has already chosen its view and
        // started any load when get() returns.
        return Robolectric.buildActivity(ResourcePackagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void documentOpensInTheWebPlayer() throws Exception {
        signIn();
        ResourcePackageModel design = details("r-teach-1").getResourcePrepare().getDesigList().get(0);
        ResourcePackagePreviewActivity preview = open(design);
        WebView web = (WebView) preview.findViewById(R.id.web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.iv).getVisibility());
        // The file id is appended straight onto Urls.FILE_PDF, with no separator added.
        assertEquals(Urls.FILE_PDF + "file-td-1", shadowOf(web).getLastLoadedUrl());
        assertEquals("教学设计.docx",
                ((TitleHeaderBar) preview.findViewById(R.id.title_bar)).getTitleView().getText().toString());
    }

    @Test
    public void imageShowsItsThumbnail() throws Exception {
        signIn();
        ResourcePackageModel image = details("r-pkg-1").getResourceInfoList().get(2);
        ResourcePackagePreviewActivity preview = open(image);
        WebView web = (WebView) preview.findViewById(R.id.web);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv).getVisibility());
        // A null last URL proves the web view was never loaded at all, not merely hidden.
        assertNull(shadowOf(web).getLastLoadedUrl());
        // The thumbnail is fetched asynchronously, so the test polls the server's request log for
        // the path ending in the image's file id.
        waitUntil("the thumbnail asked for", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests().contains("GET /attend/zuul/filesystem/file/thumbnail/file-pi-img");
            }
        });
    }
}
