/*
 * Holds price alert settings, filled in by Gson and passed between Android components as a
 * Parcelable. Each list defaults to empty and enable defaults to false.
 */
package com.dalrorix.app.helper.retrofit.response.pricealert

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PriceAlertDetailResult(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("validPercentages")
    val validPercentages: List<Int> = emptyList(),
    @SerializedName("validNumberOfDays")
    val validNumberOfDays: List<Int> = emptyList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes enable as 1 or 0, then each list as its size followed by its items; for example,
     * true, [5,10], [7] becomes 1,2,5,10,1,7.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enable) 1 else 0)
        dest.writeInt(validPercentages.size)
        for (validPercentage in validPercentages) {
            dest.writeInt(validPercentage)
        }
        dest.writeInt(validNumberOfDays.size)
        for (validNumberOfDay in validNumberOfDays) {
            dest.writeInt(validNumberOfDay)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceAlertDetailResult> {
            // Reads ints in the order writeToParcel wrote them; named arguments are evaluated as
            // written, so each size is read just before its items.
            override fun createFromParcel(parcel: Parcel): PriceAlertDetailResult {
                return PriceAlertDetailResult(
                    enable = parcel.readInt() != 0,
                    validPercentages = List(parcel.readInt()) { parcel.readInt() },
                    validNumberOfDays = List(parcel.readInt()) { parcel.readInt() }

                )
            }

            override fun newArray(size: Int): Array<PriceAlertDetailResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
