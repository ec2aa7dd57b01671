/*
 * Carries one departing train offer (route, times, wagon, seat, prices, passenger limits, offer
 * texts and badges) between Android components by flattening it into a Parcel and rebuilding it. A
 * Parcel holds no field names, so writeToParcel and ParcelCreator.createFromParcel must handle the
 * fields in the same order with the same encoding. Any field added, removed or reordered on one
 * side must change on the other too. Nullable numbers, booleans and nested objects get a leading
 * 0/1 presence int, while strings and string lists rely on the Parcel's own null handling.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Keep stops code shrinking from stripping or renaming this class, so the framework can still find
 * it and its CREATOR at runtime.
 */
@Keep
data class TrainOrderAvailableDeparting(

    var originName: String?,

    var destinationName: String?,

    var proposalId: Long?,

    var trainNumber: Int?,

    var wagonName: String?,

    var wagonClass: String?,

    var departureDateTime: String?,

    var arrivalDateTime: String?,

    var seat: Int?,

    var cost: Long = 0,

    var fullPrice: Long = 0,

    var compartment: Boolean?,

    var compartmentCapacity: Int?,

    var trainAvailableServices: TrainOrderAvailableServices?,

    var companyName: String?,

    var logoSuffix: String?,

    var hasDiscount: Boolean?,

    var specialOffer: Boolean?,

    var fadakSpecialOffer: Boolean?,
    var minPassengerCount: Int?,
    var minLimitationMessage: String?,
    var maxPassengerCount: Int?,
    var maxLimitationMessage: String?,
    var foodOfferTexts: List<String?>?,
    var specialOfferTexts: List<String?>?,
    var hasFoodOffer: Boolean?,
    var searchedPassengerCount: Int?,
    var isExclusiveCompartment: Boolean?,
    var nonRefundable: Boolean?,
    var discountBadge: TrainOrderDiscountBadgeModel?,
    var badges: List<TrainOrderBadgeModel?>?,
    var services: TrainOrderAvailableServices?

) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel wrote them. Reading one value too many or
     * too few shifts every later field.
     */
    class ParcelCreator : Parcelable.Creator<TrainOrderAvailableDeparting> {
        override fun createFromParcel(parcel: Parcel): TrainOrderAvailableDeparting {
            return TrainOrderAvailableDeparting(
                    originName = parcel.readString(),
                destinationName = parcel.readString(),
                proposalId = if (parcel.readInt() == 0) null else parcel.readLong(),
                trainNumber = if (parcel.readInt() == 0) null else parcel.readInt(),
                wagonName = parcel.readString(),
                wagonClass = parcel.readString(),
                departureDateTime = parcel.readString(),
                arrivalDateTime = parcel.readString(),
                seat = if (parcel.readInt() == 0) null else parcel.readInt(),
                cost = parcel.readLong(),
                fullPrice = parcel.readLong(),
                compartment = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                compartmentCapacity = if (parcel.readInt() == 0) null else parcel.readInt(),
                trainAvailableServices = if (parcel.readInt() == 0) null else TrainOrderAvailableServices.CREATOR.createFromParcel(parcel),
                companyName = parcel.readString(),
                logoSuffix = parcel.readString(),
                hasDiscount = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                specialOffer = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                fadakSpecialOffer = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                minPassengerCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                minLimitationMessage = parcel.readString(),
                maxPassengerCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                maxLimitationMessage = parcel.readString(),
                foodOfferTexts = parcel.createStringArrayList(),
                specialOfferTexts = parcel.createStringArrayList(),
                hasFoodOffer = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    searchedPassengerCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                    isExclusiveCompartment = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    nonRefundable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    discountBadge = if (parcel.readInt() == 0) null else  TrainOrderDiscountBadgeModel.CREATOR.createFromParcel(parcel),
                    badges = if (parcel.readInt() == 0) null else  List(parcel.readInt()) { TrainOrderBadgeModel.CREATOR.createFromParcel(parcel) } ,
                    services = if (parcel.readInt() == 0) null else TrainOrderAvailableServices.CREATOR.createFromParcel(parcel)

                )
        }

        /**
         * Lets the framework allocate typed arrays of this class; every slot starts null.
         */
        override fun newArray(size: Int): Array<TrainOrderAvailableDeparting?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
       return  0
    }

    /**
     * Writes every field in the fixed order createFromParcel expects, and passes flags unchanged
     * to nested objects.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(originName)
            writeString(destinationName)
            // A nullable value writes 0 alone when null, or 1 followed by the value, so the reader
            // can tell null apart from 0.
            if (proposalId == null) writeInt(0) else {
                writeInt(1)
                writeLong(proposalId!!)
            }
            if (trainNumber == null) writeInt(0) else {
                writeInt(1)
                writeInt(trainNumber!!)
            }
            writeString(wagonName)
            writeString(wagonClass)
            writeString(departureDateTime)
            writeString(arrivalDateTime)

            if (seat == null) writeInt(0) else {
                writeInt(1)
                writeInt(seat!!)
            }
            writeLong(cost)
            writeLong(fullPrice)

            // After the flag, true is written as 1 and false as 0, giving 1, 1 or 1, 0 on the
            // wire.
            if (compartment == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (compartment!!) 1 else 0)
            }
            if (compartmentCapacity == null) writeInt(0) else {
                writeInt(1)
                writeInt(compartmentCapacity!!)
            }

            // Only the presence flag is written here; the nested object then appends its own
            // fields at this position.
            if (trainAvailableServices == null) writeInt(0) else {
                writeInt(1)
                trainAvailableServices!!.writeToParcel(this, flags)
            }
            writeString(companyName)
            writeString(logoSuffix)

            if (hasDiscount == null) writeInt(0) else {
                writeInt(1)
                writeInt(if(hasDiscount!!) 1 else 0)
            }
            if (specialOffer == null) writeInt(0) else {
                writeInt(1)
                writeInt(if(specialOffer!!) 1 else 0)
            }
            if (fadakSpecialOffer == null) writeInt(0) else {
                writeInt(1)
                writeInt(if(fadakSpecialOffer!!) 1 else 0)
            }
            if (minPassengerCount == null) writeInt(0) else {
                writeInt(1)
                writeInt(minPassengerCount!!)
            }
            writeString(minLimitationMessage)
            if (maxPassengerCount == null) writeInt(0) else {
                writeInt(1)
                writeInt(maxPassengerCount!!)
            }
            writeString(maxLimitationMessage)
            // These two lists carry no extra flag because writeStringList already encodes null and
            // size.
            writeStringList(foodOfferTexts)
            writeStringList(specialOfferTexts)
            if (hasFoodOffer == null) writeInt(0) else {
                writeInt(1)
                writeInt(if(hasFoodOffer!!) 1 else 0)
            }

            if (searchedPassengerCount == null) writeInt(0) else {
                writeInt(1)
                writeInt(searchedPassengerCount!!)
            }

            if (isExclusiveCompartment == null) writeInt(0) else {
                writeInt(1)
                writeInt(if(isExclusiveCompartment!!) 1 else 0)
            }

            if (nonRefundable == null) writeInt(0) else {
                writeInt(1)
                writeInt(if(nonRefundable!!) 1 else 0)
            }

            if (discountBadge == null) writeInt(0) else {
                writeInt(1)
                discountBadge!!.writeToParcel(this, flags)
            }
            // Writes flag 1, then the size, then each badge in list order. An empty list writes 1,
            // 0 and reads back as an empty list, not null.
            if (badges == null) writeInt(0) else {
                writeInt(1)
                writeInt(badges!!.size)
                badges!!.forEach {
                    it!!.writeToParcel(out, flags)
                }
            }
            // This is the last field, and the reader also reads it last; new fields must be
            // appended on both sides at the same point.
            if (services == null) writeInt(0) else {
                writeInt(1)
                services!!.writeToParcel(this, flags)
            }

        }
    }

    /**
     * The framework looks up a static field named CREATOR. JvmField exposes this property as that
     * field instead of as a getter.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainOrderAvailableDeparting> = ParcelCreator()
    }

}
