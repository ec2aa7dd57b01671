package com.dalrorix.app.business.plus.search.data.entity.category

import androidx.annotation.Keep
import categorymodel.CategoryItemModel2

@Keep
data class ItemEntity(
    val default_phrase: String,
    val icon: IconEntity,
    val id: String,
    val name: String,
    val parent_id: String,
    val slug: String
) {
    /**
     * Keys are renamed to camelCase, and the icon reduces to icon.png_url, which becomes imageURL.
     */
    fun toItemModel() = CategoryItemModel2(
        defaultPhrase = default_phrase,
        imageURL = icon.png_url,
        id = id,
        name = name,
        parentId = parent_id,
        slug = slug
    )
}
