/*
 * Carries train search criteria (places, dates, passenger counts, ticket type, flags) as a
 * Parcelable so it can be passed between Android components. writeToParcel flattens the fields
 * into the parcel in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order to rebuild the object. Each nullable number, boolean and ticket type is preceded by an int
 * flag, while strings pass straight through writeString and readString. Adding, removing or
 * reordering a field means changing both methods the same way, or every later field decodes from
 * the wrong ints.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.train.model.TicketType

/**
 * Keeps the class and its members from being removed or renamed when the app's code is shrunk.
 */
@Keep
data class TrainOrderSearchRequest(
    var origin: String?,
    var destination: String?,
    var departureDate: String?,
    var returnDate: String?,
    var passengers: Int?,
    var ticketType: TicketType?,
    var isExclusiveCompartment: Boolean?,
    var fromShowName: String?,
    var toShowName: String?,
    var isReturn: Boolean?,
    var adult: Int?,
    var child: Int?,
    var infant: Int?
) : Parcelable {
    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is the form Android looks up when it
         * unparcels this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderSearchRequest> =
            object : Parcelable.Creator<com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderSearchRequest> {
                override fun newArray(size: Int): Array<com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderSearchRequest?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderSearchRequest {
                    // Arguments are read in constructor order. For example, passengers = 2 was
                    // written as 1, 2, so the flag 1 leads the next readInt to return 2. A null
                    // was written as a lone 0 and uses up only one int.
                    return TrainOrderSearchRequest(
                        parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt(), if (parcel.readInt() == 0)
                            null
                        else
                            TicketType.CREATOR.createFromParcel(parcel), if (parcel.readInt() == 0)
                            null
                        else
                            if (parcel.readInt() == 0) false else true, parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0)
                            null
                        else
                            if (parcel.readInt() == 0) false else true, if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt(), if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt(), if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt(),
                    )
                }

            }
    }

    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows).
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(origin)
        out.writeString(destination)
        out.writeString(departureDate)
        out.writeString(returnDate)
        if (passengers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(passengers!!)
        }
        if (ticketType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // TicketType writes its own fields inline with no class name, so the reader must call
            // TicketType.CREATOR directly at this same position.
            ticketType!!.writeToParcel(out, flags)
        }
        if (isExclusiveCompartment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A boolean takes two ints: false is stored as 1, 0, true as 1, 1, and null as a
            // single 0.
            out.writeInt(if (isExclusiveCompartment!!) 1 else 0)
        }
        out.writeString(fromShowName)
        out.writeString(toShowName)
        if (isReturn == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isReturn!!) 1 else 0)
        }
        if (adult == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(adult!!)
        }
        if (child == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(child!!)
        }
        if (infant == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(infant!!)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
