/*
 * Shows each saved passenger as a row with a name and a document code. ListAdapter diffs each
 * submitted list through Diff, so only changed rows rebind. Each bind attaches both click handlers
 * again.
 */
package com.dalrorix.app.pax.paxlistprofile.presenter.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import ir.jalvetix.R

/**
 * The saved passengers, one row each: the name (Persian where the passenger has one) and the
 * document code. A tap on the row calls onClick with the passenger and its position; a tap on the
 * more button calls onMoreClick.
 */
class PaxListProfileAdapter(
    private val onClick: (PassengerModel, Int) -> Unit,
    private val onMoreClick: (PassengerModel) -> Unit
) : ListAdapter<PassengerModel, PaxListProfileAdapter.ViewHolder>(Diff) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.text_view_pax_name)
        val document: TextView = view.findViewById(R.id.text_view_pax_document)
        val more: View = view.findViewById(R.id.image_view_more)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pax_list_profile, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val passenger = getItem(position)
        // The Persian name is used when it is not blank, otherwise the Latin name, and the result
        // is trimmed so a missing last name leaves no trailing space.
        holder.name.text = if (!passenger.namePersian.isNullOrBlank())
            "${passenger.namePersian} ${passenger.lastNamePersian.orEmpty()}".trim()
        else
            "${passenger.name.orEmpty()} ${passenger.lastName.orEmpty()}".trim()
        // The national number is used when it is non-empty, then the passport code, else the field
        // is blank.
        holder.document.text = passenger.nationalNumberIdentifications?.code?.takeIf { it.isNotEmpty() }
            ?: passenger.passportIdentifications?.code.orEmpty()
        // The position is read at tap time, so it stays current after rows move.
        holder.itemView.setOnClickListener { onClick(passenger, holder.bindingAdapterPosition) }
        holder.more.setOnClickListener { onMoreClick(passenger) }
    }

    private object Diff : DiffUtil.ItemCallback<PassengerModel>() {
        /**
         * A matching id marks the same row, and equals decides whether that row needs rebinding.
         */
        override fun areItemsTheSame(oldItem: PassengerModel, newItem: PassengerModel) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PassengerModel, newItem: PassengerModel) = oldItem == newItem
    }
}
