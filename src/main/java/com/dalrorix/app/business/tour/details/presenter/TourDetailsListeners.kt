/*
 * Backs the package details screen. TourDetailsViewModel's stateLiveData drives StatusObserver,
 * which toggles the progress bar, the error message and the buy button. Its resultLiveData reaches
 * ResultObserver and each TourDetailsTabFragment, which rebuilds its text on every result. The
 * pager makes one fresh fragment per template page, and TabConfigurator titles each tab from the
 * fragment's tabTitles. Tab fragments cast their parent to TourDetailsFragment, so they only work
 * hosted there. The buy tap reads the view model's lateinit navigationModel, which must be set
 * before then or the read throws.
 */
package com.dalrorix.app.business.tour.details.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalrorix.app.business.tour.TransportType
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsResultModel
import com.dalrorix.app.business.tour.details.presenter.model.TourDetailsNavigationModel
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.CitySelected
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.order.presenter.model.navigation.business.TourOrderCitySelectedNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.TourOrderDateSelectedNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.TourOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.TourOrderRoomModelNavigationModel
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.jalvetix.R

// The tour details screen's observers, taps, pages and tabs (TourDetailsFragment).

/** The details' argument: the package picked, with the search it was found for. */
data class TourDetailsArgsViewModel(val navigationModel: TourDetailsNavigationModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TourDetailsArgsViewModel {
            // Points the bundle at this class's loader so getParcelable can find the navigation
            // model's class while unparcelling.
            bundle.classLoader = TourDetailsArgsViewModel::class.java.classLoader
            // The untyped getParcelable is deprecated but still works; a missing key yields a null
            // navigationModel.
            @Suppress("DEPRECATION")
            return TourDetailsArgsViewModel(bundle.getParcelable("navigationModel"))
        }
    }
}

class BackClickListener(private val fragment: TourDetailsFragment) : () -> Unit {
    override fun invoke() {
        // Pops one destination off the back stack, leaving the details for the screen that opened
        // them.
        fragment.findNavController().navigateUp()
    }
}

/** Buying the package: the checkout, with the package's order (the route, days, rooms and passengers of its search). */
class ActionClickListener(private val index: Int, private val fragment: TourDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = fragment.viewModel.navigationModel
        // A city with no domainCode is passed on as an empty string rather than null.
        fun city(city: CitySelected) = TourOrderCitySelectedNavigationModel(city.domainCode.orEmpty(), city.cityName)
        // The order is built positionally from the search: origin, destination, the dates with
        // their Persian forms, one entry per room with its adults and child ages, then the
        // passenger count, search key and package id.
        val order = TourOrderNavigationModel(
            city(model.origin), city(model.destination),
            TourOrderDateSelectedNavigationModel(model.date.from, model.date.fromPersian, model.date.to, model.date.toPersian),
            model.rooms.map { TourOrderRoomModelNavigationModel(it.adultCount, it.childrenAge) },
            model.passengerCount, model.searchKey, model.id
        )
        // The order screen gets the model under the key orderFragmentNavigationModel, tagged with
        // OrderSource.TOUR.
        fragment.findNavController().navigate(
            R.id.action_tourDetails_to_order,
            bundleOf("orderFragmentNavigationModel" to OrderFragmentNavigationModel(OrderSource.TOUR, OrderDataModel.TourOrderDataModel(order)))
        )
    }
}

/** Loading, or why the details could not be had. */
class StatusObserver(private val fragment: TourDetailsFragment) : Observer<Resource<TourDetailsResultModel>?> {
    /**
     * Null means loading: progress shown, message hidden, buy disabled. An ErrorResource hides
     * progress, shows a message and keeps buy disabled. Any other resource hides both and enables
     * buy.
     */
    override fun onChanged(value: Resource<TourDetailsResultModel>?) {
        val binding = fragment.binding
        binding.progressBar.visibility = if (value == null) View.VISIBLE else View.GONE
        // A null or empty error message falls back to tour_details_failed, so ErrorResource(null)
        // still explains itself. Non-error states set the text to null.
        binding.messageText.text = (value as? ErrorResource)?.let { it.message.takeUnless { m -> m.isNullOrEmpty() } ?: fragment.getString(R.string.tour_details_failed) }
        binding.messageText.visibility = if (value is ErrorResource) View.VISIBLE else View.GONE
        binding.buyButton.isEnabled = value != null && value !is ErrorResource
    }
}

/** The details arrived: the tabs can be browsed. */
class ResultObserver(private val fragment: TourDetailsFragment) : Observer<TourDetailsResultModel> {
    /**
     * Fires on each new result, including a later refetch, and hands control to the fragment's
     * enableUserInput.
     */
    override fun onChanged(value: TourDetailsResultModel) = fragment.enableUserInput()
}

class TabConfigurator(private val fragment: TourDetailsFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // tabTitles is indexed by pager position, so it needs at least as many entries as the
        // adapter has pages.
        tab.text = fragment.tabTitles[position]
    }
}

/** Lets the tabs be tapped, or not. */
fun TabLayout.setTouchEnabled(enabled: Boolean) {
    // Tabs that getTabAt or its view leaves null are skipped rather than failing.
    for (i in 0 until tabCount) getTabAt(i)?.view?.isEnabled = enabled
}

/**
 * The pages list holds templates only and is never attached. createFragment builds a new instance
 * of the same class through its no-argument constructor, which must exist or newInstance throws.
 * It copies the template's arguments into a new Bundle so created fragments never share one.
 */
class HotelDetailsPagerAdapter(fragment: Fragment, private val pages: List<Fragment>) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = pages.size
    override fun createFragment(position: Int): Fragment = pages[position].let { page ->
        page.javaClass.getDeclaredConstructor().newInstance().also { it.arguments = page.arguments?.let { args -> Bundle(args) } }
    }
}

/**
 * Tab fragments store the constant's name and read it back with valueOf, so renaming a constant
 * breaks fragments restored from saved arguments.
 */
enum class TourDetailsTabType { ROOMS, TRANSPORTS, CANCELLATIONS, SERVICES, DOCUMENTS }

/** One tab of the details: its part of the server's details, one line each. */
class TourDetailsTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tour_details_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! throws if the fragment was not built through newInstance. The observer runs for
        // every result the parent's view model posts while this tab's view lives.
        val type = TourDetailsTabType.valueOf(requireArguments().getString(TYPE)!!)
        (parentFragment as TourDetailsFragment).viewModel.resultLiveData.observe(viewLifecycleOwner) { result ->
            view.findViewById<TextView>(R.id.tabText).text = lines(type, result).joinToString("\n")
        }
    }

    private fun lines(type: TourDetailsTabType, result: TourDetailsResultModel): List<String> = when (type) {
        // Each room gives one hotel line followed by one line per room detail. Two rooms with one
        // detail each give four lines: hotel, room, hotel, room.
        TourDetailsTabType.ROOMS -> result.rooms.flatMap { room ->
            listOf(getString(R.string.tour_details_hotel, room.hotel, room.city, room.nights, room.checkin, room.checkout)) +
                room.roomDetails.map { getString(R.string.tour_details_room, it.roomNo, it.name, it.board, it.adults, it.childs) }
        }
        TourDetailsTabType.TRANSPORTS -> result.transports.map {
            // TRAIN and BUS get their own labels; FLIGHT and any other value use the flight label.
            getString(
                R.string.tour_pdp_list_transport,
                getString(when (it.typeId) { TransportType.TRAIN -> R.string.tour_pdp_list_train; TransportType.BUS -> R.string.tour_pdp_list_bus; else -> R.string.tour_pdp_list_flight }),
                it.transportLine, it.departureCity, it.arrivalCity, it.departureTime
            )
        }
        // Each cancellation rule gives its title line, then one "title: text" line per detail
        // item.
        TourDetailsTabType.CANCELLATIONS -> result.cancellations.flatMap { c -> listOf(c.title) + c.cancellationDetailItems.map { "${it.title}: ${it.text}" } }
        TourDetailsTabType.SERVICES -> result.services.map { "${it.fa}: ${it.desc}" }
        TourDetailsTabType.DOCUMENTS -> result.documents.map { "${it.title}: ${it.text}" }
    }

    companion object {
        private const val TYPE = "type"

        /**
         * Only the type's name is stored, and onViewCreated needs it.
         */
        fun newInstance(type: TourDetailsTabType) = TourDetailsTabFragment().apply { arguments = bundleOf(TYPE to type.name) }
    }
}
