/*
 * Shows the about section of a hotel, using the same view model instance as the other hotel_pdp
 * screens by resolving it through Koin against that navigation graph's store. The binding is
 * created in onCreateView. onViewCreated then fills the toolbar with the hotel name and hands
 * later hotelInfo changes to an observer bound to this fragment.
 */
package com.dalrorix.app.hotel.presentation.detail.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.log.Logger
import com.dalrorix.app.databinding.AboutBinding
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel
import com.dalrorix.core.resource.Success
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext

class HotelAboutFragment : Fragment(R.layout.fragment_hotel_about) {

    private lateinit var binding: AboutBinding

    // Shared with the other hotel detail screens through the hotel_pdp navigation graph
    private val viewModel: HotelDetailViewModel by lazy {
        val viewModelStore = findNavController().getViewModelStoreOwner(R.id.hotel_pdp).viewModelStore
        GlobalContext.get().getViewModel(
            ViewModelParameter(HotelDetailViewModel::class, null, null, arguments ?: Bundle(), viewModelStore, null)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AboutBinding.inflate(inflater, container, false)
        Logger.log(binding.root.toString())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.bindContent(
            title = getString(R.string.hotel_about),
            subtitle = (viewModel.hotelInfo.value as? Success<HotelDetail>)?.data?.details?.name.orEmpty(),
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right,
                actionButton = AboutBackAction(this),
            )
        )
        // AboutDataObserver gets every later hotelInfo value while the view exists, but the
        // toolbar subtitle set above is not refreshed by it.
        viewModel.hotelInfo.observe(viewLifecycleOwner, Observer(AboutDataObserver(this)))
    }


    companion object {
        private const val DEFAULT_VALUE = 0
    }

}
