package ir.jalvetix.widget;

import android.view.View;

/**
 * Told which row, and which view of it, was tapped in a list.
 */
public interface DataLoadListener {

    void onRecyclerViewItemClicked(int position, int viewId, View view);
}
