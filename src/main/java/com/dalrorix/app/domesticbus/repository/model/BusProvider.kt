/*
 * Moves a bus provider's name, token and code through an Android Parcel. writeToParcel writes the
 * three nullable strings in a fixed order, and Creator reads them back in that same order. CREATOR
 * is the static field Android looks up to rebuild instances.
 */
package com.dalrorix.app.domesticbus.repository.model

import android.os.Parcel
import android.os.Parcelable

/*
* bus provider
* @param   providerName        is provider name
* @param   providerToken       is provider token
* @param   providerCode        is provider code
* */
data class BusProvider(
    val providerName: String? = "",
    val providerToken: String? = "",
    val providerCode: String? = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BusProvider> = Creator()
    }

    class Creator : Parcelable.Creator<BusProvider> {
        override fun createFromParcel(source: Parcel): BusProvider {
            return BusProvider(
                providerName = source.readString(),
                providerToken = source.readString(),
                providerCode = source.readString()
            )
        }

        override fun newArray(size: Int): Array<BusProvider?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order in step with createFromParcel, because the strings carry no tags and
     * reordering either side would swap the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(providerName)
        dest.writeString(providerToken)
        dest.writeString(providerCode)
    }
}
