/*
 * Runs the rooms tab, whose three view models come from navigation graphs and are shared with the
 * hotel page and the search screens. Every search value the search view model holds or later gets
 * reloads the rooms for the current hotel. Every rooms state redraws the tab: a spinner while it
 * is null, a fresh adapter over the offered rooms, and a message for failures or an empty offer.
 */
package com.dalrorix.app.hotel.presentation.detail.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.hotel.data.entity.detail.HotelRoomEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelRoomResultEntity
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel
import com.dalrorix.app.hotel.presentation.toPriceFormat
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Success
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext
import kotlin.reflect.KClass

/**
 * The hotel page's rooms tab: the rooms the hotel offers for the search of the hotel graph, each
 * with its meal plan and its price for the stay; a message when none fits or the call fails.
 */
class HotelRoomsFragment : Fragment(R.layout.fragment_hotel_rooms) {

    /**
     * Lazy, so each is resolved on first use in onViewCreated, once the fragment has its
     * navigation controller.
     */
    private val detailViewModel by lazy { graphViewModel(R.id.hotel_pdp, HotelDetailViewModel::class) }
    private val roomsViewModel by lazy { graphViewModel(R.id.hotel_pdp, HotelRoomsViewModel::class) }
    private val searchViewModel by lazy { graphViewModel(R.id.hotel, HotelSearchViewModel::class) }

    /**
     * Takes the view model store of the graph's back-stack entry, which must be on the back stack,
     * and asks Koin for the type within it. Each graph so keeps one instance that outlives this
     * fragment. The fragment's arguments, or an empty bundle, go along as default arguments.
     */
    private fun <T : ViewModel> graphViewModel(graphId: Int, type: KClass<T>): T {
        val store = findNavController().getViewModelStoreOwner(graphId).viewModelStore
        return GlobalContext.get().getViewModel(ViewModelParameter(type, null, null, arguments ?: Bundle(), store, null))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rooms_list)
        val loading = view.findViewById<View>(R.id.rooms_loading)
        val message = view.findViewById<TextView>(R.id.rooms_message)
        list.layoutManager = LinearLayoutManager(requireContext())
        // LiveData hands over its current value at once, so a recreated view reloads the rooms
        // even when the search has not changed.
        searchViewModel.searchParam.observe(viewLifecycleOwner) { roomsViewModel.load(detailViewModel.hotelId, it) }
        roomsViewModel.roomsState.observe(viewLifecycleOwner) { state ->
            loading.visibility = if (state == null) View.VISIBLE else View.GONE
            val result = (state as? Success<HotelRoomResultEntity>)?.data
            // A new adapter for each state replaces the old one; nights comes from the reply's
            // request and is 0 while loading or on error.
            list.adapter = RoomAdapter(result?.rooms.orEmpty(), result?.request?.stayNo ?: 0)
            message.text = when {
                state is ErrorResource -> state.message ?: getString(R.string.hotel_rooms_failed)
                // A reply with a null or empty room list shows the no-rooms text; loading leaves
                // the message empty and hidden.
                result != null && result.rooms.isNullOrEmpty() -> getString(R.string.hotel_no_rooms)
                else -> ""
            }
            message.visibility = if (message.text.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private class RoomAdapter(val rooms: List<HotelRoomEntity>, val nights: Int) : RecyclerView.Adapter<RoomHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RoomHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hotel_room, parent, false))

        override fun getItemCount() = rooms.size

        override fun onBindViewHolder(holder: RoomHolder, position: Int) {
            val room = rooms[position]
            val context = holder.itemView.context
            // Sub-room names are joined with plus signs, so Double and Single read as Double +
            // Single; unnamed ones are skipped.
            holder.name.text = room.rooms.orEmpty().mapNotNull { it.name }.joinToString(" + ")
            holder.meal.text = room.mealPlan.orEmpty()
            holder.price.text = context.getString(R.string.hotel_room_price, (room.price ?: 0).toPriceFormat(), nights)
            holder.refund.text = context.getString(
                if (room.nonRefundable == true) R.string.hotel_non_refundable else R.string.hotel_refundable
            )
        }
    }

    private class RoomHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.room_name)
        val meal: TextView = view.findViewById(R.id.room_meal)
        val price: TextView = view.findViewById(R.id.room_price)
        val refund: TextView = view.findViewById(R.id.room_refund)
    }
}
