/*
 * Shows a hotel's facilities in a vertical list under a toolbar whose subtitle is the hotel
 * address. onCreateView inflates the layout and stores the binding, and onViewCreated then uses
 * that binding to set up the toolbar and the list and to observe hotelInfo. hotelInfo lives in a
 * view model scoped to the hotel_pdp navigation graph, so this fragment shares it with the other
 * fragments of that graph.
 */
package com.dalrorix.app.hotel.presentation.detail.facility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import com.dalrorix.app.databinding.FragmentHotelFacilityBinding
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel
import org.koin.androidx.navigation.koinNavGraphViewModel
import com.dalrorix.core.resource.Success
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import ir.jalvetix.R

class HotelDetailFacilityFragment : Fragment(R.layout.fragment_hotel_facility) {

    lateinit var binding: FragmentHotelFacilityBinding

    val viewModel by koinNavGraphViewModel<HotelDetailViewModel>(R.id.hotel_pdp)

    val adapter = FacilityAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        // The subtitle is read once from hotelInfo's current value. If that value is not yet a
        // Success, or its detail has no address, the subtitle stays empty and this call does not
        // refresh it.
        toolbar.bindContent(
            title = getString(R.string.hotel_facilities),
            subtitle = ((viewModel.hotelInfo.value as? Success<*>)?.data as HotelDetail?)?.details?.address ?: "",
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right,
                actionButton = BackClickListener(this@HotelDetailFacilityFragment)
            )
        )
        recyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@HotelDetailFacilityFragment.adapter
            val spacing = requireContext().resources.getDimensionPixelOffset(R.dimen.spacing_s)
            addItemDecoration(FacilitySpacingDecoration(spacing))
            val spacingVertical = requireContext().resources.getDimensionPixelOffset(R.dimen.spacing_xxs)
            val spacingLast = requireContext().resources.getDimensionPixelOffset(R.dimen.spacing_l)
            // Each item gets the offsets of both decorations, because RecyclerView sums the insets
            // of all its decorations.
            addItemDecoration(
                FacilityItemDecoration(
                    spacingVertical = spacingVertical,
                    spacingLast = spacingLast
                )
            )
        }
        // Tying the observer to viewLifecycleOwner ends its updates when the view is destroyed, so
        // a view recreated from the back stack registers once rather than twice.
        viewModel.hotelInfo.observe(viewLifecycleOwner, FacilityObserver(this@HotelDetailFacilityFragment))
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_hotel_facility, container, false).apply {
        // The binding must be set here, before onViewCreated reads it, or the lateinit field
        // throws.
        binding = FragmentHotelFacilityBinding.bind(this)
    }.let {
        Logger.log(binding.root.toString())
        binding.root
    }


}
