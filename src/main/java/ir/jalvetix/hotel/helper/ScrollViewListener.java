/*
 * Callback taking a CustomScrollView with its new and old scroll coordinates.
 */
package ir.jalvetix.hotel.helper;

import ir.jalvetix.widget.CustomScrollView;

public interface ScrollViewListener {

    void onScrollChanged(CustomScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
