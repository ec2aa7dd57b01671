/*
 * Moves one flight availability result (an id, two flags, departing and returning flight lists and
 * a message list) through an Android Parcel and rebuilds it on the other side. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: hasLabel, id, isCompleted,
 * departing, messages, returning. Reordering or adding a field on only one side shifts every later
 * read.
 */
package com.dalrorix.app.domesticflight.available.list.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem

@Keep
data class DomesticFlightAvailableModel(
    var hasLabel: Boolean,
    var id: String?,
    var isCompleted: Boolean,
    var departing: List<FlightItem>?,
    var messages: List<ShapeShifterMessageItemModel>?,
    var returning: List<FlightItem>?,
) : Parcelable {

    // Each list is written as a presence flag (0 for null), followed by its size and items.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans go out as ints, 1 for true and 0 for false; the reader takes any nonzero value
        // as true.
        parcel.writeInt(if (hasLabel) 1 else 0)
        parcel.writeString(id)
        parcel.writeInt(if (isCompleted) 1 else 0)
        val departing = this.departing
        if (departing == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(departing.size)
            for (item in departing) {
                // Written without a class header, so the reader must call FlightItem.CREATOR
                // directly instead of readParcelable; both sides must change together.
                item.writeToParcel(parcel, flags)
            }
        }
        val messages = this.messages
        if (messages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(messages.size)
            for (item in messages) {
                // writeParcelable also records each message's class, so the reader must use
                // readParcelable with a class loader, unlike the flight lists.
                parcel.writeParcelable(item, flags)
            }
        }
        val returning = this.returning
        if (returning == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(returning.size)
            for (item in returning) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DomesticFlightAvailableModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DomesticFlightAvailableModel {
            val hasLabel = parcel.readInt() != 0
            val id = parcel.readString()
            val isCompleted = parcel.readInt() != 0
            // For a departing list of two flights the parcel holds 1, 2 and then two item bodies;
            // for a null list it holds only 0, with no size.
            val departing = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // The size read just before only sets the starting capacity; the loop still reads
                // exactly that many items.
                val list = ArrayList<FlightItem>(size)
                for (index in 0 until size) {
                    list.add(FlightItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val messages = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // readParcelable returns a nullable value, so the list is typed nullable here and
                // later cast to non-null items without any check.
                val list = ArrayList<ShapeShifterMessageItemModel?>(size)
                for (index in 0 until size) {
                    list.add(
                        parcel.readParcelable<ShapeShifterMessageItemModel>(
                            DomesticFlightAvailableModel::class.java.classLoader
                        )
                    )
                }
                list
            }
            val returning = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<FlightItem>(size)
                for (index in 0 until size) {
                    list.add(FlightItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return DomesticFlightAvailableModel(
                hasLabel,
                id,
                isCompleted,
                departing,
                messages as List<ShapeShifterMessageItemModel>?,
                returning
            )
        }

        /**
         * Parcelable.Creator needs this to build arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<DomesticFlightAvailableModel?> {
            return arrayOfNulls(size)
        }
    }
}
