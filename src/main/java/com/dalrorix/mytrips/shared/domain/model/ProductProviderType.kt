package com.dalrorix.mytrips.shared.domain.model

/** The product of an order, read from the server by its constant's name. */
enum class ProductProviderType { BUS, TRAIN, DOM_FLIGHT }
