package com.dravovo.mdroid.widget.scrollablelayout;

import android.view.View;

/**
 * What a scrollable layout asks of the page it holds.
 */
public class ScrollableHelper {

    /** A page that names the view that scrolls inside it. */
    public interface ScrollableContainer {
        /**
         * Called on the page; the view it returns is the one that scrolls.
         */
        View getScrollableView();
    }
}
