package com.dalrorix.app.tracking.analytics

/**
 * The parameters of a product's purchase events: the amount paid, its currency, the order id and
 * the product.
 */
private fun purchaseParams(product: String, amount: Long, orderId: String?): Map<String, Any?> =
    mapOf("value" to amount, "currency" to "IRR", "transaction_id" to orderId, "item_category" to product)

object DomesticRecentSearchAnalytics {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("DomesticFlight", amount, orderId)
}

object BusFirebaseParams {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("DomesticBus", amount, orderId)
}

object HotelFirebaseParams {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("Hotel", amount, orderId)
}

object InternationalFlightFirebaseParams {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("InternationalFlight", amount, orderId)
}

object TrainFirebaseParams {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("DomesticTrain", amount, orderId)
}
