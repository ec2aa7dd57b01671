/*
 * Holds one category entry whose fields are all fixed except the mutable selected flag; only id,
 * which may be null, and name have no defaults.
 */
package com.dalrorix.app.business.plus.citypois.domain.model.category

import androidx.annotation.Keep

@Keep
data class CategoryItemModel constructor(
    val defaultPhrase: String = "",
    val icon: String? = null,
    val id: String?,
    val name: String,
    val parentId: String = "",
    var selected: Boolean = false,
    val slug: String = ""
)
