/*
 * Binds hotel entities to rows of item_hotel_list and passes a row tap to itemClickListener. The
 * owner replaces the whole list through submitItems and sets isDomestic, which chooses between the
 * Persian and English name.
 */
package com.dalrorix.app.hotel.presentation.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.hotel.data.entity.available.HotelEntity
import com.dalrorix.app.hotel.presentation.toPriceFormat
import ir.jalvetix.R

/** The hotel list's rows: each hotel's name, stars and score, and its price for the stay. */
class HotelAdapter : RecyclerView.Adapter<HotelAdapter.HotelHolder>() {

    var itemClickListener: HotelItemClickListener? = null
    /**
     * Read only at bind time, so a change shows on a row only when that row is bound again.
     */
    var isDomestic = true
    private val items = mutableListOf<HotelEntity>()

    /**
     * Copies the given hotels into the adapter's own list and redraws every row. An empty list
     * clears the rows.
     */
    fun submitItems(hotels: List<HotelEntity>) {
        items.clear()
        items.addAll(hotels)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HotelHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hotel_list, parent, false))

    override fun onBindViewHolder(holder: HotelHolder, position: Int) {
        val hotel = items[position]
        val context = holder.itemView.context
        holder.name.text = if (isDomestic) hotel.name?.fa else hotel.name?.en
        // A missing star shows as 0, and a missing score as an empty string.
        holder.info.text = context.getString(R.string.hotel_list_info, hotel.star?.toInt() ?: 0, hotel.score?.toString().orEmpty())
        // minPrice goes through toInt before formatting. A hotel without minPrice shows an empty
        // price.
        holder.price.text = hotel.minPrice?.let { context.getString(R.string.hotel_price_from, it.toInt().toPriceFormat()) }.orEmpty()
        // The listener is read when the tap happens, so one set after binding still receives it.
        holder.itemView.setOnClickListener { itemClickListener?.onHotelClicked(hotel) }
    }

    class HotelHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.hotel_list_name)
        val info: TextView = view.findViewById(R.id.hotel_list_info)
        val price: TextView = view.findViewById(R.id.hotel_list_price)
    }
}
