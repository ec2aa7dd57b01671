/*
 * Holds the train results screen's helpers: holders, listeners and observers that TrainFragment
 * wires to its view models. The shared PlpViewModel's two legs reach TrainViewModel through
 * DepartTripsObserver and ReturnTripsObserver. TrainViewModel's filtered and sorted list then
 * reaches TrainItemsObserver, which fills TrainAdapter and the sticky header. Tapping a row writes
 * the pick into the TrainPdpSelection resolved from Koin, then opens the detail. Failures go
 * through ErrorStateObserver to TrainViewModel.onError, which stops the loading state and empties
 * the list. Back, edit and date taps all lead to the same back helper.
 */
package com.dalrorix.app.train.plp.presentation

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.databinding.TrainBinding
import com.dalrorix.app.helper.restapi.trainservice.available.data.TrainAvailableDeparting
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.app.train.pdp.presentation.main.TrainPdpSelection
import com.dalrorix.app.train.repository.model.SortBy
import com.dalrorix.app.utils.CurrencyUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.utils.ViewUtils
import com.google.gson.Gson
import ir.jalvetix.R
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent

/** The results' sticky header: its binding and context. */
class StickyHolder {
    var binding: Any? = null
    var context: android.content.Context? = null
}

/**
 * NavigationEventObserver reads the isComeFromFlight and isComeFromBus flags from this bundle, and
 * treats a missing bundle as false for both.
 */
class ArgumentsHolder {
    var bundle: Bundle? = null
}

class ViewContextHolder(val page: Int, val state: Int) {
    var binding: TrainBinding? = null
    var context: android.content.Context? = null
}

class HeaderHolder {
    var binding: TrainBinding? = null
}

class BottomSheetHolder {
    var binding: TrainBinding? = null
}

/** A dialog the results show over themselves. */
class DialogController

/** Checks of the search form's input, which the results hand back to. */
class BusInputValidator

/** The argument under which a results screen gets its search. */
object BundleKeys {
    const val SEARCH_REQUEST = "train_search_params"
}

/** The parameters of the screen last shown, for its events. */
object ScreenParams {
    var params: Map<String, Any?>? = null
}

object BundleUtils {
    /**
     * Each key maps to its value through the untyped Bundle.get, so values keep whatever type was
     * stored. An empty bundle gives an empty map.
     */
    @Suppress("DEPRECATION")
    fun toParams(bundle: Bundle): Map<String, Any?> = bundle.keySet().associateWith { bundle.get(it) }
}

/** Reads a model from its JSON text. */
class JsonConverter {
    /**
     * A new Gson is built on each call. The result must be cast to the class passed, and malformed
     * JSON makes Gson throw rather than return null.
     */
    fun parse(type: Class<*>, json: String): Any? = Gson().fromJson(json, type)
}

/** The Koin graph's root scope, and its definitions by class. */
object Injector {
    /**
     * Reaches the root scope through Koin's scope registry, which needs the internal-API opt-in.
     * GlobalContext.get() throws if Koin has not been started.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun rootScope(): Scope = GlobalContext.get().scopeRegistry.rootScope
    /**
     * The returned Lazy resolves the definition only when its value is first read.
     */
    fun inject(type: Class<*>): Lazy<Any> = KoinJavaComponent.inject(type)
}

object LayoutUtils {
    fun <T : ViewModel> resolveViewModel(scope: Scope, parameters: ViewModelParameter<T>): T = scope.getViewModel(parameters)

    /** Space under each row of the list. */
    fun addItemSpacing(space: Int, list: RecyclerView) = list.addItemDecoration(object : RecyclerView.ItemDecoration() {
        // Only the bottom offset is set, so every row, the last included, gets the space below it.
        // Each call adds another decoration, and their offsets add up.
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = space
        }
    })
}

object KoinExtensions {
    /**
     * The view model comes from the root scope. The fragment's arguments, or an empty Bundle when
     * it has none, are handed over as its saved state, with no extra parameters.
     */
    fun <T : ViewModel> getViewModel(fragment: Fragment, owner: () -> ViewModelOwner, type: KClass<T>, qualifier: Qualifier?): T =
        Injector.rootScope().getViewModel(qualifier, { fragment.arguments ?: Bundle() }, owner, type, null)
}

/** A search's events: its route, days and passengers. */
object SearchEventDetails {
    /**
     * Any of these values may be null; they are passed on as they are.
     */
    fun build(request: SearchTrainRequest): Map<String, Any?> = mapOf(
        "origin" to request.origin, "destination" to request.destination, "departure_date" to request.departureDate,
        "return_date" to request.returnDate, "passenger_count" to request.passengers
    )
}

object SearchParamsBuilder {
    /**
     * Adds is_round_trip to the search's map. With map +, a duplicate key would take the
     * right-hand value, but no key here repeats.
     */
    fun build(request: SearchTrainRequest): Map<String, Any?> = SearchEventDetails.build(request) + ("is_round_trip" to request.isReturn)
}

/** The toolbar's back, and the system's: back to the search form. */
class BackClickListener(private val page: Int, private val fragment: TrainFragment) : View.OnClickListener {
    override fun onClick(view: View) = back(fragment)
}

class TrainBackPressedCallback(private val fragment: TrainFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = back(fragment)
}

private fun back(fragment: TrainFragment) {
    // navigateUp returns false when there is nothing to pop, for example when the results are the
    // graph's start. The activity is then finished, so back still leaves the screen.
    if (!fragment.findNavController().navigateUp()) fragment.requireActivity().finish()
}

/** The filter button: compartments only, or every train again. */
class FilterClickListener(private val page: Int, private val fragment: TrainFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.trainViewModel.toggleCompartmentFilter()
}

/** The sort button: the next order of the list. */
class SortClickListener(private val page: Int, private val fragment: TrainFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.trainViewModel.nextSort()
}

class PreviousDayClickListener(private val page: Int, private val fragment: TrainFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.changeDate(false)
}

class NextDayClickListener(private val page: Int, private val fragment: TrainFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.changeDate(true)
}

/** Editing the search, or its days: back to the search form. */
class EditSearchClickListener(private val page: Int, private val fragment: TrainFragment) : View.OnClickListener {
    /**
     * The date taps go to the same place, so changing either day means going back to the form.
     */
    override fun onClick(view: View) = back(fragment)
}

class DepartDateAction(private val fragment: TrainFragment) : () -> Unit {
    override fun invoke() = back(fragment)
}

class ReturnDateAction(private val fragment: TrainFragment) : () -> Unit {
    override fun invoke() = back(fragment)
}

/**
 * Runs whatever action it was built with, such as DepartDateAction; ReturnDateClickListener works
 * the same way.
 */
class DepartDateClickListener(private val page: Int, private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = action()
}

class ReturnDateClickListener(private val page: Int, private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = action()
}

/** The trains of the leg: company and wagon, departure and arrival, the fare. */
class TrainAdapter : RecyclerView.Adapter<TrainAdapter.Holder>() {

    /**
     * While this is null, tapping a row does nothing.
     */
    var onItemClick: ((TrainAvailableDeparting) -> Unit)? = null
    /**
     * Setting this does not redraw the list; the caller must notify the adapter, as
     * TrainItemsObserver does.
     */
    var items: List<TrainAvailableDeparting> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.trainTitle)
        val time: TextView = view.findViewById(R.id.trainTime)
        val price: TextView = view.findViewById(R.id.trainPrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_train_plp, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val train = items[position]
        // listOfNotNull drops a null company or wagon, so no "null" text appears. If both are
        // null, the title is empty.
        holder.title.text = listOfNotNull(train.companyName, train.wagonName).joinToString(" ")
        // For a time such as yyyy-MM-ddTHH:mm:ss, drop(11).take(5) keeps HH:mm. The departure and
        // arrival times are joined with " - ", and a missing one leaves the other alone. The
        // digits are then localized.
        holder.time.text = NumberUtils.toLocalDigits(listOfNotNull(train.departureDateTime, train.arrivalDateTime)
            .joinToString(" - ") { it.drop(11).take(5) })
        // The cost's text is first turned into local digits, then formatted as a price, and the
        // currency follows after a space.
        holder.price.text = "${ViewUtils.formatPrice(NumberUtils.toLocalDigits(train.cost.toString()))} ${CurrencyUtils.getCurrency()}"
        // The listener is set again on each bind, so a recycled holder opens the train now shown
        // rather than the one it held before.
        holder.itemView.setOnClickListener { onItemClick?.invoke(train) }
    }

    override fun getItemCount() = items.size
}

/** A tapped train is the leg's pick; its detail opens with the train's badges as promotions. */
class TrainItemClickHandler(private val fragment: TrainFragment) : (TrainAvailableDeparting) -> Unit {
    override fun invoke(train: TrainAvailableDeparting) {
        // This is the selection TrainPDPViewModel reads; it shows the returning train whenever one
        // is set.
        val selection = KoinJavaComponent.get<TrainPdpSelection>(TrainPdpSelection::class.java)
        // isGo is true on a one-way search or while no departing train is picked. Setting
        // departingTrain here makes the next tap on a round trip pick the return.
        if (fragment.trainViewModel.isGo()) {
            selection.departingTrain = train
            // Clears any earlier return pick, so the detail shows the departing train just picked
            // rather than the stale return.
            selection.returningTrain = null
        } else {
            selection.returningTrain = train
        }
        fragment.findNavController().navigate(
            R.id.action_trainFragment_to_trainPDPFragment,
            bundleOf("promotion_key" to ArrayList(train.badges.orEmpty()))
        )
    }
}

class TrainItemsObserver(private val fragment: TrainFragment) : (List<TrainAvailableDeparting>) -> Unit {
    override fun invoke(trains: List<TrainAvailableDeparting>) {
        fragment.trainAdapter.items = trains
        fragment.trainAdapter.notifyDataSetChanged()
        val binding = fragment.binding
        val request = fragment.trainViewModel.createSearchRequest()
        val go = fragment.trainViewModel.isGo()
        // On the return leg, the route is shown reversed, from the destination back to the origin.
        binding.viewTrainSticky.routeText.text = if (go) "${request.fromShowName} - ${request.toShowName}" else "${request.toShowName} - ${request.fromShowName}"
        // A null date shows as empty text.
        binding.viewTrainSticky.layoutDates.buttonDepartDate.text = NumberUtils.toLocalDigits(request.departureDate.orEmpty())
        binding.viewTrainSticky.layoutDates.buttonReturnDate.text = NumberUtils.toLocalDigits(request.returnDate.orEmpty())
        // The empty text shows only when there are no trains, no loading and no error.
        // TrainViewModel.list hides loading before posting items once the departing trips have
        // arrived, so the progress bar is already gone when this runs.
        binding.emptyText.visibility = if (trains.isEmpty() && binding.progressBar.visibility != View.VISIBLE &&
            binding.errorText.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }
}

class LoadingStateObserver(private val fragment: TrainFragment) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        fragment.binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }
}

/** The departing leg's day moved: its search runs again. */
class NavigationEventObserver(private val fragment: TrainFragment) : (SearchTrainRequest?) -> Unit {
    override fun invoke(request: SearchTrainRequest?) {
        // A null request is skipped. Otherwise the search runs again with the argument flags, and
        // its results come back through DepartTripsObserver.
        request ?: return
        fragment.plpViewModel.searchTrains(request,
            fragment.argumentsHolder.bundle?.getBoolean("isComeFromFlight", false) ?: false,
            fragment.argumentsHolder.bundle?.getBoolean("isComeFromBus", false) ?: false)
    }
}

class DepartTripsObserver(private val fragment: TrainFragment) : (List<TrainAvailableDeparting>) -> Unit {
    /**
     * setDepartTrips also marks the results as loaded, which lets TrainViewModel.list clear the
     * loading state.
     */
    override fun invoke(trains: List<TrainAvailableDeparting>) = fragment.trainViewModel.setDepartTrips(trains)
}

class ReturnTripsObserver(private val fragment: TrainFragment) : (List<TrainAvailableDeparting>) -> Unit {
    /**
     * Unlike the departing trips, the returning trips do not mark the results as loaded.
     */
    override fun invoke(trains: List<TrainAvailableDeparting>) = fragment.trainViewModel.setReturnTrips(trains)
}

/** A failed search: its message, and no trains. */
class ErrorStateObserver(private val fragment: TrainFragment) : (String?) -> Unit {
    override fun invoke(message: String?) {
        // searchTrains posts null when it starts, which hides an earlier error.
        fragment.binding.errorText.visibility = if (message == null) View.GONE else View.VISIBLE
        fragment.binding.errorText.text = message
        // The error text is made visible before onError empties the list, so TrainItemsObserver
        // then keeps the empty text hidden.
        if (message != null) fragment.trainViewModel.onError()
    }
}

class TrackingEventObserver(private val fragment: TrainFragment) : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) = fragment.trackingViewModel.sendPageView(params)
}

class FilterStateObserver(private val fragment: TrainFragment) : (Boolean) -> Unit {
    override fun invoke(filtered: Boolean) {
        fragment.binding.filterLayout.buttonFilter.isSelected = filtered
    }
}

class SortStateObserver(private val fragment: TrainFragment) : (SortBy?) -> Unit {
    override fun invoke(sort: SortBy?) {
        // Price and DepartureTime get their own labels; Default, or null when no sort is set,
        // shows the default label.
        fragment.binding.filterLayout.buttonSort.text = fragment.getString(when (sort) {
            SortBy.Price -> R.string.train_sort_price
            SortBy.DepartureTime -> R.string.train_sort_time
            else -> R.string.train_sort_default
        })
    }
}
