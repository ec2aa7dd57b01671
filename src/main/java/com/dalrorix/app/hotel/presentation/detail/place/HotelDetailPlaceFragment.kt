/*
 * Shows the places around a hotel under a toolbar whose subtitle is the hotel address, with a
 * button that passes this fragment to NavigationClickListener. It shares the view model scoped to
 * the hotel_pdp graph with the other detail fragments. It watches that view model's hotelInfo
 * through PlaceObserver for as long as the view exists.
 */
package com.dalrorix.app.hotel.presentation.detail.place

import app.log.Logger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalrorix.app.databinding.FragmentHotelPlaceBinding
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel
import org.koin.androidx.navigation.koinNavGraphViewModel
import com.dalrorix.core.resource.Success
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import ir.jalvetix.R

class HotelDetailPlaceFragment : Fragment(R.layout.fragment_hotel_place) {

    lateinit var binding: FragmentHotelPlaceBinding

    val viewModel by koinNavGraphViewModel<HotelDetailViewModel>(R.id.hotel_pdp)

    val adapter = PlaceAdapter()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        // The subtitle is read once, when the view is created. A hotelInfo value that is not yet a
        // Success leaves it empty.
        toolbar.bindContent(
            title = getString(R.string.hotel_place_around),
            subtitle = ((viewModel.hotelInfo.value as? Success<*>)?.data as HotelDetail?)?.details?.address ?: "",
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right,
                actionButton = PlaceBackClickListener(this@HotelDetailPlaceFragment)
            )
        )




        fabShowMap.setOnClickListener(NavigationClickListener(this@HotelDetailPlaceFragment))

        viewModel.hotelInfo.observe(viewLifecycleOwner, PlaceObserver(this@HotelDetailPlaceFragment))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_hotel_place, container, false).apply {
        // This must be set before onViewCreated runs, because that method reads the lateinit
        // binding at once.
        binding = FragmentHotelPlaceBinding.bind(this)
    }.let {
        Logger.log(binding.root.toString())
        binding.root
    }


}
