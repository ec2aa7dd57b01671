package com.dalrorix.app.global.utils

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.Navigation
import com.dalrorix.app.domesticflight.repository.model.ResponseCity
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.helper.AppConfig
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.response.train.CityTrainResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The other products a results screen suggests for the same route and day: the flight and train
 * cities of the same names (from the stored flight and train city lists; an unknown one has no
 * code), their lowest prices ("" when there is none), and the searches they open.
 */
object SuggestionUtils {

    private interface CheapestPriceApi {
        @POST("api/v1/domestic-flight/cheapest-prices")
        fun cheapest(@Body body: JsonObject): Call<JsonObject>
    }

    @JvmStatic
    fun findFlightCity(name: String?): ResponseCity.Result {
        val type = object : TypeToken<List<ResponseCity.Result>>() {}.type
        val cities: List<ResponseCity.Result>? = AppConfig.getRecentCities()?.let { runCatching { Gson().fromJson<List<ResponseCity.Result>>(it, type) }.getOrNull() }
        return cities?.firstOrNull { it.name == name } ?: ResponseCity.Result().apply { this.name = name.orEmpty() }
    }

    @JvmStatic
    fun findTrainCity(name: String?): CityTrainResponse.CityItem {
        val cities = AppConfig.getCityCache()?.let { runCatching { Gson().fromJson(it, CityTrainResponse::class.java) }.getOrNull() }
        return cities?.result?.items?.firstOrNull { it.name == name } ?: CityTrainResponse.CityItem().apply { this.name = name.orEmpty() }
    }

    /** The day's cheapest adult fare between the two airports; "" for an unknown airport, no fare or a failed call. */
    @JvmStatic
    fun getFlightLowestPrice(origin: String?, destination: String?, date: String?): LiveData<String> {
        val price = MutableLiveData<String>()
        if (origin.isNullOrEmpty() || destination.isNullOrEmpty() || date.isNullOrEmpty()) {
            price.value = ""
            return price
        }
        val day = date.split("-").let { if (it.size == 3) String.format("%s-%02d-%02d", it[0], it[1].toInt(), it[2].toInt()) else date }
        val body = JsonObject().apply {
            addProperty("origin", origin)
            addProperty("destination", destination)
            addProperty("referenceDate", day)
            addProperty("forwardDay", 0)
            addProperty("backwardDay", 0)
        }
        RetrofitClient.getInstance().create(CheapestPriceApi::class.java).cheapest(body).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val days = response.body()?.get("result") as? JsonArray
                price.value = days?.mapNotNull { (it as? JsonObject)?.takeIf { d -> d.get("capacity")?.asInt != 0 }?.get("adultPrice")?.asLong }
                    ?.minOrNull()?.toString().orEmpty()
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                price.value = ""
            }
        })
        return price
    }

    /** The program names no train fare call: a train suggestion has no price. */
    @JvmStatic
    fun getTrainLowestPrice(origin: String?, destination: String?, date: String?, adult: Int, child: Int, infant: Int): LiveData<String> =
        MutableLiveData("")

    @JvmStatic
    fun openFlightSearch(origin: String?, destination: String?, originName: String?, destinationName: String?, date: String?, isRound: Boolean, comeFromBus: Boolean, view: View) {
        Navigation.findNavController(view).navigate(
            android.net.Uri.parse("abtrvls://app/domestic-flight").buildUpon()
                .appendQueryParameter("origin-domain-code", origin).appendQueryParameter("destination-domain-code", destination)
                .appendQueryParameter("origin-name", originName).appendQueryParameter("destination-name", destinationName)
                .appendQueryParameter("departing", date).build()
        )
    }

    @JvmStatic
    fun buildTrainBundle(origin: CityTrainResponse.CityItem, destination: CityTrainResponse.CityItem, date: String?, from: BusinessType): Bundle =
        bundleOf(
            "origin-domain-code" to origin.domainCode, "destination-domain-code" to destination.domainCode,
            "origin-name" to origin.name, "destination-name" to destination.name, "departing" to date, "come-from" to from.name
        )
}
