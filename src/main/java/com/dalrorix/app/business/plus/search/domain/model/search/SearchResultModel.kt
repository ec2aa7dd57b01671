/*
 * Holds one page of search hits; every field has a default, so an empty result needs no arguments.
 */
package com.dalrorix.app.business.plus.search.domain.model.search

import androidx.annotation.Keep

@Keep
data class SearchResultModel (

    val items: List<SearchResultItemModel> = emptyList(),

    val pageNumber: Int = 0,

    val pageSize: Int = 0,

    val totalCount: Int = 0
)
