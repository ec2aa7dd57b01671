package com.dalrorix.app.business.plus.search.data.entity.category

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.citypois.domain.model.category.CategoryItemModel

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
     * Keys are renamed to camelCase, and the icon reduces to icon.png_url, which becomes icon.
     */
    fun toItemModel() = CategoryItemModel(
        defaultPhrase = default_phrase,
        icon = icon.png_url,
        id = id,
        name = name,
        parentId = parent_id,
        slug = slug
    )
}
