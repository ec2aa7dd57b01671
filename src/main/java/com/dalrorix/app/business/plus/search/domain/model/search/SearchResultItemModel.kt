/*
 * Describes one search hit that can travel between Android components as a Parcelable. The
 * secondary constructor works out the result type from the subtitle and category id, while the
 * primary one takes the type directly, as the parcel creator does. writeToParcel and CREATOR must
 * handle the fields in the same order, with the type carried as its enum name.
 */
package com.dalrorix.app.business.plus.search.domain.model.search

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep


@Keep
data class SearchResultItemModel(
    val title: String,
    var subtitle: String?,
    val categoryId: String?,
    val categoryName: String?,
    val Id: String,
    var categoryImage: String?,
    val type: SearchResultType
) : Parcelable {
    // Derives the type: a real subtitle means POI, otherwise a category id means CITY_CATEGORY, else CITY.
    constructor(
        title: String,
        subtitle: String?,
        categoryId: String?,
        categoryName: String?,
        Id: String,
        categoryImage: String?,
    ) : this(
        title = title,
        subtitle = subtitle,
        categoryId = categoryId,
        categoryName = categoryName,
        Id = Id,
        categoryImage = categoryImage,
        type = if (subtitle.isNullOrEmpty().not() && subtitle!! != " " && subtitle != "") {
            // Null, empty and a single space all fail this check, but a subtitle of two spaces
            // still counts as POI.
            SearchResultType.POI
        } else {
            // For example, a blank subtitle with a category id of null or "" gives CITY.
            if (categoryId.isNullOrEmpty().not()) {
                SearchResultType.CITY_CATEGORY
            } else {
                SearchResultType.CITY
            }
        }
    )


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultItemModel> = object : Parcelable.Creator<SearchResultItemModel> {
            override fun createFromParcel(parcel: Parcel): SearchResultItemModel {

                // Reads in the exact order writeToParcel writes; title, Id and type use !!, so a
                // null there throws.
                return SearchResultItemModel(
                    title = parcel.readString()!!,
                    subtitle = parcel.readString(),
                    categoryId = parcel.readString(),
                    categoryName = parcel.readString(),
                    Id = parcel.readString()!!,
                    categoryImage = parcel.readString(),
                    type = SearchResultType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<SearchResultItemModel?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(title)
            writeString(subtitle)
            writeString(categoryId)
            writeString(categoryName)
            writeString(Id)
            writeString(categoryImage)
            // Stored by name so valueOf can rebuild it; an unknown name makes valueOf throw.
            writeString(type.name)
        }
    }


}
