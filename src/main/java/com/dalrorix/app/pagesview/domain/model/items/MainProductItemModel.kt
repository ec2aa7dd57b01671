/*
 * Describes one main product entry: icon, title, action string, badge model and a disabled flag.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class MainProductItemModel(
    val icon:String,
    val title:String,
    val action:String,
    val badge: BadgeMainProductModel,
    val disabled:Boolean
)
