/*
 * Calls onLoadMore with the next page number when a list driven by a LinearLayoutManager is
 * scrolled to its end. After each request it waits until the adapter's item count grows before it
 * can ask again.
 */
package ir.jalvetix.train.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener{

    int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * The item count seen when the last load finished; the count must go past it to end a pending
     * load.
     */
    private int previousTotal = 0;
    /**
     * Starts true so nothing fires until the first items arrive and raise the count above 0.
     */
    private boolean loading = true;
    private int visibleThreshold = 0;
    /**
     * The page already shown; the first onLoadMore call passes 2.
     */
    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();


        if (loading)
        {
            if (totalItemCount > previousTotal)
            {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With total 20, visible 5, first 15 and threshold 0: 20 - 5 = 15 <= 15, so page 2 is
        // requested and loading stays true until the count rises above 20.
        if (!loading && (totalItemCount - visibleItemCount)<= (firstVisibleItem + visibleThreshold))
        {
            current_page++;

            onLoadMore(current_page);

            loading = true;

        }
    }

    public abstract void onLoadMore(int current_page);
}
