/*
 * Holds one domestic flight's order details and moves them between Android components as a
 * Parcelable. writeToParcel flattens every property into the parcel in one fixed sequence.
 * FlightInfoModelCreator.createFromParcel reads the values back in that same sequence and passes
 * them to the constructor. Because the parcel stores no field names, any property that is added,
 * removed or reordered must be changed in both methods in the same position, or every later value
 * is read from the wrong bytes.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Keep stops code shrinking from removing or renaming this class, so the CREATOR field and
 * constructor can still be found by reflection. As a data class it compares maps and lists by
 * content, so a model read back from a parcel equals the one that was written.
 */
@Keep
data class DomesticFlightOrderFlightInfoModel(
    val aircraft: String? = "",
    val airlineCode: String? = "",
    val airlineName: String? = "",
    val arrivalDateTime: String? = "",
    val attributes: List<Map<String, String>?>?,
    val `class`: String? = "",
    val classType: String? = "",
    val classTypeName: String? = "",
    val crcn: LinkedHashMap<String, String>?,
    val promotionTypeModel: Map<String, String>?,
    val destination: String? = "",
    val destinationName: String? = "",
    val displayIndex: Int?,
    val flightId: String? = "",
    val flightNumber: String? = "",
    val hasConnection: Boolean = false,
    val isCharter: Boolean = false,
    val isRefundable: Boolean = false,
    val isSelectableInRoundtrip: Boolean?,
    val leaveDateTime: String = "",
    val maxAllowedBaggage: String? = "",
    val origin: String? = "",
    val originName: String? = "",
    val priceAdult: Long = 0,
    val priceChild: Long = 0,
    val priceInfant: Long = 0,
    val promoted: Int?,
    val proposalId: String? = "",
    val seat: Int = 0,
    val discount: Int = 0,
    val selectableRoundTripModel: Map<String, String>?,
    val messageForSelectableInRoundTrip: String?,
    val stars: Int?,
    val status: String = "",
    val statusName: String? = "",
    val terminal: String? = "",
    val ticketType: String? = "",
    val ticketTypeModel: Map<String, String>?,
    val uniqueKey: String? = "",
) : Parcelable {
    /**
     * Android finds the creator of a Parcelable through a static field named CREATOR. JvmField
     * exposes it as a real static field rather than as a getter on the companion.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DomesticFlightOrderFlightInfoModel> = FlightInfoModelCreator()
    }

    // Nullable values are preceded by a presence flag (0 = null, 1 = present).
    class FlightInfoModelCreator : Parcelable.Creator<DomesticFlightOrderFlightInfoModel> {
        /**
         * Kotlin evaluates named arguments in the order they appear at the call site, not in
         * constructor order. The argument order below is therefore the read order, and it must
         * match the write order in writeToParcel. The string defaults declared on the class never
         * apply here: readString can return null, so a nullable string field can come back as
         * null.
         */
        override fun createFromParcel(parcel: Parcel): DomesticFlightOrderFlightInfoModel {
            return DomesticFlightOrderFlightInfoModel(
                aircraft = parcel.readString(),
                airlineCode = parcel.readString(),
                airlineName = parcel.readString(),
                arrivalDateTime = parcel.readString(),
                attributes = run {
                    // Layout of the nested structure: presence flag, list size, and then for each
                    // element its own flag, map size and key/value pairs. For example, [null,
                    // {"a":"b"}] is stored as 1, 2, 0, 1, 1, "a", "b".
                    if (parcel.readInt() == 0) null
                    else {
                        val listSize = parcel.readInt()
                        // The size is only the initial capacity. A size of 0 skips the loop and
                        // gives an empty list, which stays distinct from null.
                        val list = ArrayList<Map<String, String>?>(listSize)
                        for (i in 0 until listSize) {
                            list.add(
                                run {
                                    if (parcel.readInt() == 0) null
                                    else {
                                        val mapSize = parcel.readInt()
                                        // A LinkedHashMap keeps pairs in the order they were
                                        // written, so iteration order survives the round trip.
                                        // orEmpty turns a null read into "" because the map type
                                        // does not allow null keys or values.
                                        LinkedHashMap<String, String>(mapSize).apply {
                                            for (j in 0 until mapSize)
                                                this[parcel.readString().orEmpty()] =
                                                    parcel.readString().orEmpty()
                                        }
                                    }
                                }
                            )
                        }
                        list
                    }
                },
                `class` = parcel.readString(),
                classType = parcel.readString(),
                classTypeName = parcel.readString(),
                crcn = run {
                    // A map is stored as a presence flag, an entry count and then alternating key
                    // and value strings. crcn is declared as a LinkedHashMap, so it is rebuilt as
                    // one.
                    if (parcel.readInt() == 0) null
                    else {
                        val size = parcel.readInt()
                        LinkedHashMap<String, String>(size).apply {
                            for (i in 0 until size)
                                this[parcel.readString().orEmpty()] = parcel.readString().orEmpty()
                        }
                    }
                },
                promotionTypeModel = run {
                    if (parcel.readInt() == 0) null
                    else {
                        val size = parcel.readInt()
                        LinkedHashMap<String, String>(size).apply {
                            for (i in 0 until size)
                                this[parcel.readString().orEmpty()] = parcel.readString().orEmpty()
                        }
                    }
                },
                destination = parcel.readString(),
                destinationName = parcel.readString(),
                displayIndex = run {
                    // Two ints are used: the presence flag and then the value. A value of 3 is
                    // written as 1, 3, and null is written as 0 alone.
                    if (parcel.readInt() == 0) null else parcel.readInt()
                },
                flightId = parcel.readString(),
                flightNumber = parcel.readString(),
                hasConnection = parcel.readInt() != 0,
                isCharter = parcel.readInt() != 0,
                isRefundable = parcel.readInt() != 0,
                isSelectableInRoundtrip = run {
                    // A nullable Boolean takes two ints: the presence flag and then 1 or 0. true
                    // is stored as 1, 1, false as 1, 0, and null as 0.
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                },
                leaveDateTime = parcel.readString()!!,
                maxAllowedBaggage = parcel.readString(),
                origin = parcel.readString(),
                originName = parcel.readString(),
                priceAdult = parcel.readLong(),
                priceChild = parcel.readLong(),
                priceInfant = parcel.readLong(),
                promoted = run {
                    if (parcel.readInt() == 0) null else parcel.readInt()
                },
                proposalId = parcel.readString(),
                seat = parcel.readInt(),
                discount = parcel.readInt(),
                selectableRoundTripModel = run {
                    if (parcel.readInt() == 0) null
                    else {
                        val size = parcel.readInt()
                        LinkedHashMap<String, String>(size).apply {
                            for (i in 0 until size)
                                this[parcel.readString().orEmpty()] = parcel.readString().orEmpty()
                        }
                    }
                },
                messageForSelectableInRoundTrip = parcel.readString(),
                stars = run { if (parcel.readInt() == 0) null else parcel.readInt() },
                status = parcel.readString()!!,
                statusName = parcel.readString(),
                terminal = parcel.readString(),
                ticketType = parcel.readString(),
                ticketTypeModel = run {
                    if (parcel.readInt() == 0) null
                    else {
                        val size = parcel.readInt()
                        LinkedHashMap<String, String>(size).apply {
                            for (i in 0 until size)
                                this[parcel.readString().orEmpty()] = parcel.readString().orEmpty()
                        }
                    }
                },
                uniqueKey = parcel.readString(),
            )
        }

        /**
         * Returns an array filled with nulls of the requested length, as Parcelable.Creator
         * requires for typed arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<DomesticFlightOrderFlightInfoModel>(size)
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence below defines the wire format that createFromParcel reads. flags is not used,
     * because every property is written the same way whatever the context.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aircraft)
        parcel.writeString(airlineCode)
        parcel.writeString(airlineName)
        parcel.writeString(arrivalDateTime)
        // Writes both levels of nesting, each with its own null flag, so a null list and a null
        // entry inside the list are both preserved. The inner it shadows the outer element inside
        // the nested forEach.
        attributes.apply {
            if (this == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(size)
                forEach {
                    if (it == null) parcel.writeInt(0)
                    else {
                        parcel.writeInt(1)
                        parcel.writeInt(it.size)
                        it.forEach {
                            parcel.writeString(it.key)
                            parcel.writeString(it.value)
                        }
                    }
                }
            }
        }
        parcel.writeString(`class`)
        parcel.writeString(classType)
        parcel.writeString(classTypeName)
        crcn.apply {
            if (this == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(size)
                forEach {
                    parcel.writeString(it.key)
                    parcel.writeString(it.value)
                }
            }
        }
        promotionTypeModel.apply {
            if (this == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(size)
                forEach {
                    parcel.writeString(it.key)
                    parcel.writeString(it.value)
                }
            }
        }
        parcel.writeString(destination)
        parcel.writeString(destinationName)
        // A smart cast after the null check lets displayIndex be written as a plain Int. The same
        // pattern applies to promoted and stars.
        if (displayIndex == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(displayIndex)
        }
        parcel.writeString(flightId)
        parcel.writeString(flightNumber)
        parcel.writeInt(if (hasConnection) 1 else 0)
        parcel.writeInt(if (isCharter) 1 else 0)
        parcel.writeInt(if (isRefundable) 1 else 0)
        if (isSelectableInRoundtrip == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSelectableInRoundtrip) 1 else 0)
        }
        // Written without a presence flag because the property is non-nullable. The reader's !!
        // depends on this.
        parcel.writeString(leaveDateTime)
        parcel.writeString(maxAllowedBaggage)
        parcel.writeString(origin)
        parcel.writeString(originName)
        parcel.writeLong(priceAdult)
        parcel.writeLong(priceChild)
        parcel.writeLong(priceInfant)
        if (promoted == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(promoted)
        }
        parcel.writeString(proposalId)
        // seat and discount are non-nullable Ints, so each is written as a single int with no
        // flag.
        parcel.writeInt(seat)
        parcel.writeInt(discount)
        // Uses the same flag, count and pairs layout as the other string maps. Map iteration order
        // sets the order in which pairs are written.
        selectableRoundTripModel.apply {
            if (this == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(size)
                forEach {
                    parcel.writeString(it.key)
                    parcel.writeString(it.value)
                }
            }
        }
        parcel.writeString(messageForSelectableInRoundTrip)
        if (stars == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(stars)
        }
        parcel.writeString(status)
        parcel.writeString(statusName)
        parcel.writeString(terminal)
        parcel.writeString(ticketType)
        ticketTypeModel.apply {
            if (this == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(size)
                forEach {
                    parcel.writeString(it.key)
                    parcel.writeString(it.value)
                }
            }
        }
        // uniqueKey is the last value written and must stay the last value read in
        // createFromParcel.
        parcel.writeString(uniqueKey)
    }
}
