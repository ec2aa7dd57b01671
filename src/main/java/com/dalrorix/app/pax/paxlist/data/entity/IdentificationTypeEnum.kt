/*
 * Lists the two kinds of identification a passenger record can carry.
 */
package com.dalrorix.app.pax.paxlist.data.entity

import androidx.annotation.Keep

@Keep
enum class IdentificationTypeEnum {
    Passport,
    NationalNumber
}
