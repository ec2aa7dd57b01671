/*
 * Parcelable result model pairing a required phone number with an ArrayList of national code
 * strings; unlike the argument model, its phone number cannot be null.
 */
package com.dalrorix.app.pax.passengernationalcode.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class NationalCodeFragmentResultNavigationModel(
    val phoneNumber: String,
    val nationalCodes: ArrayList<String>
): Parcelable
