/*
 * ListView adapter base that holds its items in mList; subclasses supply getView.
 */
package com.brabefen.attendance.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类，数据放在 mList 里，getView 由子类实现。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Activity mContext;
    protected List<T> mList = new ArrayList<>();

    public BaseListAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public void setList(List<T> list) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // after notifyDataSetChanged; a null list makes getCount fail.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }
}
