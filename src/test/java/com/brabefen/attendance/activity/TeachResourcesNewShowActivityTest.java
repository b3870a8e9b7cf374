/*
 * Drives TeachResourcesNewShowActivity under Robolectric after signing in, checking the type list
 * and the paged resource list. open builds the screen, keeps both lists in fields, and waits for
 * the first type's resources and the closing footer, so every test must call it first. row binds
 * any position straight through the adapter, so rows that are not laid out can still be read.
 * waitForRows polls until the adapter holds the resources plus one footer row with the expected
 * text. pageRequests counts the server's logged queries for one page of typeCode=2, which lets the
 * paging test prove that each page is fetched exactly once.
 */
package com.brabefen.attendance.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Browsing the user's resources by type.
 */
public class TeachResourcesNewShowActivityTest extends AppTest {
    /**
     * Set by open and read by every helper below; null until open has run.
     */
    private ListView types;
    private RecyclerView resources;

    private void open() throws Exception {
        signIn();
        // Signing in first matters because the screen's queries are made for the signed-in user.
        TeachResourcesNewShowActivity activity = Robolectric.buildActivity(TeachResourcesNewShowActivity.class).setup().get();
        types = (ListView) activity.findViewById(R.id.lv_type);
        resources = (RecyclerView) activity.findViewById(R.id.rv_resource);
        // The first type (资源包, only r-pkg-1) is picked by itself.
        waitForRows(1, "没有更多了");
        // The type list has seven entries; picking a position beyond it would fail inside the
        // adapter.
        assertEquals(7, types.getAdapter().getCount());
    }

    private void pick(int position) {
        // A freshly built row view is passed as the clicked view, and the position doubles as the
        // item id.
        types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
    }

    private TextView typeRow(int position) {
        return (TextView) types.getAdapter().getView(position, null, types).findViewById(R.id.tv_name);
    }

    /** Row position as the list's adapter binds it (rows below the screen are not laid out). */
    private View row(int position) {
        RecyclerView.Adapter adapter = resources.getAdapter();
        // A new holder is created and bound on each call, so no recycled view leaks state from
        // another position and any position can be read, laid out or not.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(resources, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Waits until the list holds count resources and then the footer with its text. */
    private void waitForRows(final int count, final String footer) throws Exception {
        waitUntil(count + " rows and " + footer, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter appends one footer row after the resources, so count resources means
                // count + 1 items, with the footer at index count; for example, 3 documents give 4
                // items and the footer at 3.
                return resources.getAdapter().getItemCount() == count + 1
                        && footer.equals(((TextView) row(count)).getText().toString());
            }
        });
    }

    private int pageRequests(int page) {
        int n = 0;
        for (String request : server.requests()) {
            if (request.startsWith("GET /attend/thirdParty/solr/query?") && request.contains("typeCode=2")
                    && request.matches(".*[?&]page=" + page + "(&.*)?")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pickingATypeMarksItAndListsItsResources() throws Exception {
        open();
        // The picked type's name takes statusbar_bg, and the other names take text_black, as
        // checked after the second pick.
        int marked = ContextCompat.getColor(app(), R.color.statusbar_bg);
        assertEquals(marked, typeRow(0).getCurrentTextColor());
        assertEquals("文档", typeRow(2).getText().toString());

        // Position 2 is the document type named above; picking it replaces the list with that
        // type's three resources.
        pick(2);
        waitForRows(3, "没有更多了");
        assertEquals(marked, typeRow(2).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app(), R.color.text_black), typeRow(0).getCurrentTextColor());
        assertEquals("有理数教案", text(0, R.id.tv_title));
        assertEquals("4.5", text(0, R.id.commentScore));
        assertEquals(4.5f, ((RatingBar) row(0).findViewById(R.id.rating_bar)).getRating(), 0.001f);
        assertEquals("杰瑞", text(0, R.id.contributor_name));
        // The expected text uses the same pattern with the default locale and time zone, so the
        // check holds on any machine running the test.
        assertEquals(new SimpleDateFormat("yyyy-M-dd", Locale.getDefault()).format(new Date(1579305600000L)),
                text(0, R.id.contributor_time));
        assertEquals("空白文档", text(1, R.id.tv_title));
        assertEquals("有理数练习文档", text(2, R.id.tv_title));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        // Ten copies give the document type 13 resources: a first page of 10 that still shows the
        // loading footer, and a last page of 3 that ends with the no-more footer.
        server.copyResource("r-doc-1", 10);
        open();
        pick(2);
        waitForRows(10, "正在加载...");
        // The second page is not requested until the list is scrolled to its end.
        assertEquals(0, pageRequests(2));

        // Position 10 is the loading footer, and reaching it starts the request for page 2.
        resources.scrollToPosition(10);
        waitForRows(13, "没有更多了");
        assertEquals("有理数练习文档10", text(12, R.id.tv_title));
        // Scrolling back up and then down to the no-more footer must fetch nothing more: pages 1
        // and 2 exactly once each, and never a page 3.
        resources.scrollToPosition(0);
        settle();
        resources.scrollToPosition(13);
        settle();
        assertEquals(1, pageRequests(1));
        assertEquals(1, pageRequests(2));
        assertEquals(0, pageRequests(3));
    }
}
