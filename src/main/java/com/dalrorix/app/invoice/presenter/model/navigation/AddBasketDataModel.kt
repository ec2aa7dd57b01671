/*
 * Each variant of this sealed class carries the data needed to add one kind of booking to a
 * basket, and each writes and rebuilds itself by hand as a Parcelable. A Parcel stores no field
 * names, so every createFromParcel must read values in exactly the order and encoding its
 * writeToParcel produced them. Lists of nested parcelables are written as an int count followed by
 * each element, and nullable lists of this kind first get a 1/0 presence flag. Booleans are
 * written as 1/0 ints, and nested elements are written and read by PassengerModel, PaxRoomModel or
 * OrderPassengerFood.
 */
package com.dalrorix.app.invoice.presenter.model.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.food.presenter.model.navigation.OrderPassengerFood
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.shared.model.PaxRoomModel
import kotlinx.parcelize.parcelableCreator

/**
 * Being sealed, the set of payload variants is fixed to the subclasses nested here, so a when over
 * AddBasketDataModel can cover every case without an else branch.
 */
sealed class AddBasketDataModel {
    /**
     * Keep stops code shrinking from removing or renaming the class and its members, which matters
     * because Android reads the CREATOR field reflectively when unparcelling.
     */
    @Keep
    data class HotelAddBasketDataModel(
        val rooms: List<HotelBasketRoomModel>,
        val sessionId: String,
        val hotelId: String,
        val optionId: String,
        val international: Boolean,
        val lateCheckIn: String?
    ) : AddBasketDataModel(),
        Parcelable {
        /**
         * Both passenger lists are nullable, and the writer keeps null apart from an empty list by
         * writing a presence flag before each one.
         */
        @Keep
        data class HotelBasketRoomModel(
            val adults: List<PassengerModel>?,
            val children: List<PassengerModel>?
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // let here returns the non-null result of map, so the elvis branch runs only when
                // adults is null. For example, two adults and null children write 1, 2, adult,
                // adult, 0.
                adults?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it.size)
                    it.map {
                        it.writeToParcel(parcel, flags)
                    }
                } ?: kotlin.run { parcel.writeInt(0) }
                children?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it.size)
                    it.map {
                        it.writeToParcel(parcel, flags)
                    }
                } ?: kotlin.run { parcel.writeInt(0) }
            }

            companion object CREATOR : Parcelable.Creator<HotelBasketRoomModel> {
                override fun createFromParcel(parcel: Parcel): HotelBasketRoomModel {
                    return HotelBasketRoomModel(
                        when (parcel.readInt()) {
                            // Any flag other than 0 counts as present, so an empty list written as
                            // 1, 0 comes back as an empty list rather than null.
                            0 -> null
                            else -> {
                                arrayListOf<PassengerModel>().apply {
                                    repeat(parcel.readInt()) {
                                        add(PassengerModel.createFromParcel(parcel))
                                    }
                                }
                            }
                        },
                        when (parcel.readInt()) {
                            // Read second, matching the write order: adults first, then children.
                            0 -> null
                            else -> {
                                arrayListOf<PassengerModel>().apply {
                                    repeat(parcel.readInt()) {
                                        add(PassengerModel.createFromParcel(parcel))
                                    }
                                }
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<HotelBasketRoomModel?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Write order is room count, each room, sessionId, hotelId, optionId, international as 1
         * or 0, then lateCheckIn, which may be null.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(rooms.size)
            rooms.map {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeString(sessionId)
            parcel.writeString(hotelId)
            parcel.writeString(optionId)
            parcel.writeInt(
                when (international) {
                    true -> 1
                    else -> 0
                }
            )
            parcel.writeString(lateCheckIn)
        }

        companion object CREATOR : Parcelable.Creator<HotelAddBasketDataModel> {
            override fun createFromParcel(parcel: Parcel): HotelAddBasketDataModel {
                // The three ids are asserted non-null with !!, so a parcel that held null for any
                // of them throws NullPointerException here. lateCheckIn is read without an
                // assertion, so null survives, and international is true for any non-zero int.
                return HotelAddBasketDataModel(
                    arrayListOf<HotelBasketRoomModel>().apply {
                        repeat(parcel.readInt()) {
                            add(HotelBasketRoomModel.createFromParcel(parcel))
                        }
                    },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()
                )
            }

            /**
             * Required by Parcelable.Creator so that typed arrays of this class can be
             * unparcelled. The array starts filled with nulls.
             */
            override fun newArray(size: Int): Array<HotelAddBasketDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The payload is only a passenger list, written as a count and then each passenger. The list
     * is non-nullable, so no presence flag is written.
     */
    @Keep
    data class InternationalFlightAddBasketDataModel(
        val passengers: ArrayList<PassengerModel>
    ) : AddBasketDataModel(),
        Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(this.passengers.size)
            for (passenger in this.passengers) {
                passenger.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<InternationalFlightAddBasketDataModel> {
            override fun createFromParcel(parcel: Parcel): InternationalFlightAddBasketDataModel {
                return InternationalFlightAddBasketDataModel(
                    arrayListOf<PassengerModel>().apply {
                        repeat(parcel.readInt()) {
                            add(
                                PassengerModel.createFromParcel(parcel)
                            )
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<InternationalFlightAddBasketDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class DomesticFlightAddBasketDataModel(
        val passengers: ArrayList<PassengerModel>,
        val providerItemIds: ArrayList<String>,
        val departureDate: String?
    ) : AddBasketDataModel(),
        Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Passengers come first, then providerItemIds, then the nullable departureDate.
         * createFromParcel reads them back in this same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(passengers.size)
            passengers.forEach {
                it.writeToParcel(parcel, flags)
            }
            // writeStringList records its own length, or -1 for a null list, so
            // createStringArrayList can rebuild the list without a separate count.
            parcel.writeStringList(providerItemIds)
            parcel.writeString(departureDate)
        }

        companion object CREATOR : Parcelable.Creator<DomesticFlightAddBasketDataModel> {
            override fun createFromParcel(parcel: Parcel): DomesticFlightAddBasketDataModel {
                // with(parcel) lets the final readString be called unqualified, and every read
                // goes to the same parcel in sequence.
                return with(parcel) {
                    DomesticFlightAddBasketDataModel(
                        arrayListOf<PassengerModel>().also { list ->
                            repeat(parcel.readInt()) {
                                list.add(PassengerModel.createFromParcel(parcel))
                            }
                        },
                        arrayListOf<String>().also {
                            // The rebuilt string list is copied into a fresh ArrayList. The !!
                            // throws only if a null list was written, which the non-null field
                            // type rules out on the write side.
                            it.addAll(parcel.createStringArrayList()!!)
                        },
                        departureDate = readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<DomesticFlightAddBasketDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Unlike the hotel room lists, the nullable passengerNationalCodes needs no presence flag,
     * because writeStringList encodes null itself and createStringArrayList returns null for it.
     */
    @Keep
    data class BusAddBasketDataModel(
        val passengers: ArrayList<PassengerModel>,
        val providerItemIds: ArrayList<String>,
        val passengerNationalCodes: ArrayList<String>?,
        val phoneNumber: String,
        val seats: ArrayList<Int>
    ) : AddBasketDataModel(),
        Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(passengers.size)
            passengers.map {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeStringList(providerItemIds)
            parcel.writeStringList(passengerNationalCodes)
            parcel.writeString(phoneNumber)
            // Seats are written as a count followed by each int, so seats [12, 13] become 2, 12,
            // 13.
            parcel.writeInt(seats.size)
            seats.map {
                parcel.writeInt(it)
            }
        }

        companion object CREATOR : Parcelable.Creator<BusAddBasketDataModel> {
            override fun createFromParcel(parcel: Parcel): BusAddBasketDataModel {
                return BusAddBasketDataModel(
                    arrayListOf<PassengerModel>().apply {
                        repeat(parcel.readInt()) {
                            add(PassengerModel.createFromParcel(parcel))
                        }
                    },
                    arrayListOf<String>().apply {
                        addAll(parcel.createStringArrayList()!!)
                    },
                    parcel.createStringArrayList(),
                    parcel.readString()!!,
                    arrayListOf<Int>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readInt())
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<BusAddBasketDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Rooms are written as a count plus each PaxRoomModel, followed by searchKey and id.
     */
    @Keep
    data class TourAddBasketDataModel(
        val rooms: ArrayList<PaxRoomModel>,
        val searchKey: String,
        val id: String
    ) : AddBasketDataModel(),
        Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(rooms.size)
            rooms.map {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeString(searchKey)
            parcel.writeString(id)
        }

        companion object CREATOR : Parcelable.Creator<TourAddBasketDataModel> {
            override fun createFromParcel(parcel: Parcel): TourAddBasketDataModel {
                return TourAddBasketDataModel(
                    arrayListOf<PaxRoomModel>().apply {
                        repeat(parcel.readInt()) {
                            // Each room is rebuilt through PaxRoomModel's CREATOR, which must
                            // consume exactly what that room's writeToParcel produced, or the
                            // reads of searchKey and id that follow will be misaligned.
                            add(PaxRoomModel.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TourAddBasketDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Of the five fields, only passengerFoods gets a presence flag. The nullable departureDate
     * relies on writeString's own null handling.
     */
    @Keep
    data class TrainAddBasketDataModel(
        val passengers: ArrayList<PassengerModel>,
        val passengerFoods: ArrayList<OrderPassengerFood>?,
        val providerItemIds: ArrayList<String>,
        val isExclusiveCompartment: ArrayList<Boolean>,
        val departureDate: String?
    ) : AddBasketDataModel(),
        Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(passengers.size)
            passengers.forEach {
                it.writeToParcel(parcel, flags)
            }

            // let returns Unit from forEach, which is never null, so 0 is written only when
            // passengerFoods is null. Otherwise the layout is 1, the count, then each food.
            passengerFoods?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, flags)
                }
            } ?: parcel.writeInt(0)

            parcel.writeStringList(providerItemIds)
            // Compartment flags are written as a count followed by 1 for true or 0 for false, so
            // [true, false] becomes 2, 1, 0.
            parcel.writeInt(isExclusiveCompartment.size)
            isExclusiveCompartment.forEach {
                it.let {
                    parcel.writeInt(
                        when (it) {
                            true -> 1
                            else -> 0
                        }
                    )
                }
            }
            // departureDate is written last and is read last, and a null value comes back as null.
            parcel.writeString(departureDate)
        }

        companion object CREATOR : Parcelable.Creator<TrainAddBasketDataModel> {
            override fun createFromParcel(parcel: Parcel): TrainAddBasketDataModel {
                return TrainAddBasketDataModel(
                    arrayListOf<PassengerModel>().apply {
                        repeat(parcel.readInt()) {
                            add(PassengerModel.createFromParcel(parcel))
                        }
                    },
                    when (parcel.readInt()) {
                        // A 0 flag means passengerFoods was null, and any other value reads a
                        // count followed by that many foods.
                        0 -> null
                        else -> {
                            // parcelableCreator looks up OrderPassengerFood's CREATOR, since the
                            // element type's reader comes from its Parcelable implementation
                            // rather than a companion call written here.
                            arrayListOf<OrderPassengerFood>().apply {
                                repeat(parcel.readInt()) {
                                    add(
                                        parcelableCreator<OrderPassengerFood>().createFromParcel(parcel)
                                    )
                                }
                            }
                        }
                    },
                    parcel.createStringArrayList()!!,
                    arrayListOf<Boolean>().apply {
                        repeat(parcel.readInt()) {
                            add(
                                when (parcel.readInt()) {
                                    // Any non-zero int becomes true, which mirrors the 1/0
                                    // encoding used when writing.
                                    0 -> false
                                    else -> true
                                }
                            )
                        }
                    },
                    parcel.readString()
                )
            }

            /**
             * Same contract as the other creators: it returns a null-filled array of the requested
             * size.
             */
            override fun newArray(size: Int): Array<TrainAddBasketDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
