/*
 * Bundles the state of a train order (search request, chosen departing and returning trains, their
 * food lists and an events map) so it can be passed as one Parcelable. writeToParcel writes the
 * fields in a fixed order and CREATOR.createFromParcel reads them back in that same order.
 * Nullable fields get a leading presence flag. Lists add a count, and the map writes only a count,
 * so any change to one side's order or format must be mirrored on the other.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrainOrderNavigationModel(
    val searchTrainRequest: TrainOrderSearchRequest?,
    val departingSelectedTrainAvailable: TrainOrderAvailableDeparting?,
    val returningSelectedTrainAvailable: TrainOrderAvailableDeparting?,
    val departingTrainFoods: List<TrainOrderServiceFood>?,
    val returningTrainFoods: List<TrainOrderServiceFood>?,
    val eventsMap: Map<String, Any>,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the fields in declaration order; the nested types write their own fields straight
     * into this parcel, so their CREATORs must consume exactly what they wrote.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Each nullable object is prefixed with 1 when present or 0 when null, and the reader
            // checks this flag before calling the nested CREATOR.
            searchTrainRequest?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }

            departingSelectedTrainAvailable?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }

            returningSelectedTrainAvailable?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }

            // A list writes flag 1, then its size, then each item, so an empty list (1, 0) is read
            // back as an empty list, not as null (0).
            departingTrainFoods?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { food -> food.writeToParcel(parcel, flags) }
            } ?: run {
                writeInt(0)
            }

            returningTrainFoods?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { food -> food.writeToParcel(parcel, flags) }
            } ?: run {
                writeInt(0)
            }

            // The map has no presence flag, only its size followed by key/value pairs; for
            // example, two entries write 2, key1, value1, key2, value2.
            eventsMap.let { map ->
                writeInt(map.size)
                map.forEach { (key, value) ->
                    writeString(key)
                    // writeValue tags each value with its type, so values must be of a kind
                    // Parcel.writeValue supports or writing throws.
                    writeValue(value)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrainOrderNavigationModel> {
            override fun createFromParcel(parcel: Parcel): TrainOrderNavigationModel {
                return parcel.run {
                    // Arguments are evaluated in order, which mirrors the write order field by
                    // field.
                    TrainOrderNavigationModel(
                        searchTrainRequest = readInt().takeIf { it != 0 }
                            ?.run { TrainOrderSearchRequest.CREATOR.createFromParcel(parcel) },
                        departingSelectedTrainAvailable = readInt().takeIf { it != 0 }
                            ?.run { TrainOrderAvailableDeparting.CREATOR.createFromParcel(parcel) },
                        returningSelectedTrainAvailable = readInt().takeIf { it != 0 }
                            ?.run { TrainOrderAvailableDeparting.CREATOR.createFromParcel(parcel) },
                        departingTrainFoods = readInt().takeIf { it != 0 }
                            ?.run {
                                mutableListOf<TrainOrderServiceFood>().apply {
                                    // The count read here is the size written after the presence
                                    // flag, and each iteration consumes one food entry.
                                    repeat(readInt()) {
                                        TrainOrderServiceFood.CREATOR.createFromParcel(parcel)
                                            .apply { add(this) }
                                    }
                                }
                            },
                        returningTrainFoods = readInt().takeIf { it != 0 }
                            ?.run {
                                mutableListOf<TrainOrderServiceFood>().apply {
                                    repeat(readInt()) {
                                        TrainOrderServiceFood.CREATOR.createFromParcel(parcel)
                                            .apply { add(this) }
                                    }
                                }
                            },
                        eventsMap = readInt()
                            .takeIf { it != 0 }
                            ?.run {
                                // A size of 0 makes takeIf return null, so an empty map falls
                                // through to the mutableMapOf() fallback; otherwise the count is
                                // reused as the repeat bound.
                                mutableMapOf<String, Any>().apply {
                                    repeat(this@run) {
                                        put(
                                            readString()!!,
                                            readValue(TrainOrderNavigationModel::class.java.classLoader)!!
                                        )
                                    }
                                }
                            }
                            ?: mutableMapOf()
                    )
                }
            }

            // Used by the platform when unparcelling arrays of this type.
            override fun newArray(size: Int): Array<TrainOrderNavigationModel?> = arrayOfNulls(size)
        }
    }
}
