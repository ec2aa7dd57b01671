package com.dalrorix.app.global.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.homepage.enums.ProfileItemType
import ir.jalvetix.R

/**
 * The profile's menu: the action items first (signing in, for a guest), then each group of items
 * after a divider; a tap hands the item to [onClick].
 */
class ProfileListAdapter(
    private val actions: List<ProfileItemType>,
    private val groups: List<List<ProfileItemType>>,
    private val onClick: (ProfileItemType) -> Unit
) : RecyclerView.Adapter<ProfileListAdapter.Holder>() {

    /** The rows in order: an item, or null for a group's divider. */
    private val rows: List<ProfileItemType?>
        get() = actions + groups.flatMap { listOf<ProfileItemType?>(null) + it }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int) = if (rows[position] == null) DIVIDER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(
            if (viewType == DIVIDER) R.layout.item_profile_divider else R.layout.item_profile_menu, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = rows[position] ?: return
        (holder.itemView as TextView).setText(item.title)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = rows.size

    private companion object {
        const val ITEM = 0
        const val DIVIDER = 1
    }
}
