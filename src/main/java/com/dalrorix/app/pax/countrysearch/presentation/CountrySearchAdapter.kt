/*
 * Shows the countries handed to submitList as one text row each and reports taps through a
 * callback the screen sets. DiffUtil matches rows by domain code.
 */
package com.dalrorix.app.pax.countrysearch.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.pax.countrysearch.domain.model.CountryModel
import ir.jalvetix.R

/**
 * The countries found, one row each with the country's Persian name where it has one; a tap
 * calls onItemClickListener with the row's position and country.
 */
class CountrySearchAdapter : ListAdapter<CountryModel, CountrySearchAdapter.ViewHolder>(Diff) {

    /**
     * Null until the screen sets it; a tap before then does nothing.
     */
    var onItemClickListener: ((Int, CountryModel) -> Unit)? = null

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_country_search, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val country = getItem(position)
        /**
         * A country with no "fa" entry, or with an empty displayName list, falls back to its name.
         */
        holder.name.text = country.displayName.firstOrNull { it.language == "fa" }?.value ?: country.name
        /**
         * The position is read when the row is tapped, not when it is bound, so it follows rows
         * that have moved since.
         */
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(holder.bindingAdapterPosition, country) }
    }

    private object Diff : DiffUtil.ItemCallback<CountryModel>() {
        /**
         * The same domain code means the same row; a change in any other field only rebinds it.
         */
        override fun areItemsTheSame(oldItem: CountryModel, newItem: CountryModel) = oldItem.domainCode == newItem.domainCode
        override fun areContentsTheSame(oldItem: CountryModel, newItem: CountryModel) = oldItem == newItem
    }
}
