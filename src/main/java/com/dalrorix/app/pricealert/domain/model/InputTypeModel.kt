/*
 * Describes one selectable option with text, value, group and disabled and selected flags, and
 * implements Parcelable by hand. selected is a var, so the same instance can be toggled in place.
 */
package com.dalrorix.app.pricealert.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class InputTypeModel(
    val disabled: Boolean,
    val group: String?,
    var selected: Boolean,
    val text: String?,
    val value: String?
): Parcelable {
    /**
     * The write order here is disabled, group, selected, text, value, and it must match the read
     * order in createFromParcel. Each Boolean is stored as an int, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (disabled) 1 else 0)
        parcel.writeString(group)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(text)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InputTypeModel> {
        override fun createFromParcel(parcel: Parcel): InputTypeModel {
            return InputTypeModel(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InputTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
