package com.dalrorix.app.pricealert.domain.model

/** The kind of alert the price alert screens set, under the name the server gives it. */
enum class AlertType(val typeName: String) {
    PRICEALERT("PriceAlert")
}
