package com.dalrorix.app.hotel.presentation.detail.review

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dalrorix.app.hotel.data.entity.detail.HotelReviewResultEntity
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import ir.jalvetix.R

/**
 * Shows the review tab from both states: the hotel's score once its page has loaded (which asks
 * for that hotel's reviews), then its reviews, a message when it has none, or the failed call's
 * message with the retry button.
 */
class CombinedStateObserver(
    private val reviewState: LiveData<Resource<List<HotelReviewResultEntity>>?>?,
    private val ratingState: LiveData<Float?>?,
    private val fragment: HotelDetailReviewFragment
) : Observer<Any> {

    override fun onChanged(value: Any) {
        val binding = fragment.binding
        val hotelId = fragment.hotelViewModel.hotelId
        val score = ratingState?.value
        if (score != null && hotelId.isNotEmpty() && fragment.reviewViewModel.hotelId != hotelId) {
            fragment.reviewViewModel.load(hotelId)
            return
        }
        binding.score.text = score?.let { fragment.getString(R.string.hotel_review_score, it.toString()) }.orEmpty()
        binding.score.visibility = if (score == null) View.GONE else View.VISIBLE
        val reviews = reviewState?.value
        binding.loading.visibility = if (reviews == null && score != null) View.VISIBLE else View.GONE
        binding.retry.visibility = if (reviews is ErrorResource) View.VISIBLE else View.GONE
        val items = (reviews as? Success<List<HotelReviewResultEntity>>)?.data.orEmpty()
        fragment.adapter.submit(items)
        binding.message.text = when {
            reviews is ErrorResource -> reviews.message ?: fragment.getString(R.string.hotel_reviews_failed)
            reviews is Success<*> && items.isEmpty() -> fragment.getString(R.string.hotel_no_reviews)
            else -> ""
        }
        binding.message.visibility = if (binding.message.text.isEmpty()) View.GONE else View.VISIBLE
    }
}
