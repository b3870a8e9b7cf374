/*
 * Calls onLoadMore when a RecyclerView laid out by a LinearLayoutManager shows its last item.
 * Scroll events and the return to rest both go through checkEnd, which keeps two fields between
 * calls to decide whether this bottom is a new one.
 */
package com.brabefen.attendance.view.recycleview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 滑到列表最后一项时调用 onLoadMore()。
 * 同一批数据停在底部只调用一次；来了新数据或离开底部再回来才会再次调用。
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * True while the last check saw the last item; it turns false when the list leaves the bottom,
     * and that allows the next load.
     */
    private boolean wasAtEnd = false;
    /**
     * Item count at the last load; because it starts at -1, it matches no real count.
     */
    private int loadedCount = -1;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // An upward scroll (dy < 0) passes false, so it can only update wasAtEnd and never loads.
        checkEnd(recyclerView, dy >= 0);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Coming to rest may load, whatever direction the last scroll took.
            checkEnd(recyclerView, true);
        }
    }

    private void checkEnd(RecyclerView recyclerView, boolean canLoad) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With 20 items, atEnd holds when position 19 is the last visible one; an empty adapter is
        // never at the end.
        boolean atEnd = count > 0 && lastVisible == count - 1;
        // After a load at 20 items, staying at the bottom does nothing; once the adapter grows to
        // 40 with position 39 visible, the changed count loads again.
        if (canLoad && atEnd && (!wasAtEnd || count != loadedCount)) {
            loadedCount = count;
            wasAtEnd = true;
            onLoadMore();
            return;
        }
        wasAtEnd = atEnd;
    }
}
