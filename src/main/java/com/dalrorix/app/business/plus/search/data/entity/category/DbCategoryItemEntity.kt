/*
 * Flat category record whose icon is one String, unlike ItemEntity's nested IconEntity.
 */
package com.dalrorix.app.business.plus.search.data.entity.category

import androidx.annotation.Keep

@Keep
data class DbCategoryItemEntity(
    val default_phrase: String,
    val icon: String,
    val id: String,
    val name: String,
    val parent_id: String,
    val slug: String
)
