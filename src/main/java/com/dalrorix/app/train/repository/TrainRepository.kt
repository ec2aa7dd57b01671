/*
 * Keeps one Remote and one Cache as shared fields, exposed to Java as plain fields.
 * Remote.getAvailable starts an asynchronous call and returns a fresh LiveData at once, which
 * later gets one posted DataWrapper. A reply with a body also replaces the Cache's last result, so
 * the cache holds the latest successful reply.
 */
package com.dalrorix.app.train.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.data.train.available.model.TrainResponse
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.service.TrainService
import retrofit2.Call
import retrofit2.Response

/**
 * The train results: the server's (the trains found so far for a search's request id) and the last
 * ones received, which a round trip's return leg lists again.
 */
object TrainRepository {

    @JvmField
    val remote = Remote()

    @JvmField
    val cache = Cache()

    class Cache {
        // Starts as a wrapper of null, so a read before any reply gets no trains rather than null.
        private var last = DataWrapper<TrainResponse?>(null as TrainResponse?)

        fun getLastResult(): DataWrapper<TrainResponse?> = last

        fun setLastResult(result: DataWrapper<TrainResponse?>) {
            last = result
        }
    }

    class Remote {
        fun getAvailable(requestId: String): LiveData<DataWrapper<TrainResponse?>> {
            val data = MutableLiveData<DataWrapper<TrainResponse?>>()
            // The call is enqueued, so the LiveData is returned empty and filled by postValue from
            // the callback.
            RetrofitClient.getInstance().create(TrainService::class.java).getAvailableTrains(requestId)
                .enqueue(object : ApiCallback<TrainResponse>() {
                    override fun onResponse(call: Call<TrainResponse>, response: Response<TrainResponse>, message: String) {
                        val body = response.body()
                        // A reply without a body becomes an IllegalStateException carrying the
                        // message, and the cache is left unchanged.
                        val result = if (body != null) DataWrapper<TrainResponse?>(body) else DataWrapper(IllegalStateException(message), message)
                        if (body != null) cache.setLastResult(result)
                        data.postValue(result)
                    }

                    override fun onFailure(call: Call<TrainResponse>, t: Throwable, message: String) {
                        // A failed call wraps its throwable with the message and never touches the
                        // cache.
                        data.postValue(DataWrapper(Exception(t), message))
                    }
                })
            return data
        }
    }
}
