/*
 * Passes each scroll of the view on to at most one listener, which setOnScrollViewListener sets
 * and each later call replaces; with no listener set, scrolling goes unreported.
 */
package ir.jalvetix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells a listener each time it scrolls. */
public class CustomScrollView extends ScrollView {

    public interface OnScrollViewListener {
        void onScrollChanged(CustomScrollView v, int l, int t, int oldl, int oldt);
    }

    private OnScrollViewListener listener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.listener = listener;
    }

    /**
     * Lets ScrollView do its own handling first, then gives the listener this view together with
     * the new and old horizontal and vertical offsets.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null)
            listener.onScrollChanged(this, l, t, oldl, oldt);
    }
}
