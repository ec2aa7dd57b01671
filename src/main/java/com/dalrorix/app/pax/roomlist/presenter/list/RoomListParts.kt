package com.dalrorix.app.pax.roomlist.presenter.list

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.getDisplayName
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.getOrdinalText
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.roomlist.presenter.list.model.navigation.RoomListFragmentNavigationModel
import com.dalrorix.app.shared.model.PaxRoomModel
import ir.jalvetix.R
import kotlinx.parcelize.Parcelize

data class RoomListArgs(val navigationModel: RoomListFragmentNavigationModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RoomListArgs {
            bundle.classLoader = RoomListArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return RoomListArgs(bundle.getParcelable("navigationModel")!!)
        }
    }
}

/** The rooms of an order, each with its passengers, as handed in and as edited room by room. */
class RoomListViewModel : ViewModel() {
    var isInitialized = false
    val rooms: MutableList<PaxRoomModel> = mutableListOf()
    val oState: MutableLiveData<List<PaxRoomModel>>? = MutableLiveData()

    fun setNavigationModel(model: RoomListFragmentNavigationModel) {
        rooms.clear()
        rooms.addAll(model.rooms)
        oState?.value = rooms.toList()
    }

    /** The room at [index] takes the passengers picked for it. */
    fun updateRoom(index: Int, passengers: List<PassengerModel>) {
        if (index in rooms.indices) rooms[index] = rooms[index].copy(passengers = passengers)
        oState?.value = rooms.toList()
    }

    /** The rooms as the order takes them: each its adults, children's ages and passengers. */
    fun mergeRoomToRoomModel(): List<PaxRoomModel> =
        rooms.map { PaxRoomModel(it.adultCount, it.childrenAge, it.passengers.orEmpty()) }
}

/** The rooms handed back to the itinerary list. */
@Keep
@Parcelize
data class PaxListResultModel(val rooms: List<PaxRoomModel>) : Parcelable

/** The itinerary list the rooms go back to; of it the tree holds only the key of the result it reads. */
class DirectionsFragment {
    companion object {
        const val ARGUMENT_KEY_PAX_LIST_RESULT: String = "ARGUMENT_KEY_PAX_LIST_RESULT"
    }
}

/**
 * Goes back to [destinationId] on the back stack ([inclusive] as popBackStack takes it); with
 * [useNewStackInstance] that screen opens anew with [arguments], else it takes them as its results.
 */
fun Fragment.navigateBackTo(destinationId: Int, arguments: Bundle, inclusive: Boolean, useNewStackInstance: Boolean = false) {
    val controller = findNavController()
    controller.popBackStack(destinationId, inclusive)
    if (useNewStackInstance) {
        controller.navigate(destinationId, arguments, NavOptions.Builder().setPopUpTo(destinationId, true).build())
    } else {
        val handle = controller.currentBackStackEntry?.savedStateHandle ?: return
        arguments.keySet().forEach { @Suppress("DEPRECATION") handle[it] = arguments.get(it) }
    }
}

/** The rooms' rows: a tap opens the room's passengers. */
class RoomListAdapterListener(val fragment: RoomListFragment) {
    fun onRoom(position: Int) = fragment.openRoom(position)
}

/** Each room: its title and its passengers' names. */
class RoomListAdapter(private val listener: RoomListAdapterListener) : RecyclerView.Adapter<RoomListAdapter.RoomHolder>() {

    var rooms: List<PaxRoomModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class RoomHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RoomHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        id = R.id.roomTitleTextView
    })

    override fun getItemCount() = rooms.size

    override fun onBindViewHolder(holder: RoomHolder, position: Int) {
        val resources = listener.fragment.resources
        val title = resources.getString(R.string.room_number, resources.getOrdinalText(position + 1) ?: "-")
        val names = rooms[position].passengers.orEmpty().joinToString("، ") { it.getDisplayName(resources) }
        holder.title.text = "$title: $names"
        holder.title.setOnClickListener { listener.onRoom(holder.bindingAdapterPosition) }
    }
}

class RoomListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}

/** The rooms changed: the list shows them. */
class RoomListObserver(private val fragment: RoomListFragment) : Observer<List<PaxRoomModel>> {
    override fun onChanged(value: List<PaxRoomModel>) {
        (fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? RoomListAdapter)?.rooms = value
    }
}
