/*
 * Models one review with its author, text, photo gallery, like state, rating and counts, and makes
 * it Parcelable. writeToParcel puts the author's fields inline before the review's own fields. The
 * nested creator reads them back in exactly that order, starting with a call to the author
 * creator. like_count and liked are mutable, so a parcelled copy holds their values from the
 * moment of writing.
 */
package com.dalrorix.app.business.plus.poidetails.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ReviewItemModel(
    val author: ReviewAuthorModel,
    val city_id: String = "",
    val content: String = "",
    val gallery: List<String>,
    val id: String = "",
    var like_count: Int = 0,
    var liked: Boolean,
    val poi_id: String,
    val publish_date: String,
    val publish_state: String,
    val rating: Int,
    val reviews: Int,
    val title: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The author's fields go first with no marker between them, so the reader must call the
        // author creator before it reads anything else.
        author.writeToParcel(out, flags)
        out.writeString(city_id)
        out.writeString(content)
        out.writeStringList(gallery)
        out.writeString(id)
        out.writeInt(like_count)
        // liked is stored as the int 1 or 0, and createFromParcel turns any nonzero value back
        // into true.
        out.writeInt(if (liked) 1 else 0)
        out.writeString(poi_id)
        out.writeString(publish_date)
        out.writeString(publish_state)
        out.writeInt(rating)
        out.writeInt(reviews)
        out.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReviewItemModel> = ReviewItemCreator()
    }

    class ReviewItemCreator : Parcelable.Creator<ReviewItemModel> {
        override fun createFromParcel(parcel: Parcel): ReviewItemModel {
            return ReviewItemModel(
                author = ReviewAuthorModel.CREATOR.createFromParcel(parcel),
                city_id = parcel.readString()!!,
                content = parcel.readString()!!,
                gallery = parcel.createStringArrayList()!!,
                id = parcel.readString()!!,
                like_count = parcel.readInt(),
                liked = parcel.readInt() != 0,
                poi_id = parcel.readString()!!,
                publish_date = parcel.readString()!!,
                publish_state = parcel.readString()!!,
                rating = parcel.readInt(),
                reviews = parcel.readInt(),
                title = parcel.readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ReviewItemModel?>(size)
    }
}
