package com.dalrorix.app.hotel.presentation.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks the list for its next page when the last rows come into view. */
class HotelScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val fragment: HotelFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3)
            fragment.listViewModel.loadNextPage()
    }
}
