package com.dalrorix.app.hotel.presentation.detail.facility

import android.graphics.Rect
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import androidx.lifecycle.Observer

/** The facilities screen's back button: back to the hotel's page. */
class BackClickListener(private val fragment: HotelDetailFacilityFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}

/** Lists the loaded hotel's facilities (none while the page loads or when it failed). */
class FacilityObserver(private val fragment: HotelDetailFacilityFragment) : Observer<Resource<HotelDetail>?> {
    override fun onChanged(value: Resource<HotelDetail>?) {
        fragment.adapter.submit((value as? Success<HotelDetail>)?.data?.facilities.orEmpty())
    }
}

/** Keeps [spacing] on both sides of every facility. */
class FacilitySpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing
        outRect.right = spacing
    }
}

/** Keeps [spacingVertical] above every facility and [spacingLast] below the last one. */
class FacilityItemDecoration(private val spacingVertical: Int, private val spacingLast: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = spacingVertical
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) spacingLast else 0
    }
}
