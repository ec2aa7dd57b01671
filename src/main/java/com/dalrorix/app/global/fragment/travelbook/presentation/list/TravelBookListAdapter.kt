/*
 * Lists the cards a caller builds, each a card model paired with a download status, and redraws
 * all of them on every submitItems. A tap passes only the card's position on to
 * TravelBookItemClickListener. That listener looks the book up in the view model's state, so the
 * submitted list must keep the same order as the books held there.
 */
package com.dalrorix.app.global.fragment.travelbook.presentation.list

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.global.fragment.travelbook.presentation.TravelBookItemClickListener
import ir.jalvetix.R

/** What a travel book's card says. */
data class TravelBookCardModel(val title: String, val description: String)

/** Whether a book's file is in the app's files already, and the word its card shows for it. */
enum class DownloadStatus(@StringRes val text: Int) {
    /**
     * Each status carries the string resource that its card's status line shows.
     */
    FILE_EXISTS(R.string.travel_book_downloaded),
    NOT_DOWNLOADED(R.string.travel_book_not_downloaded)
}

data class DownloadStatusItem(val status: DownloadStatus)

/** The travel books' cards, in the order given; a tap hands the card's position to [listener]. */
class TravelBookListAdapter(private val listener: TravelBookItemClickListener) :
    RecyclerView.Adapter<TravelBookListAdapter.CardHolder>() {

    /**
     * Owned by the adapter; submitItems copies the given pairs into it, so later changes to the
     * caller's list do not show.
     */
    private val items = mutableListOf<Pair<TravelBookCardModel, DownloadStatusItem>>()

    fun submitItems(list: List<Pair<TravelBookCardModel, DownloadStatusItem>>) {
        items.clear()
        items.addAll(list)
        // Rebinds every card, since the whole list is swapped.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_travel_book, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val (card, status) = items[position]
        holder.title.text = card.title
        holder.description.text = card.description
        // Hides the line for an empty description, which is every book whose description stays at
        // the "" default.
        holder.description.visibility = if (card.description.isEmpty()) View.GONE else View.VISIBLE
        holder.status.setText(status.status.text)
        // Reads adapterPosition when tapped rather than when bound, so a moved card reports its
        // current place. NO_POSITION is -1, which the listener's getOrNull turns into no action.
        holder.itemView.setOnClickListener { listener.onItemClick(holder.adapterPosition) }
    }

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.travel_book_title)
        val description: TextView = view.findViewById(R.id.travel_book_description)
        val status: TextView = view.findViewById(R.id.travel_book_status)
    }
}

/** Eight dp around each card of the grid. */
class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Eight dp in pixels at this screen's density, truncated: at density 2.0 that is 16 px,
        // and 2.625 gives 21.
        val spacing = (8 * view.resources.displayMetrics.density).toInt()
        // Every side gets the full spacing, so two neighbouring cards end up 16 dp apart.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
