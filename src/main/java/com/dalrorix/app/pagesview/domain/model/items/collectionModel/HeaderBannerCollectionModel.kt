/*
 * Data holder for a header's title and subtitle, both non-null strings.
 */
package com.dalrorix.app.pagesview.domain.model.items.collectionModel

import androidx.annotation.Keep

@Keep
data class HeaderBannerCollectionModel(
    val title: String,
    val subtitle: String
)
