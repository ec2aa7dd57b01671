package com.dalrorix.mytrips.price.presentation

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.dalrorix.mytrips.details.presentation.OrderScreen
import com.dalrorix.mytrips.details.presentation.orderDetailsViewModel

/** The price details of the order the details screen loaded: its price rows by section, and its price. */
@Composable
fun priceDetailsContent() = OrderScreen(orderDetailsViewModel()) { details ->
    details.orders?.detailsList.orEmpty().forEach { section ->
        section.list.orEmpty().filterNotNull().forEach { Text("${it.key.orEmpty()}: ${it.value.orEmpty()}") }
    }
    details.orders?.price?.let { Text(it) }
}
