package com.dalrorix.app.pax.countrysearch.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A country as the country search lists it: dialling code, name, domain code and its names by language.
 */
@Keep
@Parcelize
data class CountryModel(
    val code: Int,
    val name: String,
    val domainCode: String,
    val displayName: List<CountryDisplayNameModel>
) : Parcelable
