/*
 * Lays out every order as one text line in a scrolling column.
 */
package com.dalrorix.mytrips.list.presenter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrorix.mytrips.list.domain.model.OrdersModel

/** The order list: each order's id, product and price. */
@Composable
fun OrderListContent(orders: List<OrdersModel>) {
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        // An order with id 42, BUS and price 1500 shows "42  BUS  1500"; a null id or product
        // shows as empty.
        orders.forEach { Text("${it.orderId.orEmpty()}  ${it.productProviderType?.name.orEmpty()}  ${it.totalPrice}") }
    }
}
