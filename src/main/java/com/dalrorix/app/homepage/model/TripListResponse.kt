package com.dalrorix.app.homepage.model

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot
import com.dalrorix.app.room.entity.OrderDetail
import com.google.gson.annotations.SerializedName

/** A page of the user's orders: the orders and how many there are in all. */
@Keep
class TripListResponse : IndraApiRoot() {

    @SerializedName("result")
    var result: Result? = null

    @Keep
    class Result {
        @SerializedName("items")
        var items: List<OrderDetail>? = null

        @SerializedName("totalCount")
        var totalCount: Int = 0
    }
}
