/*
 * Carries the screen title and an opaque data value into the country search, which echoes that
 * value back unchanged.
 */
package com.dalrorix.app.pax.countrysearch.presentation.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Keep
@Parcelize
data class CountrySearchFragmentNavigationModel(
    val title: String,
    val data: @RawValue Any? = null
) : Parcelable
