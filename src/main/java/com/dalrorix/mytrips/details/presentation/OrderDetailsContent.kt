package com.dalrorix.mytrips.details.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.dalrorix.mytrips.details.domain.domflight.DetailResponseModel
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The order details screen: the order of the fragment's orderId, its state, flights and passengers. */
object OrderDetailsContent {

    val content: @Composable () -> Unit = {
        val orderId = FragmentManager.findFragment<Fragment>(LocalView.current).arguments?.getString("orderId")
        val viewModel = orderDetailsViewModel()
        // asked for as the composition applies, not on the frame clock's dispatcher
        DisposableEffect(orderId) {
            orderId?.let(viewModel::load)
            onDispose { }
        }
        OrderScreen(viewModel) { details ->
            val order = details.orders
            Text("${order?.id.orEmpty()}  ${order?.state?.name.orEmpty()}")
            order?.state?.message?.let { Text(it) }
            order?.time?.let { Text(it) }
            details.domesticFlightDetailModels.orEmpty().filterNotNull().forEach {
                Text("${it.airlineName.orEmpty()} ${it.flightNumber.orEmpty()}: ${it.originAirport.orEmpty()} - " +
                        "${it.destinationAirport.orEmpty()}  ${it.originDate.orEmpty()}")
            }
            details.passengers.orEmpty().filterNotNull().forEach {
                Text("${it.firstNameFa.orEmpty()} ${it.lastNameFa.orEmpty()}")
            }
        }
    }
}

/** The order details' view model, held for the activity the screen is in. */
@Composable
fun orderDetailsViewModel(): OrderDetailsViewModel {
    val owner = LocalContext.current as ViewModelStoreOwner
    return remember(owner) { ViewModelProvider(owner)[OrderDetailsViewModel::class.java] }
}

/** The loaded order's rows, or the message of the call that failed. */
@Composable
fun OrderScreen(viewModel: OrderDetailsViewModel, rows: @Composable (DetailResponseModel) -> Unit) {
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        viewModel.message?.let { Text(it) }
        viewModel.details?.let { rows(it) }
    }
}
