/*
 * A base RecyclerView adapter that lays out content rows from mList and, when useFooter is true
 * and the list is not empty, one footer text row after them. Subclasses supply content holders,
 * binding and view types, and this class sends position mList.size() to the footer instead. The
 * footer text is chosen at bind time from canLoadMore and showNotify, so after changing those
 * flags the footer row must be rebound before its text changes.
 */
package com.brabefen.attendance.view.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带底部加载提示的 RecyclerView 适配器。useFooter() 返回 true 且有数据时，最后多一行提示：
 * 可以加载更多时显示 "正在加载..."，没有更多且 showNotify 时显示 "没有更多了"。
 */
public abstract class FooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MAX_VALUE marks the footer, so getContentItemType must never return it, or a content
     * row would get a footer holder.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    protected List<T> mList = new ArrayList<>();
    protected LayoutInflater inflater;

    private boolean showNotify = false;
    private boolean canLoadMore = false;

    public FooterAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentItemView(RecyclerView.ViewHolder holder, int position);

    public abstract int getContentItemType(int position);

    public abstract boolean useFooter();

    /**
     * 直接使用传入的列表，之后往里加数据再 notifyDataSetChanged 即可
     */
    public void setList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * The flag setters only store values and notify nothing; the footer reads them at its next
     * bind.
     */
    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    private boolean hasFooter() {
        // An empty list never gets a footer, even when useFooter is true.
        return useFooter() && mList.size() > 0;
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with a footer gives 11, and an empty list gives 0.
        return mList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position right after the last content row.
        if (hasFooter() && position == mList.size()) {
            return TYPE_FOOTER;
        }
        // Content positions equal list indices, because the only extra row comes last.
        return getContentItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            // 12 dp of vertical padding, rounded to pixels.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density + 0.5f);
            footer.setPadding(0, padding, 0, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footer);
        }
        return onCreateContentItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            TextView footer = (TextView) holder.itemView;
            // canLoadMore wins over showNotify. With neither set, the footer keeps its row but
            // shows no text.
            if (canLoadMore) {
                footer.setText("正在加载...");
            } else if (showNotify) {
                footer.setText("没有更多了");
            } else {
                footer.setText("");
            }
            return;
        }
        onBindContentItemView(holder, position);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
