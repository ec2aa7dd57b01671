/*
 * Wires the tour list screen to TourPlpListViewModel. The observers turn the view model's search,
 * filters, tours and state into the toolbar, the filter button, the adapter's rows and the message
 * line. The listeners handle taps: a row opens its packages, the filter button opens the filter
 * screen with the current filters under "filter", and a sort pick starts a new load.
 * FilterResultListener reads the filters back from a result bundle under that same key and
 * searches again. The adapter and the spacing decoration draw the rows.
 */
package com.dalrorix.app.business.tour.plp.presenter.list

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.business.tour.pdp.presenter.list.model.HotelPdpNavigationModel
import com.dalrorix.app.business.tour.pdp.presenter.list.model.SearchPdpNavigationModel
import com.dalrorix.app.business.tour.plp.domain.model.TourAvailableResultModel
import com.dalrorix.app.business.tour.plp.domain.model.TourPlpItemModel
import com.dalrorix.app.business.tour.plp.domain.model.search.TourPlpFiltersModel
import com.dalrorix.app.business.tour.plp.presenter.list.model.SearchPlpListNavigationModel
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import com.dalrorix.uikit.component.dropdown.DropdownItem
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import ir.jalvetix.R

// The tour list's observers, taps and list (TourPlpListFragment).

/** The list's argument: the search it shows. */
data class TourPlpListFragmentArgs(val model: SearchPlpListNavigationModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TourPlpListFragmentArgs {
            // The class loader is set so the Parcelable under "model" can be rebuilt; the !! makes
            // a bundle without that entry throw.
            bundle.classLoader = TourPlpListFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return TourPlpListFragmentArgs(bundle.getParcelable("model")!!)
        }
    }
}

/** The route, the days and the passengers searched, in the toolbar. */
class SearchModelObserver(private val fragment: TourPlpListFragment) : Observer<SearchPlpListNavigationModel> {
    override fun onChanged(value: SearchPlpListNavigationModel) {
        // The start-area arrow navigates up, the same as the back button.
        fragment.binding.toolbar.bindContent(
            title = fragment.getString(R.string.tour_plp_list_title, value.origin.cityName, value.destination.cityName),
            showBackButton = true,
            subtitle = fragment.getString(R.string.tour_plp_list_subtitle, value.date.from, value.date.to, value.passengerCount),
            startArea = StartAreaItem(R.drawable.ic_arrow_right_filled) { fragment.findNavController().navigateUp() }
        )
    }
}

/** The filter can be opened once the server has sent something to filter by. */
class FilterObserver(private val fragment: TourPlpListFragment) : Observer<TourPlpFiltersModel> {
    override fun onChanged(value: TourPlpFiltersModel) {
        // One non-empty list out of the eight is enough; if all eight are empty, the button is
        // disabled.
        fragment.binding.filterButton.isEnabled = listOf(
            value.stars, value.priceRanges, value.transports, value.popularities,
            value.facilities, value.locations, value.categories, value.hotel
        ).any { it.isNotEmpty() }
    }
}

class ToursObserver(private val fragment: TourPlpListFragment) : Observer<List<TourPlpItemModel>> {
    /**
     * Each emission replaces the adapter's whole list.
     */
    override fun onChanged(value: List<TourPlpItemModel>) = fragment.adapter.submit(value)
}

/** Loading, a failed call's message, or the server's word that no tour was found. */
class StateObserver(private val fragment: TourPlpListFragment) : Observer<Resource<TourAvailableResultModel>?> {
    override fun onChanged(value: Resource<TourAvailableResultModel>?) {
        val binding = fragment.binding
        // The view model sets state to null before each call, so the spinner shows only while
        // loading; a Success or an ErrorResource hides it.
        binding.progressBar.visibility = if (value == null) View.VISIBLE else View.GONE
        val message = when (value) {
            is ErrorResource -> value.message.takeUnless { it.isNullOrEmpty() } ?: fragment.getString(R.string.tour_plp_list_failed)
            is Success -> if (value.data.plpItems.isEmpty() && value.data.isFinished)
                // Reached only when the search has finished with no tours. The server's own
                // message is preferred, and the local text is used if it is empty. While polling
                // goes on (isFinished false), an empty list shows no message.
                value.data.error.errorMessage.ifEmpty { fragment.getString(R.string.tour_plp_list_empty) }
            else null
            else -> null
        }
        // On failure the list is emptied, so earlier tours are not left showing under the error.
        if (value is ErrorResource) fragment.adapter.submit(emptyList())
        binding.messageText.text = message
        // A null message hides the line; any text, even one from the server, shows it.
        binding.messageText.visibility = if (message == null) View.GONE else View.VISIBLE
    }
}

class SortItemSelectedListener(private val fragment: TourPlpListFragment) : (DropdownItem) -> Unit {
    /**
     * The option's value is cast to a nullable String; the view model restarts the load in that
     * order.
     */
    override fun invoke(item: DropdownItem) = fragment.viewModel.sort(item.value as String?)
}

/** The filter screen's choice: kept, and the search made again. */
class FilterResultListener(private val fragment: TourPlpListFragment) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        // If the bundle has no filters, the current ones stay, but the search still runs again.
        @Suppress("DEPRECATION")
        bundle.getParcelable<TourPlpFiltersModel>("filter")?.let { fragment.viewModel.filter.value = it }
        // The view model ignores a null search model, so with none set nothing is loaded.
        fragment.viewModel.search(fragment.viewModel.searchModel.value)
    }
}

/** The filter button: the filter screen, with what the server offers to filter by. */
class IndexedClickListener(private val index: Int, private val fragment: TourPlpListFragment) : View.OnClickListener {
    /**
     * The filters passed are whatever the view model holds now, which is null until the first
     * tours arrive.
     */
    override fun onClick(v: View?) {
        fragment.findNavController().navigate(
            R.id.action_tourPlpList_to_tourPlpFilter, bundleOf("filter" to fragment.viewModel.filter.value)
        )
    }
}

/** A tour's packages, for the search and the tour's hotel. */
class TourPlpListItemListener(private val fragment: TourPlpListFragment) : (TourPlpItemModel) -> Unit {
    override fun invoke(tour: TourPlpItemModel) {
        // Without a search model, the tap does nothing.
        val search = fragment.viewModel.searchModel.value ?: return
        // Only the first hotel is passed on; a tour without hotels gives a hotel model whose
        // fields are all null.
        val hotel = tour.hotels.firstOrNull()
        val model = SearchPdpNavigationModel(
            search.origin, search.destination, search.date, search.rooms, search.passengerCount, tour.key,
            HotelPdpNavigationModel(hotel?.id?.toString(), hotel?.name, hotel?.image?.firstOrNull(), hotel?.star, hotel?.score, hotel?.detailURL),
            tour.personPrice
        )
        fragment.findNavController().navigate(R.id.action_tourPlpList_to_tourPdpList, bundleOf("model" to model))
    }
}

/** Space between the list's tours. */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Half the space goes above and half below, so two neighbouring rows are one full space
        // apart. With space 16: 8 + 8 between rows, and 16 at each side.
        outRect.set(space, space / 2, space, space / 2)
    }
}

/** The tours found: each one's hotel, its city and stars, and the price for one person. */
class TourPlpListAdapter(private val listener: (TourPlpItemModel) -> Unit) : RecyclerView.Adapter<TourPlpListAdapter.Holder>() {

    private var tours: List<TourPlpItemModel> = emptyList()

    fun submit(items: List<TourPlpItemModel>) {
        tours = items
        // The whole list is redrawn, with no diff.
        notifyDataSetChanged()
    }

    override fun getItemCount() = tours.size

    /**
     * The row layout's root must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tour_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tour = tours[position]
        val hotel = tour.hotels.firstOrNull()
        // Without a hotel, the row shows an empty name and city and 0 stars.
        holder.text.text = holder.text.context.getString(
            R.string.tour_plp_list_item, hotel?.name.orEmpty(), hotel?.city.orEmpty(), hotel?.star ?: 0, tour.personPrice
        )
        // The listener is set on every bind, so a recycled row reports the tour it now shows.
        holder.text.setOnClickListener { listener(tour) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
