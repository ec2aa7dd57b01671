package com.dalrorix.app.global.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.model.AvailableBaseModel
import com.dalrorix.app.helper.data.train.available.model.TrainInfo
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem
import com.dalrorix.app.utils.CurrencyUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.widget.ItemClickListener
import ir.jalvetix.R

/** A product's search results, one row a result; a tap tells the listener the result and its place. */
class AvailableListAdapter(private val businessType: BusinessType, list: List<AvailableBaseModel>?) :
    RecyclerView.Adapter<AvailableListAdapter.Holder>() {

    private val items: MutableList<AvailableBaseModel> = list.orEmpty().toMutableList()
    private var listener: ItemClickListener? = null

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    fun getListSize() = items.size

    fun getItems(): List<*> = items

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_available_train, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        if (item is TrainInfo) {
            val context = holder.itemView.context
            holder.title.text = item.trainTitle
            holder.time.text = NumberUtils.toLocalDigits(item.departureTime)
            holder.price.text = context.getString(R.string.train_price, NumberUtils.toLocalDigits(NumberUtils.formatPrice(item.price.toString())), CurrencyUtils.getCurrency())
            holder.capacity.text = if (item.capacity == 0) context.getString(R.string.full_seat_train)
            else context.getString(R.string.train_capacity, NumberUtils.toLocalDigits(item.capacity.toString()))
        }
        if (item is FlightItem) {
            val context = holder.itemView.context
            holder.title.text = item.airlineName
            holder.time.text = NumberUtils.toLocalDigits(item.dateTime?.substringAfter('T')?.take(5))
            holder.price.text = context.getString(R.string.train_price, NumberUtils.toLocalDigits(NumberUtils.formatPrice(item.price.toString())), CurrencyUtils.getCurrency())
            holder.capacity.text = if (item.seatStatus == 0) context.getString(R.string.full_seat_flight)
            else context.getString(R.string.train_capacity, NumberUtils.toLocalDigits(item.seatStatus.toString()))
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(item, holder.bindingAdapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.available_title)
        val time: TextView = view.findViewById(R.id.available_time)
        val price: TextView = view.findViewById(R.id.available_price)
        val capacity: TextView = view.findViewById(R.id.available_capacity)
    }
}
