/*
 * Holds the search screen's result: the chosen country paired with the data value from the
 * incoming navigation model, or null when none was passed.
 */
package com.dalrorix.app.pax.countrysearch.presentation.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.pax.countrysearch.domain.model.CountryModel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Keep
@Parcelize
data class CountrySearchFragmentResultNavigationModel(
    val country: CountryModel,
    val data: @RawValue Any? = null
) : Parcelable
