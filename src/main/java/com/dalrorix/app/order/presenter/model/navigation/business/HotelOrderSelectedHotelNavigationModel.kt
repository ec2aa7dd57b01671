/*
 * Parcels the chosen hotel and derives display facts from it. The id and country are required
 * strings and the two names may be null. All four are written and read in the same order. The
 * country decides whether the hotel is international, and that in turn picks the order source and
 * the default language of the displayed name.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.order.presenter.model.navigation.OrderSource

/**
 * selected hotel of the order
 */
@Keep
data class HotelOrderSelectedHotelNavigationModel(
    val hotelId: String,
    val hotelNamePersian: String?,
    val hotelNameEnglish: String?,
    val country: String
) : Parcelable {

    object HotelOrderSelectedHotelNavigationModelCreator : Parcelable.Creator<HotelOrderSelectedHotelNavigationModel> {
        override fun createFromParcel(parcel: Parcel): HotelOrderSelectedHotelNavigationModel {
            // A null id or country in the parcel throws NullPointerException, while null names are
            // kept as null.
            return HotelOrderSelectedHotelNavigationModel(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HotelOrderSelectedHotelNavigationModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hotelId)
        parcel.writeString(hotelNamePersian)
        parcel.writeString(hotelNameEnglish)
        parcel.writeString(country)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelOrderSelectedHotelNavigationModel> =
            HotelOrderSelectedHotelNavigationModelCreator
    }

    fun isInternational(): Boolean {
        // Any country value other than exactly "IR" counts as international, and the comparison is
        // case-sensitive.
        return country != "IR"
    }

    fun getBusinessType(): OrderSource {
        return if (isInternational()) OrderSource.INTERNATIONAL_HOTEL else OrderSource.DOMESTIC_HOTEL
    }

    // Prefers the name in the requested language and falls back to the other one
    fun getHotelName(isDomestic: Boolean = !isInternational()) =
        if (isDomestic) {
            // Whitespace-only names count as missing. With isDomestic true, a Persian name of "  "
            // falls back to the English one, and if both are null the result is "".
            if (hotelNamePersian != null && !hotelNamePersian.trim().isNullOrBlank()) {
                hotelNamePersian
            } else {
                hotelNameEnglish ?: ""
            }
        } else {
            // This mirrors the domestic case with English preferred, so an international hotel
            // with only a Persian name still shows that name.
            if (hotelNameEnglish != null && !hotelNameEnglish.trim().isNullOrBlank()) {
                hotelNameEnglish
            } else {
                hotelNamePersian ?: ""
            }
        }
}
