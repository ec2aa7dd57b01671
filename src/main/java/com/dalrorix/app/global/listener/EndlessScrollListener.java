package com.dalrorix.app.global.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end, once per
 * growth of the list; reset() starts the count again from the first page.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && dy > 0 && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public void reset() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }
}
