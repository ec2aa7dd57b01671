/*
 * Holds one category item parsed from JSON, mapping the snake_case keys default_phrase and
 * parent_id to camelCase fields.
 */
package com.dalrorix.app.business.plus.citypois.data.entity.category

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.dalrorix.app.business.plus.citypois.domain.model.category.CategoryItemModel

@Keep
data class ItemEntity(
    @SerializedName("default_phrase")
    val defaultPhrase: String,
    val icon: IconEntity,
    val id: String,
    val name: String,
    @SerializedName("parent_id")
    val parentId: String,
    val slug: String
) {
    /**
     * Builds the model positionally, so argument order must match CategoryItemModel's constructor;
     * the icon is reduced to its png_url, svg is dropped, and slug is passed by name.
     */
    fun toItemModel() = CategoryItemModel(
        defaultPhrase,
        icon.png_url,
        id,
        name,
        parentId,
        slug = slug
    )
}
