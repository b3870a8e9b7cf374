/*
 * Describes a guide-overlay component: it inflates layout_scan without a parent and returns fixed
 * anchor, fit-position and x and y offset values that the guide view uses to place it.
 */
package com.brabefen.attendance.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.brabefen.attendance.R;

public class SimpleComponent implements Component {


    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_scan,null);
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 10;
    }

    @Override
    public int getYOffset() {
        return  -40;
    }
}
