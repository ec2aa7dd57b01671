/*
 * Shows places as list rows. submit replaces the whole list and redraws all rows, and each row
 * fills its name, distance and travel time through string resources, left blank where a value is
 * missing.
 */
package com.dalrorix.app.hotel.presentation.detail.place

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.hotel.data.entity.detail.HotelPdpPlaceEntity
import ir.jalvetix.R

/** The places around the hotel, nearest first: name, distance and the time to get there. */
class PlaceAdapter : RecyclerView.Adapter<PlaceAdapter.Holder>() {

    /**
     * Readable from outside but changed only through submit, so every change redraws the list.
     */
    var places: List<HotelPdpPlaceEntity> = emptyList()
        private set

    fun submit(items: List<HotelPdpPlaceEntity>) {
        places = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_hotel_place, parent, false))

    override fun getItemCount() = places.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val place = places[position]
        val context = holder.itemView.context
        holder.name.text = place.name.orEmpty()
        // The distance goes into the resource as its toString text, with no rounding here.
        holder.distance.text = place.distance?.let { context.getString(R.string.hotel_place_distance, it.toString()) }.orEmpty()
        holder.travelTime.text = place.travelTime?.let {
            // A travel time with only one of its two values fills the other with 0 rather than
            // blanking the line.
            context.getString(R.string.hotel_place_travel_time, it.onFoot ?: 0, it.byCar ?: 0)
        }.orEmpty()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.place_name)
        val distance: TextView = view.findViewById(R.id.distance)
        val travelTime: TextView = view.findViewById(R.id.place_travel_time)
    }
}
