/*
 * Shows one review in full: author avatar and name, review count, title, content, pictures,
 * publish date and a like toggle. The lifecycle-bound ReviewDetailsUi observer does all the work
 * in success, while its loading and error callbacks leave the screen unchanged. Each success
 * rebinds every view, builds a new picture adapter and calls bindLikeState. bindLikeState wires
 * the like icon, the counter and the click that sends a like request to the shared view model.
 */
package com.dalrorix.app.business.plus.poidetails.presentation.showmorefragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.dalrorix.app.business.plus.poidetails.domain.model.ReviewItemModel
import com.dalrorix.app.business.plus.poidetails.presentation.AdapterHelper
import com.dalrorix.app.business.plus.poidetails.presentation.ReviewModel
import com.dalrorix.app.business.plus.poidetails.presentation.SimpleVH
import com.dalrorix.app.business.plus.poidetails.presentation.State
import com.dalrorix.app.databinding.FragmentShowReviewBinding
import ir.jalvetix.R
import org.koin.androidx.navigation.koinNavGraphViewModel
import com.dalrorix.app.business.plus.poidetails.presentation.PoiDetailsViewModel

class ShowReviewFragment : Fragment(R.layout.fragment_show_review) {

    // Shared with the other screens of the POI details navigation graph
    private val viewModel by koinNavGraphViewModel<PoiDetailsViewModel>(R.id.poi_details_nav)
    private lateinit var binding: FragmentShowReviewBinding


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.reviewDetailsUi?.observe(viewLifecycleOwner, ReviewDetailsUi(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShowReviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    private class ReviewDetailsUi(private val f: ShowReviewFragment) :
        State.ObserverState<ReviewModel>() {
        override fun loading() {

        }


        override fun success(data: ReviewModel?) {
            val gallary = mutableListOf<String>()
            // The gallery holds the review's pictures, in order. It stays empty when the review is
            // null.
            data?.review?.gallery?.forEach { picture ->
                gallary.add(picture)
            }
            Glide.with(f.binding.root.context)
                .load(data?.review?.author?.avatar_url)
                .into(f.binding.userAvatar)

            // The name is first and last name joined by a space. The text is set to null when the
            // review has no author.
            f.binding.userName.text = data?.review?.author?.let { "${it.first_name} ${it.last_name}" }

            // For example, a reviews value of 12 shows as 12, then a space, then the review_count
            // string. Null data throws here.
            f.binding.reviewsCounter.text =
                "${data!!.review.reviews} ${f.getString(R.string.review_count)}"
            f.binding.reviewTitle.text = data.review.title
            // Line breaks are removed with nothing in their place, so "a\nb" becomes "ab".
            f.binding.reviewContent.text = data.review.content.replace("\n", "")

            // A new adapter over the gallery URLs replaces the old one on every success. Each
            // item's root view is cast to ShapeableImageView, so item_image must have that as its
            // root, and Glide loads the URL into it.
            f.binding.reviewPics.adapter = AdapterHelper
                .Builder(gallary, R.layout.item_image, f.binding.reviewPics)
                .setViewHolder { SimpleVH(it) }
                .addConstraint(String::class) { item, itemRootBinding, position ->
                    Glide.with(f.binding.root.context)
                        .load(item)
                        .into(itemRootBinding as ShapeableImageView)
                }
                .build().adapter

            f.bindLikeState(data.review)

            f.binding.writingDate.text = data.review.publish_date


        }

        override fun error(throwable: Throwable, message: String?) {

        }

    }


    /**
     * A liked review shows ic_like_filled and a click passes 0; otherwise ic_like shows and a
     * click passes 1, and both pass the fragment itself. The counter shows like_count in either
     * case. Each call replaces the previous listener, so the captured model is the one from the
     * latest success, since only success calls this method.
     */
    private fun bindLikeState(model: ReviewItemModel) {
        when (model.liked) {
            true -> {
                binding.likeIcon.setImageDrawable(binding.root.resources.getDrawable(R.drawable.ic_like_filled))
                binding.likeCounter.setText(model.like_count.toString())
                binding.likeIcon.setOnClickListener {
                    viewModel.reviewLike(model, 0, this)
                }
            }
            false -> {
                binding.likeIcon.setImageDrawable(binding.root.resources.getDrawable(R.drawable.ic_like))
                binding.likeCounter.setText(model.like_count.toString())
                binding.likeIcon.setOnClickListener {
                    viewModel.reviewLike(model, 1, this)
                }
            }
        }

    }
}
