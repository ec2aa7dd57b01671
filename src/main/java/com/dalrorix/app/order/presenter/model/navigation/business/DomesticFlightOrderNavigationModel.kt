/*
 * Bundles the domestic flight search parameters, the departure flight, an optional return flight
 * and an optional event map into one Parcelable for passing between Android screens. Each nullable
 * field is written as a 0 or 1 flag, followed by its content only when it is present.
 * createFromParcel reads the flags and fields in exactly the order writeToParcel wrote them.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DomesticFlightOrderNavigationModel(
    val searchParams: DomesticFlightOrderSearchParamsModel,
    val departureFlightInfo: DomesticFlightOrderFlightInfoModel,
    val returnFlightInfo: DomesticFlightOrderFlightInfoModel?,
    val mappedEvents: Map<String, Any?>?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DomesticFlightOrderNavigationModel> =
            DomesticFlightOrderNavigationModelCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            searchParams.writeToParcel(this, flags)
            departureFlightInfo.writeToParcel(this, flags)
            // A one-way trip writes only the flag 0, so the reader must check that flag before
            // calling the flight creator.
            if (returnFlightInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                returnFlightInfo.writeToParcel(this, flags)
            }
            if (mappedEvents == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The entry count follows the presence flag, then the key and value pairs; a map
                // of two entries writes 1, 2 and then two pairs.
                writeInt(mappedEvents.size)
                mappedEvents.forEach {
                    writeString(it.key)
                    writeValue(it.value)
                }
            }
        }
    }

    class DomesticFlightOrderNavigationModelCreator :
        Parcelable.Creator<DomesticFlightOrderNavigationModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DomesticFlightOrderNavigationModel {
            parcel.run {
                // Kotlin evaluates named arguments in source order, so the parcel is read as
                // search params, departure, return flag and flight, then events, which matches
                // writeToParcel.
                return DomesticFlightOrderNavigationModel(
                    searchParams = DomesticFlightOrderSearchParamsModel.CREATOR.createFromParcel(
                        this
                    ),
                    departureFlightInfo = DomesticFlightOrderFlightInfoModel.CREATOR.createFromParcel(
                        this
                    ),
                    returnFlightInfo = if (readInt() == 0) null else DomesticFlightOrderFlightInfoModel.CREATOR.createFromParcel(
                        this
                    ),
                    mappedEvents = if (readInt() == 0) null else readInt().run {
                        mutableMapOf<String?, Any?>().apply {
                            repeat(this@run) {
                                // readValue is given the model's own class loader so it can
                                // rebuild values whose types belong to the app.
                                put(
                                    readString(),
                                    readValue(DomesticFlightOrderNavigationModel::class.java.classLoader)
                                )
                            }
                        }
                    } as Map<String, Any?>
                )
            }
        }

        override fun newArray(size: Int): Array<DomesticFlightOrderNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
