package triporder

import ab0.StateModel
import androidx.annotation.Keep
import model.KeyValueSection
import tripcommon.ProductProviderType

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
