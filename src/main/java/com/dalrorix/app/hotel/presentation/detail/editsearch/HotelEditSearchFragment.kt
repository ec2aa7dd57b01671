/*
 * Lets the user change a hotel search's dates and rooms and run it again. onCreateView inflates
 * the binding, then onViewCreated wires the listeners and observers, each built with this
 * fragment, and fills the form from the search held in the shared view model. Room edits go to a
 * private copy in SearchViewModel, through RoomOccupancyDialog with RoomEditCallback for adding or
 * editing and through roomListener for removal. Dates are read back from the shared search every
 * time the view is made, while the copied rooms survive a new view.
 */
package com.dalrorix.app.hotel.presentation.detail.editsearch

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import androidx.fragment.app.setFragmentResultListener
import app.log.Logger
import com.dalrorix.app.databinding.FragmentHotelEditSearchBinding
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel
import org.koin.androidx.navigation.koinNavGraphViewModel
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel
import com.dalrorix.app.tracker.webengage.enums.DestinationType
import com.dalrorix.app.utils.DateUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.core.resource.Success
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

@SuppressLint("FragmentLiveDataObserve")
class HotelEditSearchFragment : Fragment(R.layout.fragment_hotel_edit_search) {
    lateinit var binding: FragmentHotelEditSearchBinding

    /**
     * Null until RoomsObserver sets one for the current view; showRoomDialog reads its item count
     * to number a new room.
     */
    var roomAdapter: RoomAdapter? = null

    /**
     * Scoped to the hotel_pdp nav graph; used here only to read the hotel name for the toolbar
     * subtitle.
     */
    val hotelViewModel: HotelDetailViewModel by koinNavGraphViewModel(R.id.hotel_pdp)

    /**
     * Scoped to the hotel nav graph; it is the source of the rooms and dates the form starts from.
     */
    val editSearchViewModel: HotelSearchViewModel by koinNavGraphViewModel(R.id.hotel)

    val searchViewModel: SearchViewModel by viewModel()

    val cityType = "city"

    /**
     * Row callbacks for the room list; positions index into searchViewModel's room list.
     */
    val roomListener = object : RoomListener {
        override fun onRemoveRoom(position: Int) {
            // The list is changed in place, so the LiveData still holds the same object, which is
            // why notifyObserver is called next to push it to observers again.
            searchViewModel.rooms.value?.removeAt(position)
            searchViewModel.rooms.notifyObserver()
            roomAdapter?.notifyDataSetChanged()
        }

        override fun onEditRoom(position: Int) {
            showRoomDialog(position, isNew = false)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(view.toString())
        binding.apply {
            hotelCalendar.setOnClickListener(CalendarClickListener(11, this@HotelEditSearchFragment))
            addRoom.setOnClickListener {
                // The current size is the index the new room will take, e.g. with two rooms the
                // new one gets position 2.
                showRoomDialog(searchViewModel.getRoomList().size, true)
            }
            search.setOnClickListener(SearchClickListener(11, this@HotelEditSearchFragment))
        }
        // Observed for the view's life, so a view made again (back from the calendar) adds no second observer.
        searchViewModel.rooms.observe(
            viewLifecycleOwner,
            RoomsObserver(this)
        )
        searchViewModel.searchState.observe(viewLifecycleOwner, SearchStateObserver(this))
        binding.toolbar.bindContent(
            title = getString(R.string.hotel_edit_search),
            subtitle = ((hotelViewModel.hotelInfo.value as? Success<*>)?.data as HotelDetail?)
                ?.details?.name ?: "",
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right,
                actionButton = { findNavController().popBackStack() },
            )
        )
        // The calendar screen returns its pick under this key; the listener gets this fragment to
        // update the form.
        setFragmentResultListener("CALENDAR_RESULT_KEY", CalendarResultListener(this))
        // Rooms are copied so that edits here do not change the original search until it is
        // submitted. The form's list starts empty and keeps at least one room once copied, so a
        // view made again (back from the calendar) keeps the user's edits.
        if (searchViewModel.rooms.value.isNullOrEmpty()) {
            val rooms = editSearchViewModel.searchParam.value?.rooms.orEmpty()
            // If the shared search has no rooms the form list stays empty, so the copy is tried
            // again the next time the view is made.
            searchViewModel.rooms.value = List(rooms.size) {
                rooms[it].copy()
            }.toMutableList()
        }
        // Unlike the rooms, the dates are reset from the shared search each time, so only what the
        // shared model holds shows after coming back.
        searchViewModel.checkIn.value = editSearchViewModel.checkInDate()
        searchViewModel.checkOut.value = editSearchViewModel.checkOutDate()
        showDates()
    }

    /** Writes the form's stay on the calendar button, as Persian days and months. */
    fun showDates() {
        val checkInPersianDate: String =
            PriceFormatter.convertToPersianDate(searchViewModel.getCheckInDate())
        val checkOutPersianDate: String =
            PriceFormatter.convertToPersianDate(searchViewModel.getCheckOutDate())
        // The day comes from removeMonthDayFormat's output, field 2 after splitting on "/", and
        // the month number from field 1 of the unprocessed date. For example, days 7 and 9 of
        // month 5 become Persian digit 7, month 5's name, تا, Persian digit 9 and month 5's name
        // again.
        val checkInString =
            NumberUtils.toPersianDigits(
                PriceFormatter.removeMonthDayFormat(checkInPersianDate).split("/".toRegex()).toTypedArray()[2]
            ) + " ${PriceFormatter.getMonthName(
                Integer.valueOf(checkInPersianDate.split("/".toRegex()).toTypedArray()[1])
            )} تا ${NumberUtils.toPersianDigits(
                PriceFormatter.removeMonthDayFormat(checkOutPersianDate).split("/".toRegex()).toTypedArray()[2]
            )} ${PriceFormatter.getMonthName(
                Integer.valueOf(
                    checkOutPersianDate.split("/".toRegex())
                        .toTypedArray()[1]
                )
            )}"
        binding.hotelCalendar.setText(
            checkInString
        )
    }

    /**
     * Builds the analytics properties of a search; City falls back to the keyword when empty.
     */
    fun getSearchEventProperties(
        destinationType: DestinationType,
        keyword: String,
        country: String,
        city: String,
        hotelSearchParams: HotelSearchParam
    ): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()
        map["Destination Type"] = destinationType.getName()
        map["Check-in"] = DateUtils.toAnalyticsDate(hotelSearchParams.checkIn)
        map["Check-out"] = DateUtils.toAnalyticsDate(hotelSearchParams.checkOut)
        map["Number of Nights"] = PriceFormatter.getNightCount(hotelSearchParams.checkIn, hotelSearchParams.checkOut)
        map["Number of Rooms"] = hotelSearchParams.rooms.size
        map["Keyword"] = keyword
        map["Country"] = country
        map["City"] = if (city.isNotEmpty()) city else keyword
        var passengerCount = 0

        // Counts every adult and child in all rooms, e.g. one room with 2 adults and 1 child plus
        // one with 1 adult gives 4.
        hotelSearchParams.rooms.forEachIndexed { _, room ->
            passengerCount +=
                room.adults.size
            passengerCount +=
                room.children.size
        }

        map["Passenger Count"] = passengerCount

        return map
    }

    fun showRoomDialog(
        position: Int,
        isNew: Boolean
    ) {
        // Nothing is shown if the fragment is not attached to an activity.
        activity?.supportFragmentManager?.apply {
            val title = String.format(
                Locale.ENGLISH,
                "%s %s",
                getString(R.string.room),
                NumberUtils.toPersianDigits(
                    (if (isNew) roomAdapter?.itemCount?.plus(1)!! else position + 1).toNumberText()
                )
            )
            RoomOccupancyDialog(
                title,
                if (isNew) listOf(Room().apply {
                    // A new room starts with two adult entries and no children.
                    adults = listOf(30, 30)
                    children = mutableListOf()
                })[0] else searchViewModel.getRoomList()[position],
                RoomEditCallback(position, this@HotelEditSearchFragment, isNew)
            ).show(this, RoomOccupancyDialog::class.java.name)
        }
    }

    fun stopLoading() {
        binding.search.setLoading(false)
        binding.hotelCalendar.isEnabled = true
        binding.addRoom.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and is set here, before onViewCreated and showDates read it.
        binding = FragmentHotelEditSearchBinding.inflate(inflater, container, false)
        // A view made again (back from the calendar) gets its own room adapter from RoomsObserver.
        roomAdapter = null
        return binding.root
    }
}
