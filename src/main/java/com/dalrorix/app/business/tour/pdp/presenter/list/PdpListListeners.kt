/*
 * Drives the tour packages list screen. Observers move the view model's results, errors and
 * loading state into the binding. Listeners turn sort, filter, scroll and row taps into view-model
 * reloads or navigation. A new sort or filter result is first stored on the view model, and then
 * reload is called. Row taps build navigation bundles from the view model's search and the
 * package's first sale option, leading either to details or to the buy box.
 */
package com.dalrorix.app.business.tour.pdp.presenter.list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.business.tour.TransportType
import com.dalrorix.app.business.tour.details.presenter.model.TourDetailsNavigationModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpFiltersModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpItemModel
import com.dalrorix.app.business.tour.pdp.presenter.buybox.model.TourPdpItemsNavigationModel
import com.dalrorix.app.business.tour.pdp.presenter.list.model.HotelPdpNavigationModel
import com.dalrorix.app.business.tour.pdp.presenter.list.model.SearchPdpNavigationModel
import com.dalrorix.uikit.component.dropdown.DropdownItem
import ir.jalvetix.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// The tour packages screen's observers, taps and list (TourPdpListFragment).

/** The day a yyyy-MM-dd text names, or null. */
fun parseCalendar(date: String?, pattern: String): Calendar? = try {
    // Locale.ENGLISH keeps parsing independent of the device locale, and a null date gives null
    // without parsing. For example, "2024-05-01" with pattern yyyy-MM-dd gives a Calendar at that
    // day's midnight in the default time zone.
    date?.let { text -> SimpleDateFormat(pattern, Locale.ENGLISH).parse(text)?.let { Calendar.getInstance().apply { time = it } } }
} catch (e: ParseException) {
    // Text that does not match the pattern gives null instead of an exception.
    null
}

data class PdpListArgs(val model: SearchPdpNavigationModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PdpListArgs {
            bundle.classLoader = PdpListArgs::class.java.classLoader
            // model is nullable, so a bundle without it yields PdpListArgs(null).
            @Suppress("DEPRECATION")
            return PdpListArgs(bundle.getParcelable("model"))
        }
    }
}

class BackClickListener(private val fragment: TourPdpListFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}

/** Back to the search form, to search again. */
class SearchClickListener(private val fragment: TourPdpListFragment) : () -> Unit {
    override fun invoke() {
        // Pops every screen above the form while keeping the form itself (inclusive false).
        fragment.findNavController().popBackStack(R.id.tourSearchFragment, false)
    }
}

class ResultObserver(private val fragment: TourPdpListFragment) : Observer<List<TourPdpItemModel>> {
    override fun onChanged(value: List<TourPdpItemModel>) {
        fragment.adapter.submit(value)
        // An empty result shows the empty message. A non-empty one clears and hides the message
        // view, which also hides an earlier error.
        fragment.binding.messageText.text = if (value.isEmpty()) fragment.getString(R.string.tour_pdp_list_empty) else null
        fragment.binding.messageText.visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
    }
}

class ErrorObserver(private val fragment: TourPdpListFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        // Null means no error and changes nothing, so a message already shown stays until results
        // arrive.
        value ?: return
        // An empty error message falls back to the generic failure text.
        fragment.binding.messageText.text = value.ifEmpty { fragment.getString(R.string.tour_pdp_list_failed) }
        fragment.binding.messageText.visibility = View.VISIBLE
    }
}

class LoadingObserver(private val fragment: TourPdpListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.binding.progressBar.visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** The packages filter's choice: the first page again with it. */
class FilterResultObserver(private val fragment: TourPdpListFragment) : Observer<TourPdpFiltersModel> {
    override fun onChanged(value: TourPdpFiltersModel) {
        // The filter is stored before reload so that the reload uses it.
        fragment.viewModel.filter = value
        fragment.viewModel.reload()
    }
}

class SortSelectListener(private val fragment: TourPdpListFragment) : (DropdownItem) -> Unit {
    override fun invoke(item: DropdownItem) {
        // The item's value must be a String or null, or this cast throws ClassCastException. The
        // sort is set before reload so that the reload uses it.
        fragment.viewModel.sort = item.value as String?
        fragment.viewModel.reload()
    }
}

/** Loads the next page as the list nears its end. */
class PdpScrollListener(private val layoutManager: LinearLayoutManager, private val fragment: TourPdpListFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls count. With 20 items, loadMore is called once item 18 or later is
        // visible, and again on every further downward scroll event while that stays true.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 2) fragment.viewModel.loadMore()
    }
}

/** The hotel's page on the server, in the browser. */
class HotelDetailClickAction(private val index: Int, private val hotel: HotelPdpNavigationModel) : View.OnClickListener {
    override fun onClick(v: View) {
        // startActivity throws ActivityNotFoundException when no installed app can open the URL.
        v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(hotel.absoluteDetailURL)))
    }
}

class FilterClickAction(private val index: Int, private val fragment: TourPdpListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The current filter goes under the key "filter", which FilterArguments.fromBundle reads
        // as the filter screen's filtersModel.
        fragment.findNavController().navigate(R.id.action_tourPdpList_to_tourPdpFilter, bundleOf("filter" to fragment.viewModel.filter))
    }
}

/** A package's details, for the search and the package's offer. */
class ItemClickListener(private val fragment: TourPdpListFragment) : (TourPdpItemModel) -> Unit {
    override fun invoke(item: TourPdpItemModel) {
        val search = fragment.viewModel.searchNavigation()
        // A package with no sale option opens nothing.
        val option = item.saleOptions.firstOrNull() ?: return
        // Takes the id and total price from the first sale option and the remaining fields from
        // the view model's search model and searchKey.
        val model = TourDetailsNavigationModel(
            fragment.viewModel.searchKey, option.id, option.totalPrice, search.origin, search.destination, search.date,
            search.rooms, search.passengerCount, false, search.hotel, search.destination
        )
        fragment.findNavController().navigate(R.id.action_tourPdpList_to_tourDetails, bundleOf("navigationModel" to model))
    }
}

/** A package's buy box: the other providers' offers to choose from. */
class ItemSelectListener(private val fragment: TourPdpListFragment) : (TourPdpItemModel) -> Unit {
    override fun invoke(item: TourPdpItemModel) {
        // The buy box lists the first sale option's buyBoxSaleOptions; with no option the list is
        // empty rather than null.
        val offers = TourPdpItemsNavigationModel(item.saleOptions.firstOrNull()?.buyBoxSaleOptions.orEmpty())
        // The keys detailsModel, itemsModel and searchKey are the ones
        // TourBuyBoxBottomSheetArgs.fromBundle reads, and that method requires detailsModel to be
        // present.
        fragment.findNavController().navigate(
            R.id.action_tourPdpList_to_tourBuyBox,
            bundleOf("detailsModel" to fragment.viewModel.searchNavigation(), "itemsModel" to offers, "searchKey" to fragment.viewModel.searchKey)
        )
    }
}

/** The packages: each offer's provider, its way there and back, and its price for one person; a tap opens its details, a long press its buy box. */
class PdpListAdapter(
    private val onClick: (TourPdpItemModel) -> Unit,
    private val onSelect: (TourPdpItemModel) -> Unit
) : RecyclerView.Adapter<PdpListAdapter.Holder>() {

    private var items: List<TourPdpItemModel> = emptyList()

    fun submit(list: List<TourPdpItemModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tour_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val option = item.saleOptions.firstOrNull()
        val context = holder.text.context
        // Each transport becomes one phrase, and the phrases are joined by the '،' separator. With
        // no sale option there are none, and the text is empty.
        val transports = option?.transports.orEmpty().joinToString("، ") {
            // TRAIN and BUS get their own labels; every other typeID is labeled as a flight.
            context.getString(
                R.string.tour_pdp_list_transport,
                context.getString(when (it.typeID) { TransportType.TRAIN -> R.string.tour_pdp_list_train; TransportType.BUS -> R.string.tour_pdp_list_bus; else -> R.string.tour_pdp_list_flight }),
                it.transportLine, it.departureCity, it.arrivalCity, it.departureTime
            )
        }
        // A missing option gives an empty provider name and a price of 0. The per-person price is
        // truncated to whole units.
        holder.text.text = context.getString(
            R.string.tour_pdp_list_item, option?.provider?.name.orEmpty(), transports, (option?.personPrice ?: 0.0).toLong()
        )
        holder.text.setOnClickListener { onClick(item) }
        // Returning true consumes the long press, so it does not also trigger the click.
        holder.text.setOnLongClickListener { onSelect(item); true }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
