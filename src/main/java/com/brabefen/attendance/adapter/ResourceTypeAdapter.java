/*
 * Lists resource types as single text rows and tracks one selected entry. setSelectItem clears the
 * check flag of the previous selection, sets it on the entry at the given position and refreshes
 * the list. getView then draws a checked entry in statusbar_bg and the others in text_black, all
 * on white. mList and mContext come from BaseListAdapter.
 */
package com.brabefen.attendance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabefen.attendance.R;
import com.brabefen.attendance.model.ResourceType;

public class ResourceTypeAdapter extends BaseListAdapter<ResourceType> {
    private LayoutInflater inflater;
    private ResourceType currentSelectItem;

    public ResourceTypeAdapter(Activity mContext) {
        super(mContext);
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated fresh on every call and the convert view is ignored, so no stale
        // colours carry over between rows.
        View v = inflater.inflate(R.layout.item_three_view_first, viewGroup, false);
        TextView name = v.findViewById(R.id.tv_name);
        ResourceType data = mList.get(i);
        int bgColor;
        int textColor;
        if (data.isCheck()) {
            bgColor = mContext.getResources().getColor(R.color.white);
            textColor = mContext.getResources().getColor(R.color.statusbar_bg);
        } else {
            bgColor = mContext.getResources().getColor(R.color.white);
            textColor = mContext.getResources().getColor(R.color.text_black);
        }
        //设置字体颜色
        name.setBackgroundColor(bgColor);
        name.setText(data.getName());
        name.setTextColor(textColor);
        return v;
    }

    public ResourceType getSelectItem() {
        return currentSelectItem;
    }

    /**
     * The selection lives as a flag on the model objects, so it stays correct only while the same
     * ResourceType instances remain in mList. position must be a valid index of mList.
     */
    public void setSelectItem(int position) {
        if (currentSelectItem != null) {
            currentSelectItem.setCheck(false);
        }
        currentSelectItem = mList.get(position);
        currentSelectItem.setCheck(true);
        notifyDataSetChanged();
    }
}
