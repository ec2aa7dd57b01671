/*
 * Wraps a paged review response made of an error text, a success flag and a Result. The Result
 * holds the items plus page number, page size and total count. Only Result is Parcelable. It
 * writes an item count, then each item through that item's own writeToParcel, then the three
 * paging ints. ResultCreator reads them in the same order.
 */
package com.dalrorix.app.business.plus.poidetails.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ReviewsModel(val error: String, val result: Result, val success: Boolean) {

    @Keep
    data class Result(
        val items: List<ReviewItemModel>,
        val pageNumber: Int,
        val pageSize: Int,
        val totalCount: Int
    ) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Items are written as a count followed by each item's own parcel data
            out.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(out, flags)
            }
            out.writeInt(pageNumber)
            out.writeInt(pageSize)
            out.writeInt(totalCount)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = ResultCreator()
        }

        class ResultCreator : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                // The count prefix tells the reader how many item records to consume before the
                // paging ints. For example, a count of 2 reads two items, then pageNumber,
                // pageSize and totalCount.
                val count = parcel.readInt()
                val items = ArrayList<ReviewItemModel>(count)
                var index = 0
                while (index != count) {
                    items.add(ReviewItemModel.CREATOR.createFromParcel(parcel))
                    index++
                }
                return Result(
                    items,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Result?>(size)
        }
    }
}
