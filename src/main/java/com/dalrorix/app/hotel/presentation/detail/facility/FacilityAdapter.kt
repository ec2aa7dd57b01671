/*
 * Shows each facility of a hotel as a list row. submit swaps in the whole list and redraws every
 * row. Each bound row takes the Persian text of a name and falls back to English. A row's group
 * heading shows only where its group differs from the row before, so a run of facilities in one
 * group reads as one section.
 */
package com.dalrorix.app.hotel.presentation.detail.facility

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.hotel.data.entity.detail.HotelPdpFacilityEntity
import ir.jalvetix.R

/** The hotel's facilities in the server's order; a group's title heads its first facility. */
class FacilityAdapter : RecyclerView.Adapter<FacilityAdapter.Holder>() {

    private var facilities: List<HotelPdpFacilityEntity> = emptyList()

    fun submit(items: List<HotelPdpFacilityEntity>) {
        facilities = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_hotel_facility, parent, false))

    override fun getItemCount() = facilities.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val facility = facilities[position]
        val group = facility.groupName?.name.let { it?.fa ?: it?.en }
        val previousGroup = facilities.getOrNull(position - 1)?.groupName?.name.let { it?.fa ?: it?.en }
        holder.group.text = group.orEmpty()
        // Rows in groups A, A, B show the heading at 0, hide it at 1 and show B at 2; an empty or
        // missing group never shows a heading.
        holder.group.visibility = if (group.isNullOrEmpty() || position > 0 && group == previousGroup) View.GONE else View.VISIBLE
        holder.name.text = facility.name?.fa ?: facility.name?.en.orEmpty()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val group: TextView = view.findViewById(R.id.facility_group)
        val name: TextView = view.findViewById(R.id.facility_name)
    }
}
