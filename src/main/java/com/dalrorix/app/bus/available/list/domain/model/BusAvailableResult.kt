/*
 * A bus search result that can be passed between Android components through a Parcel.
 * writeToParcel flattens the fields in a fixed order, and the nested creator reads them back in
 * exactly that order. Nullable Booleans, the nullable Float and the badges list are each preceded
 * by an int presence flag. The nested BusPromotionDetail and CardStyle objects write into and read
 * from the same parcel. Adding, removing or reordering a field on one side without the other
 * shifts every later read.
 */
package com.dalrorix.app.bus.available.list.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.global.model.AvailableBaseModel

@Keep
data class BusAvailableResult(
    val availableSeats: Int = 0,
    val beforeDiscountPrice: Long = 0,
    val beforeSpecialOfferPrice: Long = 0,
    val busType: String = "",
    val companyCode: String = "",
    val companyName: String = "",
    val companyToken: String = "",
    val departureDate: String?,
    val departureDateTime: String?,
    val departureTime: String?,
    val description: String = "",
    val destinationCityCode: String?,
    val destinationCityName: String?,
    val destinationTerminal: String?,
    val distance: Int = 0,
    val droppingPoints: List<String>?,
    val hasSpecialOffer: Boolean?,
    val isRefundable: Boolean?,
    val onlineReserveAlert: Boolean?,
    val orginCityName: String?,
    val orginTerminal: String?,
    val originCityCode: String?,
    val price: Long = 0,
    val proposalId: String?,
    val supplier: String = "",
    val uniqueServiceToken: String?,
    val badges: List<BusPromotionDetail>? = null,
    val ticketState:String? = null,
    val hasDiscount:Boolean = false,
    val discountPercentage:Float? = null,
    val textStyle:Int = 0,
    val dropPoint: String? = null,
    val availableSeatColor:Int = 0,
    val cardStyle:CardStyle = CardStyle(0, null)
) : Parcelable, AvailableBaseModel {

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here must have a matching read at the same position in createFromParcel, because
     * Parcel holds no field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(availableSeats)
        out.writeLong(beforeDiscountPrice)
        out.writeLong(beforeSpecialOfferPrice)
        out.writeString(busType)
        out.writeString(companyCode)
        out.writeString(companyName)
        out.writeString(companyToken)
        out.writeString(departureDate)
        out.writeString(departureDateTime)
        out.writeString(departureTime)
        out.writeString(description)
        out.writeString(destinationCityCode)
        out.writeString(destinationCityName)
        out.writeString(destinationTerminal)
        out.writeInt(distance)
        // A null list is written as a -1 length, so createStringArrayList gives null back rather
        // than an empty list.
        out.writeStringList(droppingPoints)
        // Encodes a nullable Boolean as a presence int followed by the value. For example, null
        // writes only 0, true writes 1 then 1, and false writes 1 then 0.
        if (hasSpecialOffer == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (hasSpecialOffer == true) 1 else 0)
        }
        if (isRefundable == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (isRefundable == true) 1 else 0)
        }
        if (onlineReserveAlert == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (onlineReserveAlert == true) 1 else 0)
        }
        out.writeString(orginCityName)
        out.writeString(orginTerminal)
        out.writeString(originCityCode)
        out.writeLong(price)
        out.writeString(proposalId)
        out.writeString(supplier)
        out.writeString(uniqueServiceToken)
        // Writes a 0 flag for null, otherwise 1, the size and then each badge in turn. An empty
        // list writes 1 then 0, so it reads back as empty rather than null.
        if (badges == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(badges.size)
            for (element in badges) {
                element.writeToParcel(out, flags)
            }
        }
        out.writeString(ticketState)
        // hasDiscount is non-null, so it is a bare 0 or 1 with no presence flag.
        out.writeInt(if (hasDiscount) 1 else 0)
        if (discountPercentage == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(discountPercentage)
        }
        out.writeInt(textStyle)
        out.writeString(dropPoint)
        out.writeInt(availableSeatColor)
        // CardStyle writes its own fields inline here, and createFromParcel reads them back
        // through CardStyle.CREATOR as the final step.
        cardStyle.writeToParcel(out, flags)
    }

    /**
     * Rebuilds a BusAvailableResult by reading values in the order writeToParcel wrote them.
     */
    class BusAvailableResultCreator : Parcelable.Creator<BusAvailableResult> {
        override fun createFromParcel(parcel: Parcel): BusAvailableResult {
            val availableSeats = parcel.readInt()
            val beforeDiscountPrice = parcel.readLong()
            val beforeSpecialOfferPrice = parcel.readLong()
            // These fields are declared as non-null Strings, so a null read throws here. A null
            // read points to a parcel whose layout does not match the writer.
            val busType = parcel.readString()!!
            val companyCode = parcel.readString()!!
            val companyName = parcel.readString()!!
            val companyToken = parcel.readString()!!
            val departureDate = parcel.readString()
            val departureDateTime = parcel.readString()
            val departureTime = parcel.readString()
            val description = parcel.readString()!!
            val destinationCityCode = parcel.readString()
            val destinationCityName = parcel.readString()
            val destinationTerminal = parcel.readString()
            val distance = parcel.readInt()
            val droppingPoints = parcel.createStringArrayList()
            // A 0 flag means the writer stored null and wrote nothing more. Otherwise a second int
            // follows, where any non-zero value is true.
            val hasSpecialOffer = when (parcel.readInt() == 0) {
                true -> null
                false -> parcel.readInt() != 0
            }
            val isRefundable = when (parcel.readInt() == 0) {
                true -> null
                false -> parcel.readInt() != 0
            }
            val onlineReserveAlert = when (parcel.readInt() == 0) {
                true -> null
                false -> parcel.readInt() != 0
            }
            val orginCityName = parcel.readString()
            val orginTerminal = parcel.readString()
            val originCityCode = parcel.readString()
            val price = parcel.readLong()
            val proposalId = parcel.readString()
            val supplier = parcel.readString()!!
            val uniqueServiceToken = parcel.readString()
            // Badges are read only when the presence flag is non-zero. The list is pre-sized from
            // the written count, and each element is consumed by BusPromotionDetail's creator.
            var badges: MutableList<BusPromotionDetail>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                badges = ArrayList(size)
                for (i in 0 until size) {
                    badges.add(BusPromotionDetail.CREATOR.createFromParcel(parcel))
                }
            }
            val ticketState = parcel.readString()
            val hasDiscount = parcel.readInt() != 0
            // Only when the flag is 1 does a float follow, so a 0 flag yields null without
            // consuming further bytes.
            val discountPercentage = when (parcel.readInt() == 0) {
                true -> null
                false -> parcel.readFloat()
            }
            val textStyle = parcel.readInt()
            val dropPoint = parcel.readString()
            val availableSeatColor = parcel.readInt()
            val cardStyle = CardStyle.CREATOR.createFromParcel(parcel)
            // The arguments are positional and must follow the constructor's parameter order.
            // Several neighbouring parameters share a type, so a swap would still compile.
            return BusAvailableResult(
                availableSeats, beforeDiscountPrice, beforeSpecialOfferPrice, busType, companyCode, companyName,
                companyToken, departureDate, departureDateTime, departureTime, description, destinationCityCode,
                destinationCityName, destinationTerminal, distance, droppingPoints, hasSpecialOffer, isRefundable,
                onlineReserveAlert, orginCityName, orginTerminal, originCityCode, price, proposalId, supplier, uniqueServiceToken,
                badges,ticketState,hasDiscount,discountPercentage,textStyle,dropPoint,availableSeatColor,cardStyle
            )
        }

        /**
         * Returns an array of nulls that Android's array-reading calls fill with created
         * instances.
         */
        override fun newArray(size: Int): Array<BusAvailableResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BusAvailableResult> = BusAvailableResultCreator()
    }
}
