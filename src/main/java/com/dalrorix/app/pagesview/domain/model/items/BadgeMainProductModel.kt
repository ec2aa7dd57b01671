/*
 * Pairs a badge text with its color as immutable values, kept by @Keep.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class BadgeMainProductModel(val text:String , val color:String)
