/*
 * Carries a bus search request, the chosen departure bus, the selected seat numbers and an
 * optional event map between Android screens inside a Parcel. writeToParcel and the creator must
 * handle the fields in the same order: search request, bus result, seat count with seats, then a
 * presence flag with the event entries.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult

@Keep
data class BusOrderNavigationModel(
    val searchParams: SearchDomesticBusRequest,
    val departureBusInfo: BusAvailableResult,
    val seats: ArrayList<Int>,
    val mappedEvents: Map<String, Any?>?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BusOrderNavigationModel> = BusOrderNavigationModelCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            searchParams.writeToParcel(this, flags)
            departureBusInfo.writeToParcel(this, flags)
            // Seats are written as a count followed by each number, so [4, 7] becomes 2, 4, 7.
            writeInt(seats.size)
            seats.forEach {
                writeInt(it)
            }
            // A leading 0 or 1 marks a missing or present map; for {"a" to 5} the parcel gets 1,
            // then 1, then the key "a" and the value 5.
            if (mappedEvents == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(mappedEvents.size)
                mappedEvents.forEach {
                    writeString(it.key)
                    writeValue(it.value)
                }
            }
        }
    }

    class BusOrderNavigationModelCreator : Parcelable.Creator<BusOrderNavigationModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): BusOrderNavigationModel {
            parcel.run {
                return BusOrderNavigationModel(
                    searchParams = SearchDomesticBusRequest.CREATOR.createFromParcel(this),
                    departureBusInfo = BusAvailableResult.CREATOR.createFromParcel(this),
                    seats = readInt().run {
                        ArrayList<Int>(this).apply {
                            // this@run is the count read above, because a plain this here would be
                            // the list being filled.
                            repeat(this@run) {
                                add(readInt())
                            }
                        }
                    },
                    mappedEvents = if (readInt() == 0) null else readInt().run {
                        mutableMapOf<String?, Any?>().apply {
                            repeat(this@run) {
                                // Keys come back as nullable strings, and the map is cast to
                                // Map<String, Any?> afterwards, which is why the unchecked cast is
                                // suppressed.
                                put(readString(), readValue(BusOrderNavigationModel::class.java.classLoader))
                            }
                        }
                    } as Map<String, Any?>,
                )
            }
        }

        override fun newArray(size: Int): Array<BusOrderNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
