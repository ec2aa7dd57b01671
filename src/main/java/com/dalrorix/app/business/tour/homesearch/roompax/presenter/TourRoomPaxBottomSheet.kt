/*
 * Bottom sheet for editing the adult count, child count and child ages of one tour room. It copies
 * the pax definitions from the tour search view model into its own RoomPaxViewModel. It then seeds
 * the counts either from the room passed in the navigation arguments or from those definitions. It
 * sets the capacity, runs calculateRemaining, and binds the rows. After that, each change from the
 * LiveData observers is written back into the views. The user's taps go the other way, to the view
 * model's increment, decrement and confirm methods.
 */
package com.dalrorix.app.business.tour.homesearch.roompax.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.dalrorix.app.business.tour.homesearch.search.presenter.TourSearchViewModel
import com.dalrorix.app.databinding.BottomSheetTourRoomPaxBinding
import com.dalrorix.app.global.bottomsheet.BaseBottomSheet
import com.dalrorix.app.pax.paxevolution.domain.model.PaxType
import com.dalrorix.uikit.component.toolbar.model.EndAreaItem
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class TourRoomPaxBottomSheet : BaseBottomSheet() {
    private val navArgs: RoomPaxArgs by navArgs()

    private val roomPaxViewModel: RoomPaxViewModel by viewModel()

    /**
     * Requested with the tour navigation graph id, so this sheet reads the definitions held by the
     * search flow rather than a private copy.
     */
    private val sharedViewModel: TourSearchViewModel by graphViewModel(navGraphId = R.id.tour)

    private val adapter by lazy { ChildAgeAdapter() }
    private lateinit var binding: BottomSheetTourRoomPaxBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetTourRoomPaxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Copied first, so the view model has the definitions before any counts or the remaining
        // capacity are worked out.
        roomPaxViewModel.paxDefinitions = sharedViewModel.paxDefinitions
        navArgs.room?.let { room ->
            roomPaxViewModel.room = room
            // Child count comes from the ages list itself: a room with ages [3, 7] yields
            // childCount 2.
            roomPaxViewModel.preloadChildAges(room.childrenAge)
            roomPaxViewModel.adultCount.value = room.adultCount
            roomPaxViewModel.childCount.value = room.childrenAge.size
        }
        // Capacity and the room's counts must be set before calculateRemaining runs. When no room
        // is passed, the counts from the shared definitions are assigned first, below.
        roomPaxViewModel.roomCapacity = navArgs.maxPax

        // Each subtitle keeps its initial value when the definitions are null or hold no item of
        // that type; with several items of one type, the last label wins.
        var adultSubText = ""
        var childSubText = ""

        // Counts from the shared definitions apply only when no room was passed in
        sharedViewModel.paxDefinitions?.items?.forEach { pax ->
            when (pax.type) {
                PaxType.ADULT -> {
                    adultSubText = pax.label
                    if (roomPaxViewModel.room == null) {
                        roomPaxViewModel.adultCount.value = pax.count
                    }
                }
                PaxType.CHILD -> {
                    childSubText = pax.label
                    if (roomPaxViewModel.room == null) {
                        roomPaxViewModel.childCount.value = pax.count
                    }
                }
                else -> Unit
            }
        }
        // Runs only after capacity and both counts are set, because it works from those values.
        roomPaxViewModel.calculateRemaining()

        // A minValue of 1 keeps at least one adult in the room, while the child row below allows
        // zero.
        binding.adultPaxRowComponent.bind(
            title = getString(R.string.tour_search_adult),
            subTitle = adultSubText,
            minValue = 1,
            maxValue = roomPaxViewModel.adultCount.value.orZero,
            onIncrement = { roomPaxViewModel.incrementAdult() },
            onDecrement = { roomPaxViewModel.decrementAdult() }
        )

        binding.childPaxRowComponent.bind(
            title = getString(R.string.tour_search_child_age),
            subTitle = childSubText,
            minValue = 0,
            maxValue = roomPaxViewModel.childCount.value.orZero,
            onIncrement = { roomPaxViewModel.incrementChild() },
            onDecrement = { roomPaxViewModel.decrementChild() }
        )

        binding.toolbar.bindContent(
            title = navArgs.roomTitle.getTitleOrDefault(getString(R.string.tour_search_room)),
            endArea = EndAreaItem(
                icon = R.drawable.ic_close_filled,
                actionButton = { dismiss() }
            ),
            backgroundColor = R.color.transparent,
            showShadow = false
        )

        binding.childAgeRecyclerView.apply {
            // Child age items are laid out two per row.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(SpacingDecoration())
            adapter = this@TourRoomPaxBottomSheet.adapter
            setHasFixedSize(true)
        }

        // Each observer is tied to viewLifecycleOwner, so updates stop when the sheet's view is
        // destroyed. Text observers pass an Int straight to setSubTitle.
        roomPaxViewModel.adultPaxText.observe(viewLifecycleOwner, this::onAdultPaxTextChange)
        roomPaxViewModel.adultPaxEnabled.observe(viewLifecycleOwner, this::onAdultPaxEnableChange)
        roomPaxViewModel.childPaxText.observe(viewLifecycleOwner, this::onChildPaxTextChange)
        roomPaxViewModel.childPaxEnabled.observe(viewLifecycleOwner, this::onChildPaxEnableChange)
        roomPaxViewModel.errorMessage.observe(viewLifecycleOwner, this::onErrorMessageChange)

        // Confirmation is left entirely to the view model; the sheet does not dismiss itself here,
        // only through the toolbar's close icon.
        binding.confirmButton.setOnClickListener { roomPaxViewModel.onConfirm() }
        roomPaxViewModel.childAges.observe(
            viewLifecycleOwner,
            this::onChildAgesChange
        )
    }

    private fun onAdultPaxTextChange(adultPaxText: Int) {
        binding.adultPaxRowComponent.setSubTitle(adultPaxText)
    }

    private fun onAdultPaxEnableChange(adultPaxEnabled: Boolean) {
        binding.adultPaxRowComponent.setEnable(adultPaxEnabled)
    }

    private fun onChildPaxTextChange(childPaxText: Int) {
        binding.childPaxRowComponent.setSubTitle(childPaxText)
    }

    private fun onChildPaxEnableChange(childPaxEnabled: Boolean) {
        binding.childPaxRowComponent.setEnable(childPaxEnabled)
    }

    private fun onErrorMessageChange(errorMessage: String?) {
        // A null message clears the error text.
        binding.paxErrorTextView.text = errorMessage
    }

    private fun onChildAgesChange(childAges: List<ChildAgeItem>) {
        // Each new list replaces the adapter's whole contents.
        adapter.submitList(childAges)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
