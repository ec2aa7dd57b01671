/*
 * Shows a list of badge models, one BadgeComponent per row, and passes each model's fields to its
 * badge.
 */
package com.dalrorix.uikit.component.badgecomponent.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.uikit.component.badgecomponent.BadgeComponent
import com.dalrorix.uikit.component.badgecomponent.model.BadgeComponentModel

/** The badges of a BadgeListComponent, one BadgeComponent each. */
class BadgeAdapter : RecyclerView.Adapter<BadgeAdapter.Holder>() {
    /**
     * Replaced as a whole by updateItems, never changed in place.
     */
    private var items: List<BadgeComponentModel> = emptyList()

    class Holder(val badge: BadgeComponent) : RecyclerView.ViewHolder(badge)

    fun updateItems(items: List<BadgeComponentModel>) {
        this.items = items
        // Rebinds every row, since no finer change is reported.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(BadgeComponent(parent.context).apply {
        // WRAP_CONTENT sizes each badge to its own label and icon.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.badge.setupWithColorText(item.label, item.color, item.icon, item.action, item.onClick)
    }
}
