/*
 * Wires the tour search form's views to TourSearchViewModel and back. Click listeners forward taps
 * to view-model methods. Observer classes delegate to handler classes, which write LiveData values
 * into the fragment's binding or navigate. The calendar and a room's sheet report back by posting
 * to the shared EventHub LiveData, which ActionHandler consumes and resets to null. One-shot
 * values (searchEvent, navigation, EventHub.event) are set to null before they are acted on, so a
 * redelivery of the latest value to a re-attached observer does not repeat the action.
 */
package com.dalrorix.app.business.tour.homesearch.search.presenter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.CitySelected
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.DateSelected
import com.dalrorix.app.business.tour.plp.presenter.list.model.SearchPlpListNavigationModel
import com.dalrorix.app.helper.CalendarHelper
import dalrorix.calendar.activity.CalendarActivity
import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.interfaces.ICallbackSelectDay
import dalrorix.calendar.utils.AbstractDate
import ir.jalvetix.R

// The tour search form's taps, observers and what they do on the form (TourSearchFragment).

class OriginClickListener(private val index: Int, private val fragment: TourSearchFragment) : View.OnClickListener {
    /**
     * Each of these four listeners only forwards the tap to the fragment's view model, which
     * decides what follows, such as posting a navigation target.
     */
    override fun onClick(v: View?) = fragment.getViewModel().onOriginClick()
}

class DestinationClickListener(private val index: Int, private val fragment: TourSearchFragment) : View.OnClickListener {
    /**
     * The view model hands the destination search the current origin's cityId, which is null until
     * an origin is picked.
     */
    override fun onClick(v: View?) = fragment.getViewModel().onDestinationClick()
}

class SearchClickListener(private val index: Int, private val fragment: TourSearchFragment) : View.OnClickListener {
    /**
     * search() either posts a SearchPlpListNavigationModel to searchEvent or posts the set of
     * missing fields to error; SearchHandler and ErrorHandler react to these.
     */
    override fun onClick(v: View?) = fragment.getViewModel().search()
}

class AddRoomClickListener(private val index: Int, private val fragment: TourSearchFragment) : View.OnClickListener {
    /**
     * addRoom appends a room with one adult and no children to a copy of the list, so the rooms
     * observer fires with the new list.
     */
    override fun onClick(v: View?) = fragment.getViewModel().addRoom()
}

/** Opens the calendar for the tour's range of days; the days picked come back through EventHub. */
class CalendarClickListener(private val index: Int, private val fragment: TourSearchFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A fragment detached from its activity has nothing to launch from, so the tap is ignored.
        val activity = fragment.activity ?: return
        CalendarHelper().show(activity, false, 0L, 0L)
        // The calendar reports through a static listener, so TourDaysListener is installed before
        // CalendarActivity is started.
        CalendarActivity.selectDayListener = TourDaysListener
        fragment.startActivity(Intent(activity, CalendarActivity::class.java))
    }
}

/** Hands the calendar's first and last day on as the tour's days. */
object TourDaysListener : ICallbackSelectDay {
    override fun onCallbackSelect(
        gregorianSelectedDates: MutableList<AbstractDate>,
        shamsiSelectedDates: MutableList<AbstractDate>,
        gregorianSelectedDatesTitle: MutableList<String>,
        shamsiSelectedDatesTitle: MutableList<String>,
        calendar: CalendarType,
        fromDate: Long,
        toDate: Long,
    ) {
        // When no day is picked, no event is posted and the form keeps its previous dates.
        if (gregorianSelectedDates.isEmpty()) return
        // first() and last() give the ends of the range, so a single picked day gives the same
        // text for both. LiveData.setValue must run on the main thread, so the calendar has to
        // call back there.
        EventHub.event.value = DateSelected(gregorianSelectedDates.first().toString(), gregorianSelectedDates.last().toString())
    }
}

/** Events that other screens (the calendar, a room's sheet) hand to the tour search form. */
object EventHub {
    /**
     * Typed Any? because it carries both DateSelected and RoomModel. ActionHandler tells them
     * apart with is-checks and sets the value back to null after each one, since LiveData hands
     * its latest value to every new observer.
     */
    val event = MutableLiveData<Any?>()
}

/**
 * Each observer class implements Observer by delegating to an Observer built from its handler
 * function, so onChanged just calls the handler with the new value. The handler's type, not the
 * class name, decides which LiveData each one fits.
 */
class SelectedOriginObserver(private val index: Int, handler: TourStateHandler) : Observer<Boolean> by Observer(handler)
class CalendarObserver(private val index: Int, handler: ActionHandler) : Observer<Any?> by Observer(handler)
class RoomsObserver(private val index: Int, handler: RoomsHandler) : Observer<ArrayList<RoomModel>> by Observer(handler)
class DestinationObserver(private val index: Int, handler: DestinationHandler) : Observer<CitySelected?> by Observer(handler)
class OriginObserver(private val index: Int, handler: OriginHandler) : Observer<CitySelected?> by Observer(handler)
class SearchObserver(private val index: Int, handler: SearchHandler) : Observer<SearchPlpListNavigationModel?> by Observer(handler)
class ErrorObserver(private val index: Int, handler: CalendarHandler) : Observer<DateSelected?> by Observer(handler)
class LoadingObserver(private val index: Int, handler: ErrorHandler) : Observer<Set<TourSearchField>> by Observer(handler)
class NavigationObserver(private val index: Int, handler: NavigationHandler) : Observer<TourSearchNavigation?> by Observer(handler)

/** A tour the config has disabled can't be searched. */
class TourStateHandler(private val fragment: TourSearchFragment) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Only the search button is gated; the other fields stay tappable when the tour is
        // disabled.
        fragment.binding.searchButton.isEnabled = enabled
    }
}

/** The calendar's days, or a room its sheet confirmed (the sheet then closes), once, into the form. */
class ActionHandler(private val fragment: TourSearchFragment) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        // A DateSelected comes from TourDaysListener; setDate also clears the DATE error.
        if (event is DateSelected) {
            fragment.getViewModel().setDate(event)
            // Resetting to null stops a re-attached observer from applying the same dates twice;
            // the null then arrives here and matches neither branch.
            EventHub.event.value = null
        } else if (event is RoomModel) {
            fragment.getViewModel().setRoom(event)
            EventHub.event.value = null
            // Popping to tourSearchFragment with inclusive false closes the room sheet and any
            // screen above the form, while keeping the form itself.
            fragment.findNavController().popBackStack(R.id.tourSearchFragment, false)
        }
    }
}

class RoomsHandler(private val fragment: TourSearchFragment) : (ArrayList<RoomModel>) -> Unit {
    override fun invoke(rooms: ArrayList<RoomModel>) {
        val list = fragment.binding.roomsRecyclerView
        // The layout manager and adapter are set only on the first emission, while the list has no
        // adapter yet; later emissions only resubmit.
        if (list.adapter == null) {
            list.layoutManager = LinearLayoutManager(list.context)
            list.adapter = fragment.roomAdapterDelegate.value
        }
        fragment.roomAdapterDelegate.value.submit(rooms)
    }
}

class OriginHandler(private val fragment: TourSearchFragment) : (CitySelected?) -> Unit {
    /**
     * A null city clears the field, since setText(null) shows empty text.
     */
    override fun invoke(city: CitySelected?) = fragment.binding.originEditText.setText(city?.cityName)
}

class DestinationHandler(private val fragment: TourSearchFragment) : (CitySelected?) -> Unit {
    override fun invoke(city: CitySelected?) = fragment.binding.destinationEditText.setText(city?.cityName)
}

class CalendarHandler(private val fragment: TourSearchFragment) : (DateSelected?) -> Unit {
    /**
     * A null date clears the field; otherwise both ends are formatted into
     * R.string.tour_search_dates as DateSelected holds them.
     */
    override fun invoke(date: DateSelected?) = fragment.binding.calendarEditText.setText(
        date?.let { fragment.getString(R.string.tour_search_dates, it.from, it.to) }
    )
}

/** Names each field the search misses, and clears the others. */
class ErrorHandler(private val fragment: TourSearchFragment) : (Set<TourSearchField>) -> Unit {
    override fun invoke(missing: Set<TourSearchField>) {
        val binding = fragment.binding
        // Every field is set on each call. For example, missing = {DATE} puts the date message on
        // the calendar field and sets the origin and destination errors to null, removing any left
        // from an earlier search.
        binding.originEditText.error =
            if (TourSearchField.ORIGIN in missing) fragment.getString(R.string.tour_search_origin_empty) else null
        binding.destinationEditText.error =
            if (TourSearchField.DESTINATION in missing) fragment.getString(R.string.tour_search_destination_empty) else null
        binding.calendarEditText.error =
            if (TourSearchField.DATE in missing) fragment.getString(R.string.tour_search_date_empty) else null
    }
}

/** The search, once, to the tour list. */
class SearchHandler(private val fragment: TourSearchFragment) : (SearchPlpListNavigationModel?) -> Unit {
    override fun invoke(model: SearchPlpListNavigationModel?) {
        // Null is the reset value written below, so it is skipped.
        model ?: return
        // Cleared before navigating, so that when the form is shown again its observer, which
        // receives the latest value, does not open the list a second time.
        fragment.getViewModel().searchEvent.value = null
        fragment.findNavController().navigate(R.id.action_tourSearch_to_tourPlpList, bundleOf("model" to model))
    }
}

class NavigationHandler(private val fragment: TourSearchFragment) : (TourSearchNavigation?) -> Unit {
    override fun invoke(target: TourSearchNavigation?) {
        target ?: return
        // Cleared before acting, as with searchEvent, so coming back to the form does not repeat
        // the navigation.
        fragment.getViewModel().navigation.value = null
        // The when is exhaustive over the sealed TourSearchNavigation, so any new subtype needs a
        // branch here.
        when (target) {
            is TourSearchNavigation.City -> fragment.navigateToOrigin(target.cityId, target.isOrigin)
            is TourSearchNavigation.Room -> fragment.navigateToRoomEditor(target.room, target.roomNumber)
        }
    }
}

class BackHandler(private val fragment: TourSearchFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}

/** A tap on a room of the form opens its passengers. */
class RoomSelectionListener(private val fragment: TourSearchFragment, private val adapter: SelectRoomAdapter) : (Int) -> Unit {
    /**
     * The position comes from SelectRoomAdapter; onRoomClick ignores positions outside the rooms
     * list, including -1.
     */
    override fun invoke(position: Int) = fragment.getViewModel().onRoomClick(position)
}

object OriginNavDirections {
    /**
     * The bundle keys cityId and isSource must match the argument names the city search
     * destination reads.
     */
    fun actionOrigin(cityId: Int, isSource: Boolean): NavDirections = Directions(
        R.id.action_tourSearch_to_tourCitySearch, bundleOf("cityId" to cityId, "isSource" to isSource)
    )
}

object RoomNavDirections {
    /**
     * roomNumber is 1-based, since onRoomClick passes index + 1. bundleOf throws
     * IllegalArgumentException for a value type a Bundle cannot store.
     */
    fun actionRoomPassenger(roomNumber: Int, room: RoomModel, passengerCount: Int): NavDirections = Directions(
        R.id.action_tourSearch_to_tourRoomPax,
        bundleOf("roomNumber" to roomNumber, "room" to room, "passengerCount" to passengerCount)
    )
}

/**
 * A minimal NavDirections that carries a fixed action id and argument bundle for both direction
 * objects above.
 */
private class Directions(override val actionId: Int, override val arguments: Bundle) : NavDirections

/** The form's rooms, each with its adults and children; a tap hands its position to the listener. */
class SelectRoomAdapter : RecyclerView.Adapter<SelectRoomAdapter.Holder>() {

    /**
     * While this is null, taps on rows do nothing, since the click handler calls it only when it
     * is set.
     */
    var listener: ((Int) -> Unit)? = null
    private var rooms: List<RoomModel> = emptyList()

    /**
     * Replaces the whole list and redraws every row without diffing, so callers must pass the full
     * current list.
     */
    fun submit(items: List<RoomModel>) {
        rooms = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = rooms.size

    /**
     * The item layout's root must be a TextView; any other root fails this cast with
     * ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tour_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val room = rooms[position]
        // Rows are numbered from 1, and children are counted from childrenAge. For example, a
        // first room with 2 adults and ages [5] binds 1, 2 and 1.
        holder.text.text = holder.text.context.getString(
            R.string.tour_search_room_pax, position + 1, room.adultCount, room.childrenAge.size
        )
        // bindingAdapterPosition is read at tap time rather than captured, so it stays correct
        // after rows move. It is -1 (NO_POSITION) while the holder is unbound.
        holder.text.setOnClickListener { listener?.invoke(holder.bindingAdapterPosition) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
