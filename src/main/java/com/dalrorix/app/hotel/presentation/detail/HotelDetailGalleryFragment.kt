/*
 * Shows a hotel's image gallery and shares the hotel detail view model with the other screens in
 * the hotel_pdp navigation graph, resolving it through Koin from that graph's store. The view is
 * inflated into a binding before onViewCreated, which sets up the toolbar, gives the adapter a
 * listener bound to this fragment and observes the gallery data.
 */
package com.dalrorix.app.hotel.presentation.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.log.Logger
import com.dalrorix.app.databinding.GalleryBinding
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.core.resource.Success
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext

class HotelDetailGalleryFragment : Fragment(R.layout.fragment_hotel_gallery) {

    private lateinit var binding: GalleryBinding
    val adapter = GalleryAdapter()

    // Shared with the other hotel detail screens through the hotel_pdp navigation graph
    private val viewModel: HotelDetailViewModel by lazy {
        // Lazy, so the navigation controller is looked up only on first access in onViewCreated;
        // the Navigation library throws if the hotel_pdp graph is not on the back stack.
        val viewModelStore = findNavController().getViewModelStoreOwner(R.id.hotel_pdp).viewModelStore
        GlobalContext.get().getViewModel(
            ViewModelParameter(HotelDetailViewModel::class, null, null, arguments ?: Bundle(), viewModelStore, null)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned here because onViewCreated reads it; false leaves attaching the
        // root to the fragment manager.
        binding = GalleryBinding.inflate(inflater, container, false)
        Logger.log(binding.root.toString())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.bindContent(
            title = getString(R.string.image_gallery),
            subtitle = (viewModel.hotelInfo.value as? Success<HotelDetail>)?.data?.details?.name.orEmpty(),
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right,
                actionButton = GalleryBackAction(this),
            )
        )

        adapter.listener = GalleryImageListener(this)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // updates do not reach a binding from an earlier view.
        viewModel.galleryData.observe(viewLifecycleOwner, Observer(GalleryDataObserver(this)))
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
