/*
 * Wraps the product item list in a var, so the list can be replaced.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class MainProductsModel(
    var items:List<MainProductItemModel>
)
