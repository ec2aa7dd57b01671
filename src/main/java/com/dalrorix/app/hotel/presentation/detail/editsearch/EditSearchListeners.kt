package com.dalrorix.app.hotel.presentation.detail.editsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import com.dalrorix.app.utils.DateUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import dalrorix.calendar.dates.CalendarDate
import dalrorix.calendar.model.CalendarConfig
import ir.jalvetix.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** A room of the list: edit it, or take it out. */
interface RoomListener {
    fun onRemoveRoom(position: Int)
    fun onEditRoom(position: Int)
}

/** The rooms of the search: each room's guests, to edit or remove (the only room stays). */
class RoomAdapter(private val listener: RoomListener) : RecyclerView.Adapter<RoomAdapter.Holder>() {

    var rooms: List<Room> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_hotel_edit_room, parent, false))

    override fun getItemCount() = rooms.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val room = rooms[position]
        holder.guests.text = NumberUtils.toPersianDigits(
            holder.itemView.context.getString(R.string.hotel_room_guests, position + 1, room.adults.size, room.children.size)
        )
        holder.guests.setOnClickListener { listener.onEditRoom(holder.bindingAdapterPosition) }
        holder.remove.visibility = if (rooms.size > 1) View.VISIBLE else View.GONE
        holder.remove.setOnClickListener { listener.onRemoveRoom(holder.bindingAdapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val guests: TextView = view.findViewById(R.id.edit_room_guests)
        val remove: View = view.findViewById(R.id.edit_room_remove)
    }
}

/** Shows the form's rooms. */
class RoomsObserver(private val fragment: HotelEditSearchFragment) : Observer<MutableList<Room>> {
    override fun onChanged(value: MutableList<Room>) {
        val adapter = fragment.roomAdapter ?: RoomAdapter(fragment.roomListener).also {
            fragment.roomAdapter = it
            fragment.binding.rooms.adapter = it
        }
        adapter.rooms = value
        adapter.notifyDataSetChanged()
    }
}

/** A room from the occupancy dialog: added at the end, or in place of the one edited. */
class RoomEditCallback(
    private val position: Int,
    private val fragment: HotelEditSearchFragment,
    private val isNew: Boolean
) : (Room) -> Unit {
    override fun invoke(room: Room) {
        val rooms = fragment.searchViewModel.getRoomList()
        if (isNew) rooms.add(room) else rooms[position] = room
        fragment.searchViewModel.rooms.value = rooms
    }
}

/** Opens the calendar on the form's stay, as a range. */
class CalendarClickListener(val id: Int, private val fragment: HotelEditSearchFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val config = CalendarConfig(
            isRange = true,
            startDate = PriceFormatter.millis(fragment.searchViewModel.getCheckInDate()),
            endDate = PriceFormatter.millis(fragment.searchViewModel.getCheckOutDate())
        )
        fragment.findNavController().navigate(R.id.general, bundleOf("KEY_CALENDER_CONFIG" to config))
    }
}

/** The calendar's chosen range becomes the form's stay. */
class CalendarResultListener(private val fragment: HotelEditSearchFragment) : (String, Bundle) -> Unit {
    override fun invoke(key: String, result: Bundle) {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val dates = result.getSerializable("EXTRA_SELECTED_DATES") as? List<CalendarDate> ?: return
        if (dates.size < 2) return
        fragment.searchViewModel.checkIn.value = PriceFormatter.serverDate(dates[0].millis())
        fragment.searchViewModel.checkOut.value = PriceFormatter.serverDate(dates[1].millis())
        fragment.showDates()
    }
}

/** Searches the form's stay and rooms for the searched destination. */
class SearchClickListener(val id: Int, private val fragment: HotelEditSearchFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.binding.search.setLoading(true)
        fragment.binding.hotelCalendar.isEnabled = false
        fragment.binding.addRoom.isEnabled = false
        fragment.searchViewModel.search(fragment.editSearchViewModel.destination())
    }
}

/** A search the server took becomes the hotel graph's search, and the form closes; a refused one is told. */
class SearchStateObserver(private val fragment: HotelEditSearchFragment) : Observer<Resource<HotelSearchParam>?> {
    override fun onChanged(value: Resource<HotelSearchParam>?) {
        when (value) {
            is Success -> {
                fragment.stopLoading()
                fragment.editSearchViewModel.setHotelSearchParam(value.data)
                fragment.findNavController().popBackStack()
            }
            is ErrorResource -> {
                fragment.stopLoading()
                Toast.makeText(fragment.requireContext(), value.message ?: fragment.getString(R.string.hotel_search_failed), Toast.LENGTH_LONG).show()
            }
            else -> Unit
        }
    }
}

/** Tells the observers of a list changed in place. */
fun <T> MutableLiveData<T>.notifyObserver() {
    value = value
}

/** The number as the room titles write it. */
fun Int.toNumberText() = toString()

/** The form's dates as it writes them: Persian dates of server dates (yyyy-MM-dd), and the stay's nights. */
object PriceFormatter {

    fun convertToPersianDate(serverDate: String): String = DateUtils.formatDate(serverDate)

    /** A date without its leading zeros ("1402/01/05" -> "1402/1/5"). */
    fun removeMonthDayFormat(date: String) = date.split("/").joinToString("/") { it.toIntOrNull()?.toString() ?: it }

    fun getMonthName(month: Int) = DateUtils.getMonthName(month)

    fun getNightCount(checkIn: String, checkOut: String) = TimeUnit.MILLISECONDS.toDays(millis(checkOut) - millis(checkIn)).toInt()

    fun millis(serverDate: String): Long = runCatching { format().parse(serverDate)!!.time }.getOrDefault(0L)

    fun serverDate(millis: Long): String = format().format(Date(millis))

    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply { timeZone = TimeZone.getDefault() }
}
