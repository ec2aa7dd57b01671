package com.dalrorix.app.pricealert.presentation.adapter

/** A row of the price alert's list; rows show in ascending priceStatus, rows without one in their given order. */
interface DiffUtilModel {
    val priceStatus: Int get() = 0
}
