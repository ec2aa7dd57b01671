package com.dalrorix.mytrips.shared.domain.model.order

import com.dalrorix.mytrips.shared.domain.model.StateModel
import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.ProductProviderType

/** An order's details, as OrdersEntity maps it. */
@Keep
data class OrdersModel(
    val id: String?,
    val state: StateModel?,
    val productProviderType: ProductProviderType,
    val price: String?,
    val time: String?,
    val detailsList: List<KeyValueSection>,
)
