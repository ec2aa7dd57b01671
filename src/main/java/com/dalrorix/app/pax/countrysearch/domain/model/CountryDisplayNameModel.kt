/*
 * A country's name in one language, parcelled along with the CountryModel that holds it.
 */
package com.dalrorix.app.pax.countrysearch.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CountryDisplayNameModel(
    val language: String,
    val value: String
) : Parcelable
