/*
 * Holds seven lists of TourPdpFilterModel entries and makes them Parcelable by hand. writeToParcel
 * writes each list as its size followed by every item's own parcel form, and CREATOR reads them
 * back in the same fixed field order. Any added or reordered list must therefore change both
 * methods together.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourPdpFiltersModel(
    val boards: List<TourPdpFilterModel>,
    val views: List<TourPdpFilterModel>,
    val translines: List<TourPdpFilterModel>,
    val services: List<TourPdpFilterModel>,
    val transports: List<TourPdpFilterModel>,
    val providers: List<TourPdpFilterModel>,
    val priceGuaranteed: List<TourPdpFilterModel>
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * framework looks for it.
         */
        @JvmField
        val CREATOR : Parcelable.Creator<TourPdpFiltersModel>  = object : Parcelable.Creator<TourPdpFiltersModel> {
            // Kotlin evaluates the arguments left to right, so each readInt and its items are
            // consumed in the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel): TourPdpFiltersModel {
                // Each list is stored as its size followed by the items, without per-item null markers
                return TourPdpFiltersModel(
                    List(parcel.readInt()) { TourPdpFilterModel.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { TourPdpFilterModel.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { TourPdpFilterModel.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { TourPdpFilterModel.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { TourPdpFilterModel.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { TourPdpFilterModel.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { TourPdpFilterModel.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<TourPdpFiltersModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, two boards and no views give int 2, then two board items, then int 0 for
        // views with nothing after it.
        parcel.writeInt(boards.size)
        for (item in boards) item.writeToParcel(parcel, flags)
        parcel.writeInt(views.size)
        for (item in views) item.writeToParcel(parcel, flags)
        parcel.writeInt(translines.size)
        for (item in translines) item.writeToParcel(parcel, flags)
        parcel.writeInt(services.size)
        for (item in services) item.writeToParcel(parcel, flags)
        parcel.writeInt(transports.size)
        for (item in transports) item.writeToParcel(parcel, flags)
        parcel.writeInt(providers.size)
        for (item in providers) item.writeToParcel(parcel, flags)
        parcel.writeInt(priceGuaranteed.size)
        for (item in priceGuaranteed) item.writeToParcel(parcel, flags)
    }

    /**
     * Zero means the parcelled data holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
