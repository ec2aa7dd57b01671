/*
 * Items come from the list passed in, which is not copied, so the caller adds pages to it and must
 * notify the adapter itself; setHeader is the only change this class notifies. Once a header
 * exists, headerCount shifts every item down by one. getItemViewType, getItemCount and
 * onBindViewHolder all use it, so an item's index in the list is its position minus headerCount.
 */
package com.dalrorix.app.global.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.global.repository.model.LoyaltyScoreHistoriesResponse
import com.dalrorix.app.room.entity.loyalty.LoyaltyHistoryEntity
import ir.jalvetix.R

/**
 * The loyalty page's list: once the head is set, its first row shows the score, the level reached,
 * the next one, the score about to expire and the levels; then one row a history item, with its
 * description, date and score (signed). The list is the page's own, which it adds pages to.
 */
class LoyaltyTransactionsAdapter(
    private val activity: Activity,
    private val items: MutableList<LoyaltyScoreHistoriesResponse.Item>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setHeader, which only ever sets a non-null entity, so once the header row is
     * shown it stays.
     */
    private var header: LoyaltyHistoryEntity? = null

    fun setHeader(entity: LoyaltyHistoryEntity) {
        header = entity
        notifyDataSetChanged()
    }

    private val headerCount get() = if (header != null) 1 else 0

    /**
     * Only position 0 can be the header, and only when one is set.
     */
    override fun getItemViewType(position: Int) = if (position < headerCount) HEADER else ITEM

    override fun getItemCount() = headerCount + items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return if (viewType == HEADER) {
            HeaderHolder(inflater.inflate(R.layout.item_loyalty_header, parent, false))
        } else {
            ItemHolder(inflater.inflate(R.layout.item_loyalty_transaction, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder) {
            // A HeaderHolder is created only for position 0 with a header set, so header is
            // non-null here.
            holder.bind(header!!)
        } else if (holder is ItemHolder) {
            holder.bind(items[position - headerCount])
        }
    }

    /**
     * An inner class so it can use the activity for strings and for the level TextViews it
     * creates.
     */
    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val score: TextView = view.findViewById(R.id.loyalty_score)
        private val level: TextView = view.findViewById(R.id.loyalty_level)
        private val next: TextView = view.findViewById(R.id.loyalty_next_level)
        private val expiring: TextView = view.findViewById(R.id.loyalty_expiring)
        private val levels: LinearLayout = view.findViewById(R.id.loyalty_levels)

        fun bind(entity: LoyaltyHistoryEntity) {
            // Scores are cut to whole numbers by toLong, which truncates toward zero: 99.9 shows
            // as 99.
            score.text = activity.getString(R.string.loyalty_score_value, entity.score.toLong())
            level.text = entity.currentLevel.orEmpty()
            // The promotion text wins whenever it is non-null, even if empty; only a null falls
            // back to the next level's name.
            next.text = entity.promotionText ?: entity.nextLevel.orEmpty()
            expiring.text = activity.getString(R.string.loyalty_expiring_score, entity.expiringScore.toLong())
            // Cleared first, so rebinding the header rebuilds the level rows instead of adding a
            // second set.
            levels.removeAllViews()
            entity.historyItems.orEmpty().forEach { item ->
                levels.addView(TextView(activity).apply {
                    text = activity.getString(R.string.loyalty_level_row, item.title, item.score.toLong())
                })
            }
        }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val description: TextView = view.findViewById(R.id.loyalty_item_description)
        private val date: TextView = view.findViewById(R.id.loyalty_item_date)
        private val score: TextView = view.findViewById(R.id.loyalty_item_score)

        fun bind(item: LoyaltyScoreHistoriesResponse.Item?) {
            description.text = item?.description.orEmpty()
            // Keeps only the part before T, the date; a value without T is shown whole, and a null
            // item or date gives empty text.
            date.text = item?.occuredDateTime?.substringBefore('T').orEmpty()
            val value = (item?.score ?: 0.0).toLong()
            // Only positive values get a plus sign: 12.7 shows +12, -3.0 shows -3, and anything
            // strictly between -1 and 1 shows 0 after truncation.
            score.text = if (value > 0) "+$value" else value.toString()
        }
    }

    private companion object {
        const val HEADER = 0
        const val ITEM = 1
    }
}
