/*
 * Binds two lists that run in parallel by position: company names and their logo addresses.
 * Whether a company is ticked comes only from whether its name is in selectedRailways. That list
 * is public and mutable, so the filter screen can change it and then call refresh to redraw every
 * tick.
 */
package com.dalrorix.app.train.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R

/** The train filter's companies: name, logo, and ticked when chosen; the filter screen handles the taps. */
class TrainRailwayAdapter(
    private val names: List<String>,
    private val logos: List<String?>,
    val selectedRailways: MutableList<String>
) : RecyclerView.Adapter<TrainRailwayAdapter.Holder>() {

    fun refresh() = notifyDataSetChanged()

    /**
     * The row count comes from names alone, so logos may be shorter than names.
     */
    override fun getItemCount() = names.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_train_railway, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = names[position]
        // A missing or null logo entry skips the image load.
        logos.getOrNull(position)?.let { ViewUtils.loadImage(it, holder.logo) }
        // The tick matches by name, so two rows with the same name are always ticked together.
        holder.checkBox.isChecked = names[position] in selectedRailways
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: AppCompatCheckBox = view.findViewById(R.id.check_box)
        val logo: ImageView = view.findViewById(R.id.railway_logo)
        val name: TextView = view.findViewById(R.id.railway_name)
    }
}
