/*
 * Holds a domestic flight search, with route codes and names, dates, passenger counts and the
 * round-trip choice. It writes these to a Parcel and reads them back as six strings followed by
 * four ints.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DomesticFlightOrderSearchParamsModel(
    val origin: String?,
    val originName: String?,
    val destination: String?,
    val destinationName: String?,
    val departureDate: String?,
    val returnDate: String?,
    val adult: Int,
    val child: Int,
    val infant: Int,
    val isRoundedTrip: Boolean,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DomesticFlightOrderSearchParamsModel> =
            DomesticFlightOrderSearchParamsModelCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * The six strings and four ints must be written in the same order the creator reads them back;
     * reordering either side shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(origin)
            writeString(originName)
            writeString(destination)
            writeString(destinationName)
            writeString(departureDate)
            writeString(returnDate)
            writeInt(adult)
            writeInt(child)
            writeInt(infant)
            // The round-trip flag is stored as an int, 1 for true and 0 for false.
            writeInt(
                when (isRoundedTrip) {
                    true -> 1
                    false -> 0
                }
            )
        }
    }

    class DomesticFlightOrderSearchParamsModelCreator :
        Parcelable.Creator<DomesticFlightOrderSearchParamsModel> {
        /**
         * Any nonzero int read back for the last field counts as a round trip, so 1 gives true and
         * 0 gives false.
         */
        override fun createFromParcel(parcel: Parcel): DomesticFlightOrderSearchParamsModel {
            return parcel.run {
                DomesticFlightOrderSearchParamsModel(
                    origin = readString(),
                    originName = readString(),
                    destination = readString(),
                    destinationName = readString(),
                    departureDate = readString(),
                    returnDate = readString(),
                    adult = readInt(),
                    child = readInt(),
                    infant = readInt(),
                    isRoundedTrip = readInt() != 0
                )
            }
        }

        /**
         * newArray returns an array of nulls of the requested size, which Parcelable.Creator uses
         * when it builds typed arrays.
         */
        override fun newArray(size: Int): Array<DomesticFlightOrderSearchParamsModel?> {
            return arrayOfNulls(size)
        }
    }
}
