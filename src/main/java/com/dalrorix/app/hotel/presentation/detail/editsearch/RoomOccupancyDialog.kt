package com.dalrorix.app.hotel.presentation.detail.editsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import com.dalrorix.app.utils.NumberUtils
import ir.jalvetix.R

/**
 * A room's guests: adults (at least one) and children, counted up and down; confirming hands the
 * room to [callback]. An adult added takes the adults' age the form uses (30), a child the
 * youngest age a child is counted from (2). The title and the room are kept in the arguments, so
 * the system can make the dialog again (a turned device); the callback is not, and a dialog made
 * again only closes on confirm.
 */
class RoomOccupancyDialog() : DialogFragment() {

    private var callback: ((Room) -> Unit)? = null

    constructor(title: String, room: Room, callback: (Room) -> Unit) : this() {
        arguments = bundleOf(TITLE to title, ROOM to room)
        this.callback = callback
    }

    private val adults by lazy { requireArguments().getParcelable<Room>(ROOM)!!.adults.toMutableList() }
    private val children by lazy { requireArguments().getParcelable<Room>(ROOM)!!.children.toMutableList() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_room_occupancy, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.occupancy_title).text = requireArguments().getString(TITLE)
        val adultCount = view.findViewById<TextView>(R.id.occupancy_adults)
        val childCount = view.findViewById<TextView>(R.id.occupancy_children)
        fun show() {
            adultCount.text = NumberUtils.toPersianDigits(adults.size.toString())
            childCount.text = NumberUtils.toPersianDigits(children.size.toString())
        }
        view.findViewById<View>(R.id.occupancy_adult_plus).setOnClickListener { adults.add(ADULT_AGE); show() }
        view.findViewById<View>(R.id.occupancy_adult_minus).setOnClickListener { if (adults.size > 1) adults.removeAt(adults.size - 1); show() }
        view.findViewById<View>(R.id.occupancy_child_plus).setOnClickListener { children.add(CHILD_AGE); show() }
        view.findViewById<View>(R.id.occupancy_child_minus).setOnClickListener { if (children.isNotEmpty()) children.removeAt(children.size - 1); show() }
        view.findViewById<View>(R.id.occupancy_confirm).setOnClickListener {
            callback?.invoke(Room(adults.toList(), children.toList()))
            dismiss()
        }
        show()
    }

    private companion object {
        const val ADULT_AGE = 30
        const val CHILD_AGE = 2
        const val TITLE = "title"
        const val ROOM = "room"
    }
}
