/*
 * Pairs a home message action's title with its link as immutable values.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class HomeMessageActionModel(val title:String,val link:String)
