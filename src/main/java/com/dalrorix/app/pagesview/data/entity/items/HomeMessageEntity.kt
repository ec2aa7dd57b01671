/*
 * Describes one home message; every field is nullable, so dismissible and actions can be absent.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class HomeMessageEntity(
    val type: String?,
    val emphasis: String?,
    val title: String?,
    val description: String?,
    val icon: String?,
    val dismissible: Boolean?,
    val actions: List<HomeMessageActionEntity>?
)
