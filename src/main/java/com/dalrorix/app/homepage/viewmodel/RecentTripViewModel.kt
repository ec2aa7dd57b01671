package com.dalrorix.app.homepage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.service.MyTripsService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.OrderDetail
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.useraccountmanager.UserAccountManager
import ir.jalvetix.R

/**
 * The trips page: the signed-in user's stored profile, their orders from the server a page at a
 * time, and the outcome of the last load ("" when orders came, the no-orders text when there are
 * none, else the failure's message).
 */
class RecentTripViewModel : ViewModel() {

    private val db = AppDatabase.getInstance()
    private val userProfile: LiveData<UserProfile?> =
        db.invalidationTracker.createLiveData(arrayOf("user_profile"), false) { db.userDao().getUser() }
    private val networkMessage = MutableLiveData<String?>()
    private var orders: LiveData<PagedList<OrderDetail>>? = null
    private var source: OrderSource? = null

    fun getUserProfile(): LiveData<UserProfile?> = userProfile

    fun getNetworkMessage(): LiveData<String?> = networkMessage

    /** The orders; refresh loads them again from the first page. */
    fun getOrders(refresh: Boolean): LiveData<PagedList<OrderDetail>> {
        if (orders == null) {
            val factory = object : DataSource.Factory<Int, OrderDetail>() {
                override fun create() = OrderSource().also { source = it }
            }
            orders = LivePagedListBuilder(factory, PAGE_SIZE).build()
        } else if (refresh) {
            source?.invalidate()
        }
        return orders!!
    }

    /** Forgets the orders (the user signed out or changed); the next getOrders loads anew. */
    fun clearOrders() {
        source?.invalidate()
        source = null
        orders = null
    }

    private inner class OrderSource : PageKeyedDataSource<Int, OrderDetail>() {

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, OrderDetail>) {
            val page = load(0) ?: return
            networkMessage.postValue(if (page.isEmpty()) GlobalApplication.c.getString(R.string.you_do_not_have_any_order) else "")
            callback.onResult(page, null, if (page.size < PAGE_SIZE) null else 1)
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, OrderDetail>) {
            val page = load(params.key) ?: return
            callback.onResult(page, if (page.size < PAGE_SIZE) null else params.key + 1)
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, OrderDetail>) {
        }

        /** A page of orders, or null (with the failure's message posted) when the call fails. */
        private fun load(pageNumber: Int): List<OrderDetail>? {
            return try {
                val response = RetrofitClient.getInstance().create(MyTripsService::class.java)
                    .getOrders("Bearer " + UserAccountManager.getToken(), pageNumber, PAGE_SIZE).execute()
                val result = response.body()?.takeIf { response.isSuccessful && it.success }?.result
                if (result == null) networkMessage.postValue(ApiCallback.errorMessage(response))
                result?.items.orEmpty().takeIf { result != null }
            } catch (e: Exception) {
                networkMessage.postValue(e.message ?: e.toString())
                null
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
