/*
 * Holds one USP entry's action, icon and title as plain strings.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class UspItemModel(
    val action: String,
    val icon: String,
    val title: String
)
