/*
 * Asks InboxViewModel.loadMore for the next page once the last item is visible. It keeps the
 * fragment's isLoadingMore flag set until ItemsObserver or StateObserver clears it, so no second
 * request starts in between.
 */
package com.dalrorix.app.inbox.presentation.list.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next page once the list's last message shows. */
class ScrollListener(private val fragment: InboxFragment, private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Example: with 20 items, a request starts once position 19 is visible. Scrolling in
        // either direction counts.
        if (!fragment.isLoadingMore && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            // loadMore returns false when there is no next page or a call is running, which leaves
            // the flag clear for the next scroll.
            fragment.isLoadingMore = fragment.inboxViewModel.loadMore()
        }
    }
}
