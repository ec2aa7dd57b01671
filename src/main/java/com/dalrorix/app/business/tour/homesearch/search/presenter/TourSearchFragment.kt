/*
 * Runs the tour search screen, with a toolbar, origin, destination and calendar fields, a room
 * list and a search button. Its view model lives in the view model store of the tour navigation
 * graph, so its state outlasts this fragment while the user moves to the origin or room editor
 * screens and back. onCreateView sets the binding, and onViewCreated then wires click listeners
 * and view-model observers onto it. The two navigate functions pass an origin id, or a room and
 * its number plus the current passenger total, to the next screens through generated directions.
 */
package com.dalrorix.app.business.tour.homesearch.search.presenter

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.databinding.FragmentTourSearchBinding
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext
import ir.jalvetix.R

class TourSearchFragment : Fragment(R.layout.fragment_tour_search) {

    /**
     * This is lateinit and only assigned in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentTourSearchBinding

    // The view model is scoped to the tour navigation graph.
    private val viewModelDelegate: Lazy<TourSearchViewModel> = lazy {
        // Because this sits inside lazy, findNavController runs only on first access, which must
        // come after the fragment is attached to a nav host; every caller in the graph then gets
        // the same instance.
        val viewModelStore = findNavController().getViewModelStoreOwner(R.id.tour).viewModelStore
        GlobalContext.get().getViewModel(
            ViewModelParameter(
                TourSearchViewModel::class,
                null,
                null,
                arguments ?: Bundle(),
                viewModelStore,
                null
            )
        )
    }
    val roomAdapterDelegate = lazy {
        // The adapter is created on first use, and its listener is given both the fragment and the
        // adapter itself.
        SelectRoomAdapter().apply {
            listener = RoomSelectionListener(this@TourSearchFragment, this)
        }
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun getViewModel() = viewModelDelegate.value


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTourSearchBinding.inflate(inflater, container, false)
        getViewModel().loadBusinessConfig(OrderSource.TOUR)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.bindContent(
            title = getString(R.string.tour_search_toolbar_title),
            showBackButton = true,
            startArea = StartAreaItem(R.drawable.ic_arrow_right_filled, BackHandler(this@TourSearchFragment)),
            backgroundColor = R.color.transparent,
            showShadow = false
        )

        binding.originEditText.setOnClickListener(OriginClickListener(4, this))
        binding.destinationEditText.setOnClickListener(DestinationClickListener(2, this))
        binding.calendarEditText.setOnClickListener(CalendarClickListener(3, this))
        binding.searchButton.setOnClickListener(SearchClickListener(2, this))
        binding.addRoomButton.setOnClickListener(AddRoomClickListener(4, this))

        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and
        // never write to a stale binding.
        getViewModel().tourState.observe(viewLifecycleOwner, SelectedOriginObserver(2, TourStateHandler(this)))
        // This event stream comes from EventHub rather than the view model, so it is not scoped to
        // the tour graph.
        EventHub.event.observe(viewLifecycleOwner, CalendarObserver(2, ActionHandler(this)))
        getViewModel().rooms.observe(viewLifecycleOwner, RoomsObserver(1, RoomsHandler(this)))
        getViewModel().destination.observe(viewLifecycleOwner, DestinationObserver(2, DestinationHandler(this)))
        getViewModel().origin.observe(viewLifecycleOwner, OriginObserver(2, OriginHandler(this)))
        getViewModel().searchEvent.observe(viewLifecycleOwner, SearchObserver(2, SearchHandler(this)))
        getViewModel().calendar.observe(viewLifecycleOwner, ErrorObserver(2, CalendarHandler(this)))
        getViewModel().error.observe(viewLifecycleOwner, LoadingObserver(2, ErrorHandler(this)))

        val params = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        val resources = view.resources
        // On Lollipop the margin stays 0. On other versions the height is read from the system
        // dimen "status_bar_height", and getIdentifier returns 0 when that dimen is missing, which
        // also gives a margin of 0.
        val statusBarHeight = if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            val resourceId = resources?.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId != null && resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        } else {
            0
        }

        // The top margin pushes the toolbar below the status bar, and requestLayout makes the new
        // params take effect.
        params.setMargins(0, statusBarHeight, 0, 0)
        binding.toolbar.layoutParams = params
        binding.toolbar.requestLayout()

        getViewModel().loadBusinessConfig(OrderSource.TOUR)

        getViewModel().navigation.observe(viewLifecycleOwner, NavigationObserver(2, NavigationHandler(this)))
    }

    fun navigateToOrigin(originId: Int?, isOriginMode: Boolean) {
        findNavController()
            .navigate(
                OriginNavDirections.actionOrigin(originId ?: 0, isOriginMode)
            )
    }

    fun navigateToRoomEditor(model: RoomModel, roomNumber: Int) {
        findNavController()
            .navigate(
                RoomNavDirections.actionRoomPassenger(
                    roomNumber,
                    model,
                    getViewModel().totalPassengerCount()
                )
            )
    }


}
