/*
 * Carries extra hotel search settings: a domestic flag, a business type, country, city, state,
 * name and a display name. Gson fills these from the JSON keys in the annotations, and Android
 * passes them between components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order, because a Parcel is read back strictly in the order it was
 * written.
 */
package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName as JsonName
import android.os.Parcel
import android.os.Parcelable
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType

data class HotelExtraSearchParams(
    @JsonName("isDomestic")
    var domestic: Boolean = false,

    @JsonName("hotelBusinessType")
    var hotelBusinessType: HotelBusinessType = HotelBusinessType.UNKNOWN,

    @JsonName("country")
    var country: String = "",

    @JsonName("city")
    var city: String = "",

    @JsonName("state")
    var state: String = "",

    @JsonName("name")
    var name: String = "",

    @JsonName("destinationShowName")
    var destinationShowName: String = "",
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.apply {
            // The Boolean is written as 1 or 0, and reading treats any nonzero value as true.
            writeInt(if (domestic) 1 else 0)
            writeString(hotelBusinessType.name)
            writeString(country)
            writeString(city)
            writeString(state)
            writeString(name)
            writeString(destinationShowName)
        }
    }

    companion object CREATOR : Parcelable.Creator<HotelExtraSearchParams?> {

        /**
         * Reads the values back in write order; valueOf throws for a name that no constant has,
         * and each !! throws if a string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): HotelExtraSearchParams = parcel.run {
            HotelExtraSearchParams(
                readInt() != 0,
                HotelBusinessType.valueOf(readString()!!),
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<HotelExtraSearchParams?> {
            return arrayOfNulls(size)
        }
    }
}
