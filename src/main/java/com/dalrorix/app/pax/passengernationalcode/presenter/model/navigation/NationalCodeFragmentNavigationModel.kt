/*
 * Parcelable navigation argument carrying a list of seat numbers and a phone number that may be
 * null.
 */
package com.dalrorix.app.pax.passengernationalcode.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class NationalCodeFragmentNavigationModel(
    val seats: List<Int>,
    val phoneNumber: String?
): Parcelable
