/*
 * Gson-deserialized page of current orders that toModel maps to CurrentOrderResponseModel, keeping
 * the paging numbers and dropping metadata. For each item, the productProviderType string picks
 * which product entity to convert. The resolved type is also written into the order entity before
 * that order is converted.
 */
package com.dalrorix.mytrips.list.data.entity.currentorder

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.mytrips.list.domain.model.current.CurrentOrderResponseModel
import com.dalrorix.mytrips.shared.domain.model.ProductProviderType
import com.dalrorix.mytrips.list.domain.model.current.CurrentOrderItemModel

@Keep
data class CurrentOrderEntity(
    @field:SerializedName("currentItems") val items: List<CurrentOrderBusinessEntity?>?,
    @field:SerializedName("metadata") val metadata: Any?,
    @field:SerializedName("pageNumber") val pageNumber: Int?,
    @field:SerializedName("pageSize") val pageSize: Int?,
    @field:SerializedName("totalCount") val totalCount: Int?,
) {
    /**
     * Returns null when items is null. Otherwise it yields one model per entry, including null
     * entries, so the output has the same length as the input.
     */
    private fun mapItemsToModel(items: List<CurrentOrderBusinessEntity?>?): List<CurrentOrderItemModel>? {
        return items?.map {
            val productProviderType = it?.productProviderType

            // The provider type arrives as the name of the enum constant
            var providerTypeModel: ProductProviderType? = null
            val productDetailModel = when (productProviderType){
                ProductProviderType.BUS.name -> {
                    providerTypeModel = ProductProviderType.BUS
                    it?.bus?.toModel()
                }
                ProductProviderType.TRAIN.name -> {
                    providerTypeModel = ProductProviderType.TRAIN
                    it?.train?.toModel()
                }
                ProductProviderType.DOM_FLIGHT.name -> {
                    providerTypeModel = ProductProviderType.DOM_FLIGHT
                    it?.domesticFlight?.toModel()
                }
                else -> {null}
            }

            // Mutates the deserialized order so that its toModel sees the resolved type. It has to
            // run before the order is converted on the next line.
            it?.order?.businessType = providerTypeModel
            CurrentOrderItemModel(it?.order?.toModel(), productDetailModel)
        }
    }

    fun toModel() = CurrentOrderResponseModel(
        mapItemsToModel(items), pageNumber, pageSize, totalCount
    )
}
