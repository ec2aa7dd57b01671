/*
 * Binds a paged list of orders to trip cards, filling each card's product label, status, route and
 * date from the order's legs and passing taps to the click handler. The paging library feeds items
 * through DIFF, which matches orders by orderId and rebinds a card only when the order's equals
 * check fails.
 */
package com.dalrorix.app.homepage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.homepage.interfaces.TripClickHandler
import com.dalrorix.app.room.entity.OrderDetail
import com.dalrorix.app.room.entity.TicketDetail
import com.dalrorix.app.utils.UiUtils
import ir.jalvetix.R

/** The trips list: one card an order (its product, status, first leg and, with two legs, the return). */
class TripAdapter(private val handler: TripClickHandler) :
    PagedListAdapter<OrderDetail, TripAdapter.TripHolder>(DIFF) {

    class TripHolder(view: View) : RecyclerView.ViewHolder(view) {
        val business: TextView = view.findViewById(R.id.trip_business)
        val status: TextView = view.findViewById(R.id.trip_status)
        val route: TextView = view.findViewById(R.id.trip_route)
        val date: TextView = view.findViewById(R.id.trip_date)
        val returnLeg: TextView = view.findViewById(R.id.trip_return)
        val more: View = view.findViewById(R.id.trip_more)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TripHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trip, parent, false))

    override fun onBindViewHolder(holder: TripHolder, position: Int) {
        // A null item, such as a paging placeholder not yet loaded, leaves the card as it was.
        val order = getItem(position) ?: return
        val context = holder.itemView.context
        holder.business.text = BusinessType.findEnumByName(order.businessType).faName
        // A full refund takes precedence, so a fully refunded order shows the refunded text
        // whatever its order status.
        holder.status.text = if (UiUtils.isFullRefund(order.refundStatus)) context.getString(R.string.refunded_text)
        else UiUtils.getOrderStatusName(order.orderStatus)
        val legs = order.details.orEmpty()
        // Cleared first because holders are reused, so an order with no legs won't keep the
        // previous card's route and date.
        holder.route.text = ""
        holder.date.text = ""
        legs.firstOrNull()?.let {
            holder.route.text = route(it)
            holder.date.text = "${it.departureDate()} ${it.departureTime()}".trim()
        }
        // The return line shows only for exactly two legs; one or three legs hide it.
        holder.returnLeg.visibility = if (legs.size == 2) View.VISIBLE else View.GONE
        if (legs.size == 2) holder.returnLeg.text = "${route(legs[1])} ${legs[1].departureDate()}"
        // Positions are read when the click happens, so they stay right after the list shifts; the
        // flag tells the handler whether the return line was tapped.
        holder.itemView.setOnClickListener { handler.cardItemClick(holder.bindingAdapterPosition, false) }
        holder.itemView.setOnLongClickListener { handler.cardItemLongClick(holder.bindingAdapterPosition, false) }
        holder.returnLeg.setOnClickListener { handler.cardItemClick(holder.bindingAdapterPosition, true) }
        holder.more.setOnClickListener { handler.actionMoreClick(holder.bindingAdapterPosition, false) }
    }

    /**
     * A leg with a hotel name shows just that name; otherwise it shows "origin - destination",
     * with a missing name left blank.
     */
    private fun route(leg: TicketDetail) =
        leg.hotelName ?: "${leg.originName.orEmpty()} - ${leg.destinationName.orEmpty()}"

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<OrderDetail>() {
            override fun areItemsTheSame(oldItem: OrderDetail, newItem: OrderDetail) = oldItem.orderId == newItem.orderId
            override fun areContentsTheSame(oldItem: OrderDetail, newItem: OrderDetail) = oldItem == newItem
        }
    }
}
