package com.dalrorix.app.hotel.presentation.detail.place

import action.NavigationClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.FragmentHotelPlaceBinding
import ir.jalvetix.R
import model.HotelDetailResponse
import places.PlaceAdapter
import places.PlaceBackClickListener
import places.PlaceObserver
import result.Success
import toolbar.StartAreaItem
import ui.provideView
import viewmodel.HotelDetailViewModel

class HotelDetailPlaceFragment : Fragment(R.layout.fragment_hotel_place) {

    lateinit var binding: FragmentHotelPlaceBinding

    /**
     * Shares the view model scoped to the hotel_pdp graph with the other detail screens.
     */
    val viewModel by koinNavGraphViewModel<HotelDetailViewModel>(R.id.hotel_pdp)

    val adapter = PlaceAdapter()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        // The subtitle reads the current value once. It is empty when pages is not a Success or
        // has no address.
        toolbar.bindContent(
            center = getString(R.string.hotel_place_around),
            subtitle = ((viewModel.pages.value as? Success<*>)?.data as HotelDetailResponse?)?.address?.name ?: "",
            startAreaItem = StartAreaItem(
                icon = R.drawable.ic_arrow_right,
                onClickIcon = PlaceBackClickListener(this@HotelDetailPlaceFragment)
            )
        )




        fabShowMap.setOnClickListener(NavigationClickListener(this@HotelDetailPlaceFragment))

        // Bound to the view lifecycle, so no updates reach a destroyed view.
        viewModel.pages.observe(viewLifecycleOwner, PlaceObserver(this@HotelDetailPlaceFragment))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_hotel_place, container, false).apply {
        // The binding must be assigned here before onViewCreated reads it.
        binding = FragmentHotelPlaceBinding.bind(this)
    }.let {
        binding.root.provideView()
        binding.root
    }


}
