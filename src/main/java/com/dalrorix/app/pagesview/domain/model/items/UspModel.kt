/*
 * Wraps the list of UspItemModel entries that make up one USP block.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class UspModel(
    val items: List<UspItemModel>
)
