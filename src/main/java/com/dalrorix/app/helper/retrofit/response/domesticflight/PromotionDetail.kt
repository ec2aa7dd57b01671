/*
 * Holds nullable promotion text, hex color code strings and an icon URL, and Parcelize generates
 * its Parcelable implementation for passing it between components.
 */
package com.dalrorix.app.helper.retrofit.response.domesticflight

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class PromotionDetail(
    val title: String?,
    val textHexColorCode: String?,
    val backgroundHexColorCode: String?,
    val borderHexColorCode: String?,
    val message: String?,
    val iconUrl: String?
) : Parcelable
