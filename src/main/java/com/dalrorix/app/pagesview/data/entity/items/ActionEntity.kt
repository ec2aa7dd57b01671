/*
 * Pairs a title with a link string; both are mutable and may be null.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class ActionEntity(var title: String?, var link:String?)
