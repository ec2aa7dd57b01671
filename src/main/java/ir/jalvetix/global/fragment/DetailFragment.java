package ir.jalvetix.global.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A detail page shown over a product's detail screen: its header, toolbar and content fade in and
 * out, and it can be expanded to the full screen. The screen that shows it (a FlightDetailListener)
 * closes it step by step on back.
 */
public class DetailFragment extends Fragment {

    public View headerView, toolbarView, contentView;
    public boolean isExpanded;

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /** Shows the header, toolbar and content fully again. */
    public void restoreViews() {
        for (View view : new View[]{headerView, toolbarView, contentView})
            if (view != null)
                view.setAlpha(1f);
    }

    /** The hotel detail's page names its parts header, footer and title; it may close at once when expanded. */
    public View footerView, titleView;
    public boolean canCloseDirectly;

    public void setHeaderExpanded(boolean expanded) {
        setExpanded(expanded);
    }

    /** Fades the header, footer and title out, leaving the page's content alone on the screen. */
    public void collapseHeader() {
        for (View view : new View[]{headerView, footerView, titleView})
            if (view != null)
                view.animate().alpha(0f);
    }
}
