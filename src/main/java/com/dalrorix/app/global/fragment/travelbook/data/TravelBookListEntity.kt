/*
 * Gson shape of the travel book list response: the "result" array maps to books, which is null
 * when absent.
 */
package com.dalrorix.app.global.fragment.travelbook.data

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class TravelBookListEntity constructor(

    @SerializedName("result")
    val books: List<TravelBookEntity>?
) : IndraApiRoot()
