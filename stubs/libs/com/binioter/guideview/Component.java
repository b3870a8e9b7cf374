// Small stand-in for the GuideView library (com.binioter.guideview), written from the app's
// calls only: the Component interface that SimpleComponent implements.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown on the guide overlay, placed relative to the highlighted target.
 */
public interface Component {

    /**
     * The view to show, inflated by the component.
     */
    View getView(LayoutInflater inflater);

    /**
     * Which side of the target the view is anchored to.
     */
    int getAnchor();

    /**
     * How the view is aligned along that side.
     */
    int getFitPosition();

    /**
     * Horizontal shift of the view.
     */
    int getXOffset();

    /**
     * Vertical shift of the view.
     */
    int getYOffset();
}
