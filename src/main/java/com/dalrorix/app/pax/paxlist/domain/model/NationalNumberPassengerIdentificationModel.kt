/*
 * Parcelable, mutable holder for a passenger's identification type, id and code, each optional and
 * null by default.
 */
package com.dalrorix.app.pax.paxlist.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.data.entity.IdentificationTypeEnum
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class NationalNumberPassengerIdentificationModel(
    var identificationType: IdentificationTypeEnum? = null,
    var id: String? = null,
    var code: String? = null
) : Parcelable
