package com.dalrorix.mytrips.list.presenter

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.service.MyTripsService
import com.dalrorix.app.useraccountmanager.UserAccountManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dalrorix.mytrips.list.domain.model.OrdersModel
import com.dalrorix.mytrips.shared.domain.model.OrderStatus
import java.io.IOException

/** The order list's state: the signed-in user's orders (the first page), and the cancelled ones among them. */
class OrderListViewModel : ViewModel() {

    private val orders = MutableStateFlow<List<OrdersModel?>?>(null)

    /** The cancelled orders, empty until the orders have been read. */
    var cancelledOrders: List<OrdersModel>? by mutableStateOf(emptyList())
        private set

    /** Reads the user's orders; a failed call leaves them as they were. */
    suspend fun fetchOrders() {
        val response = try {
            withContext(Dispatchers.IO) {
                RetrofitClient.getInstance().create(MyTripsService::class.java)
                    .getPastOrders("Bearer " + UserAccountManager.getToken(), 0, PAGE_SIZE).execute()
            }
        } catch (e: IOException) {
            return
        }
        if (response.isSuccessful) orders.value = response.body()?.result?.toModel()?.items.orEmpty()
    }

    fun launchJob(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)

    /** Keeps [cancelledOrders] to the orders read. */
    suspend fun observeOrders() {
        orders.filterNotNull().collect { list ->
            cancelledOrders = list.filterNotNull().filter { it.orderStatus.status == OrderStatus.Cancelled }
        }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
