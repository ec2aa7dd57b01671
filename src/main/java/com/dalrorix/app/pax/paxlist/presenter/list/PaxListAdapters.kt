/*
 * Builds the rows of the saved passenger list. PassengerAdapter shows a single head row once count
 * is set. PaxGroupAdapter shows a group title at position 0 followed by one row per passenger. Its
 * layout depends on selectable: either checkboxes with row taps, or edit and delete buttons. Taps
 * are routed to the listeners given to each adapter. PaxItemDecoration spaces the rows.
 */
package com.dalrorix.app.pax.paxlist.presenter.list

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model.PaxNamePriority
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import ir.jalvetix.R

/** The list's head: the seats the order asks for and the add-passenger row. */
class PassengerAdapter(private val addListener: PassengerItemClickListener) :
    RecyclerView.Adapter<PassengerAdapter.Holder>() {

    var groupListener: PassengerGroupListener? = null
    /**
     * Setting a count, or clearing it, redraws the head.
     */
    var count: PassengerCount? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Until count is set the head has no rows; after that it has exactly one.
     */
    override fun getItemCount(): Int = if (count == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pax_list_head, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        val count = count ?: return
        view.findViewById<TextView>(R.id.countTextView).apply {
            // The text is filled with the adult and child counts. Tapping it asks the group
            // listener to show the others.
            text = context.getString(R.string.pax_list_seats, count.adult, count.child)
            setOnClickListener { groupListener?.onShowOthers() }
        }
        view.findViewById<View>(R.id.addPassengerView).setOnClickListener { addListener.onAdd() }
    }
}

/**
 * One group of saved passengers: those the order takes (a chip each, and "select all") or the others
 * (the reason each can't go, with edit and delete).
 */
class PaxGroupAdapter(
    private val business: OrderSource?,
    private val selectable: Boolean,
    private val headListener: ItemListener,
    private val itemListener: ItemListener
) : RecyclerView.Adapter<PaxGroupAdapter.Holder>() {

    fun interface ItemListener {
        /** A tap on a passenger's row (or, with null, on the group's head). */
        fun onItem(item: PaxGroupItem?)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var items: List<PaxGroupItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * An empty group shows nothing, not even its title. For example, 3 passengers give 4 rows.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size + 1

    /**
     * View type 0 is the title row; every other row is a passenger.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        LayoutInflater.from(parent.context)
            .inflate(if (viewType == 0) R.layout.item_pax_group_head else R.layout.item_pax_group, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            view.findViewById<TextView>(R.id.titleTextView).setText(
                if (selectable) R.string.pax_list_selectable else R.string.pax_list_others
            )
            view.findViewById<TextView>(R.id.selectAllTextView).apply {
                isVisible = selectable
                setOnClickListener { headListener.onItem(null) }
            }
            return
        }
        // Position 0 is the title, so passengers are offset by one: position 1 is items[0].
        val item = items[position - 1]
        view.findViewById<TextView>(R.id.nameTextView).text = name(item.model)
        view.findViewById<TextView>(R.id.messageTextView).apply {
            isVisible = item.message != null
            text = item.message
        }
        view.findViewById<CheckBox>(R.id.checkBox).apply {
            isVisible = selectable
            // The checkbox mirrors the chip's selection and is not clickable, so taps go to the
            // row instead.
            isChecked = item.selectedFilterChipModel?.isSelected == true
            isClickable = false
        }
        view.findViewById<View>(R.id.deleteButton).apply {
            isVisible = !selectable
            // Delete reports through headListener with the item. The title's "select all" reports
            // through the same listener with null.
            setOnClickListener { headListener.onItem(item) }
        }
        view.findViewById<View>(R.id.editButton).apply {
            isVisible = !selectable
            setOnClickListener { itemListener.onItem(item) }
        }
        // In a selectable group, tapping anywhere on the row goes to itemListener.
        if (selectable) view.setOnClickListener { itemListener.onItem(item) }
    }

    /** The name the ticket carries: Persian where the passenger has one and the order's priority asks it. */
    private fun name(model: PassengerModel): String {
        // listOfNotNull drops missing parts, so a passenger with only namePersian gives just that
        // name.
        val persian = listOfNotNull(model.namePersian, model.lastNamePersian).joinToString(" ")
        val latin = listOfNotNull(model.name, model.lastName).joinToString(" ")
        // The Persian name is used unless the priority is LATIN, the Persian name is blank, or the
        // order is an international flight or hotel. Any of these gives the Latin name.
        return if (model.paxNamePriority != PaxNamePriority.LATIN && persian.isNotBlank() &&
            business != OrderSource.INTERNATIONAL_FLIGHT && business != OrderSource.INTERNATIONAL_HOTEL
        ) persian else latin
    }
}

class PaxItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 8 density-independent pixels below each row; at density 2.0 that is 16 pixels.
        outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}
