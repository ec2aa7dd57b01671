package com.dalrorix.app.business.tour.homesearch.search.presenter.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.utils.DateUtils

/** The tour's days picked on the calendar: the departure and return day, each yyyy-MM-dd. */
@Keep
data class DateSelected(
    val from: String,
    val to: String
) : Parcelable {

    /** The days in the Persian calendar, as the screens show them. */
    val fromPersian get() = DateUtils.formatJalali(from)
    val toPersian get() = DateUtils.formatJalali(to)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(from)
        parcel.writeString(to)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DateSelected> {
            override fun createFromParcel(parcel: Parcel) =
                DateSelected(parcel.readString().orEmpty(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<DateSelected?> = arrayOfNulls(size)
        }
    }
}
