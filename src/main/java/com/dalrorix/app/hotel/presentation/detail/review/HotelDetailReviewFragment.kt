/*
 * Shows a hotel's reviews in a spaced list and re-renders it whenever either the review state or
 * the hotel rating state changes. Both view models come from Koin but live in the hotel_pdp
 * navigation graph's view model store, so other destinations in that graph share the same
 * instances. The view is inflated first, the list and retry button are wired next, and then a
 * MediatorLiveData merges the two states into one observer.
 */
package com.dalrorix.app.hotel.presentation.detail.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.databinding.FragmentHotelReviewBinding
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel
import ir.jalvetix.R
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel

class HotelDetailReviewFragment :
    Fragment(R.layout.fragment_hotel_review) {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: FragmentHotelReviewBinding

    // Resolved from the view model store of the hotel_pdp navigation graph
    val reviewViewModel: HotelReviewViewModel by lazy {
        // Resolved lazily on first access because findNavController only works once the fragment
        // is in a NavHost; the Navigation library throws if hotel_pdp is not on the back stack.
        val store = findNavController().getViewModelStoreOwner(R.id.hotel_pdp).viewModelStore
        // A missing arguments bundle falls back to an empty Bundle, so the parameter is never
        // null.
        getKoin().getViewModel(
            ViewModelParameter(HotelReviewViewModel::class, null, null, arguments ?: Bundle(), store, null)
        )
    }

    // Resolved from the view model store of the hotel_pdp navigation graph
    val hotelViewModel: HotelDetailViewModel by lazy {
        val store = findNavController().getViewModelStoreOwner(R.id.hotel_pdp).viewModelStore
        getKoin().getViewModel(
            ViewModelParameter(HotelDetailViewModel::class, null, null, arguments ?: Bundle(), store, null)
        )
    }

    /**
     * Belongs to the fragment instance rather than the view, so a recreated view reuses the same
     * adapter.
     */
    val adapter = HotelReviewAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHotelReviewBinding.inflate(inflater, container, false)
        ScrollViewUtils.setUp(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            recyclerView.run {
                addItemDecoration(SpacingItemDecoration(R.dimen.spacing_m, 0))
                // The qualified name is needed because inside recyclerView.run, a bare adapter
                // would mean the RecyclerView's own property.
                adapter = this@HotelDetailReviewFragment.adapter
            }
            // A retry goes only to the review view model; the hotel rating state is left alone.
            retry.setOnClickListener { reviewViewModel.retry() }
        }
        setupObservers()
    }

    // Feeds both view model states into a single observer
    private fun setupObservers() {
        // These reads trigger the lazy view model lookups.
        val reviewLiveData = reviewViewModel.state
        val hotelLiveData = hotelViewModel.ratingState

        // Each source is added only when non-null, and each source observer gets the mediator
        // itself to push values through. The merged stream is observed with viewLifecycleOwner, so
        // updates stop when the view is destroyed.
        MediatorLiveData<Any>().apply {
            if (reviewLiveData != null) {
                addSource(reviewLiveData, FirstSourceObserver(this)::invoke)
            }
            if (hotelLiveData != null) {
                addSource(hotelLiveData, SecondSourceObserver(this)::invoke)
            }
        }.observe(
            viewLifecycleOwner,
            CombinedStateObserver(
                reviewLiveData,
                hotelLiveData,
                this@HotelDetailReviewFragment
            )
        )
    }

}
