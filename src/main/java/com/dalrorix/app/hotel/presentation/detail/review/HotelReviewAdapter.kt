/*
 * Shows reviews as list rows; submit replaces the whole list and redraws every row. Each row
 * builds one author line from the name, the author's score and the review's top score. It then
 * fills the three text parts with Persian text, falling back to English, and hides any part that
 * ends up empty.
 */
package com.dalrorix.app.hotel.presentation.detail.review

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.hotel.data.entity.detail.HotelReviewResultEntity
import ir.jalvetix.R

/** The hotel's reviews: author and score, then what the guest said overall, liked and disliked. */
class HotelReviewAdapter : RecyclerView.Adapter<HotelReviewAdapter.Holder>() {

    private var reviews: List<HotelReviewResultEntity> = emptyList()

    fun submit(items: List<HotelReviewResultEntity>) {
        reviews = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_hotel_review, parent, false))

    override fun getItemCount() = reviews.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val review = reviews[position]
        // A missing name or score leaves its slot blank in the resource's text rather than
        // dropping the line; the top score drops any fraction, so 10.0 shows as 10.
        holder.author.text = holder.itemView.context.getString(
            R.string.hotel_review_author,
            review.author?.name.orEmpty(),
            review.author?.score?.toString().orEmpty(),
            review.maxScore?.toInt()?.toString().orEmpty()
        )
        show(holder.overall, review.overall?.fa ?: review.overall?.en)
        show(holder.like, review.like?.fa ?: review.like?.en)
        show(holder.dislike, review.dislike?.fa ?: review.dislike?.en)
    }

    /**
     * Hiding empty parts keeps a review with, say, only a like from leaving blank gaps; a recycled
     * row is reset both ways.
     */
    private fun show(text: TextView, value: String?) {
        text.text = value.orEmpty()
        text.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView = view.findViewById(R.id.review_author)
        val overall: TextView = view.findViewById(R.id.review_overall)
        val like: TextView = view.findViewById(R.id.review_like)
        val dislike: TextView = view.findViewById(R.id.review_dislike)
    }
}
