/*
 * Describes one alert form field with selectable input items, derives display text and value lists
 * from the items' selected flags, and round-trips through a Parcel. The derived getters rebuild
 * their lists from inputItems on every read, so editing items or reassigning inputItems changes
 * later results. writeToParcel and CREATOR must handle the same fields in the same order.
 */
package com.dalrorix.app.pricealert.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import com.dalrorix.app.pricealert.presentation.adapter.DiffUtilModel

@Keep
data class AlertResultModel(
    val isHidden: Boolean,
    val persianName: String?,
    val fieldName: String?,
    var description: String?,
    val isMultiple: Boolean,
    val type: String?,
    var inputItems: List<InputTypeModel>?
) : Parcelable, DiffUtilModel {

    /**
     * Summarizes the selected item texts. With 3 of 5 selected it gives "A , B ...", with 1 of 3
     * it gives "A", and with 2 of 3 it gives "A , B". When all or none are selected, or there are
     * only 1 or 2 items, it falls back to description.
     */
    val descriptionData: String
        get() {
            val itemsTextList = ArrayList<String>()
            if (inputItems != null) {
                for (item in inputItems!!) {
                    if (item.selected) {
                        itemsTextList.add(item.text!!)
                    }
                }
            }

            return when {
                itemsTextList.size > 2 && itemsTextList.size < inputItems!!.size ->
                    itemsTextList[0] + " , " + itemsTextList[1] + " ..."
                itemsTextList.size == 1 && inputItems!!.size > 1 ->
                    itemsTextList[0]
                itemsTextList.size == 2 && inputItems!!.size > 2 ->
                    itemsTextList[0] + " , " + itemsTextList[1]
                else -> description!!
            }
        }

    /**
     * Lists every item's value regardless of selection, and is empty when inputItems is null.
     */
    val inputItemsValues: List<String>
        get() {
            val list = ArrayList<String>()
            if (inputItems != null) {
                for (item in inputItems!!) {
                    list.add(item.value!!)
                }
            }
            return list
        }

    /**
     * Works like inputItemsValues but keeps only selected items, in list order.
     */
    val selectedItemsValues: List<String>
        get() {
            val list = ArrayList<String>()
            if (inputItems != null) {
                for (item in inputItems!!) {
                    if (item.selected) {
                        list.add(item.value!!)
                    }
                }
            }
            return list
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (isHidden) 1 else 0)
        parcel.writeString(persianName)
        parcel.writeString(fieldName)
        parcel.writeString(description)
        parcel.writeInt(if (isMultiple) 1 else 0)
        parcel.writeString(type)
        // Presence flag, then size, then the items themselves
        val items = inputItems
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (item in items) {
                // Each item writes itself inline, so the reader must call InputTypeModel.CREATOR
                // once per item in the same sequence.
                item.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AlertResultModel> {
        override fun createFromParcel(parcel: Parcel): AlertResultModel {
            val isHidden = parcel.readInt() != 0
            val persianName = parcel.readString()
            val fieldName = parcel.readString()
            val description = parcel.readString()
            val isMultiple = parcel.readInt() != 0
            val type = parcel.readString()
            val inputItems: ArrayList<InputTypeModel>?
            if (parcel.readInt() == 0) {
                inputItems = null
            } else {
                val size = parcel.readInt()
                inputItems = ArrayList(size)
                var index = 0
                // Reads exactly as many items as the size the writer recorded from items.size.
                while (index != size) {
                    inputItems.add(InputTypeModel.CREATOR.createFromParcel(parcel))
                    index++
                }
            }
            return AlertResultModel(isHidden, persianName, fieldName, description, isMultiple, type, inputItems)
        }

        override fun newArray(size: Int): Array<AlertResultModel?> {
            return arrayOfNulls(size)
        }
    }
}
