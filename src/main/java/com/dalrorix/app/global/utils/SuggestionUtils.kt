package com.dalrorix.app.global.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalrorix.app.domesticbus.model.BestPriceBusModel
import com.dalrorix.app.domesticflight.repository.model.ResponseCity
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.helper.AppConfig
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.response.train.CityTrainResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The result lists' suggestions of another product on the same route and day: the flight and train
 * cities of the same names (from the stored flight and train city lists; an unknown one has no
 * code), their lowest prices ("" or none when the call fails or finds nothing), and the searches
 * they open.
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
        val day = date.split("-").let { if (it.size == 3) String.format(java.util.Locale.US, "%s-%02d-%02d", it[0], it[1].toInt(), it[2].toInt()) else date }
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

    /** The lowest train price for the passengers (loadTrainSuggestions, as the bus list names it). */
    @JvmStatic
    fun getTrainLowestPrice(origin: String?, destination: String?, date: String?, adult: Int, child: Int, infant: Int): LiveData<String> =
        loadTrainSuggestions(origin, destination, date, adult, child, infant)

    /** The flight city of a shown name; its domain code is empty when the name names no airport city. */
    @JvmStatic
    fun findCity(name: String?): ResponseCity.Result = findFlightCity(name)

    /** The lowest flight price, or "" for none (getFlightLowestPrice, as the train list names it). */
    @JvmStatic
    fun getFlightBestPrice(origin: String?, destination: String?, date: String?): LiveData<String> =
        getFlightLowestPrice(origin, destination, date)

    /** The lowest train price for the passengers, or "" for none (also when a city has no train station code). */
    @JvmStatic
    fun loadTrainSuggestions(origin: String?, destination: String?, date: String?, adult: Int, child: Int, infant: Int): LiveData<String> {
        val price = MutableLiveData<String>()
        if (origin.isNullOrEmpty() || destination.isNullOrEmpty()) {
            price.value = ""
            return price
        }
        service().getTrainLowestPrice(origin, destination, date, adult, child, infant).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                price.postValue(response.body()?.get("price")?.takeIf { !it.isJsonNull }?.asString.orEmpty())
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = price.postValue("")
        })
        return price
    }

    /** The train search's arguments for the route and day, as the train search form reads them. */
    @JvmStatic
    fun buildTrainArgs(origin: ResponseCity.Result, destination: ResponseCity.Result, date: String?, from: BusinessType): Bundle = Bundle().apply {
        putString("origin-name", origin.name)
        putString("destination-name", destination.name)
        putString("origin-domain-code", origin.domainCode)
        putString("destination-domain-code", destination.domainCode)
        putString("departing", date)
    }

    /** The lowest bus price with the bus cities' codes, or null for none. */
    @JvmStatic
    fun getBusBestPrice(origin: String?, destination: String?, date: String?): LiveData<BestPriceBusModel?> {
        val best = MutableLiveData<BestPriceBusModel?>()
        service().getBusLowestPrice(origin, destination, date).enqueue(object : Callback<BestPriceBusModel> {
            override fun onResponse(call: Call<BestPriceBusModel>, response: Response<BestPriceBusModel>) {
                best.postValue(response.body()?.takeIf { !it.price.isNullOrEmpty() })
            }

            override fun onFailure(call: Call<BestPriceBusModel>, t: Throwable) = best.postValue(null)
        })
        return best
    }

    @JvmStatic
    fun openBusSearch(originName: String?, destinationName: String?, originCode: String?, destinationCode: String?, date: String?, fromTrain: Boolean, isReturn: Boolean, view: View) =
        open(view, R.string.deep_link_in_app_bus_search, originName, destinationName, originCode, destinationCode, date)

    @JvmStatic
    fun openFlightSearch(originCode: String?, destinationCode: String?, originName: String?, destinationName: String?, date: String?, fromTrain: Boolean, isReturn: Boolean, view: View) =
        open(view, R.string.deep_link_in_app_domestic_flight_search, originName, destinationName, originCode, destinationCode, date)

    private fun open(view: View, link: Int, originName: String?, destinationName: String?, originCode: String?, destinationCode: String?, date: String?) {
        val uri = Uri.parse(view.context.getString(link)).buildUpon()
            .appendQueryParameter("origin-name", originName)
            .appendQueryParameter("destination-name", destinationName)
            .appendQueryParameter("origin-domain-code", originCode)
            .appendQueryParameter("destination-domain-code", destinationCode)
            .appendQueryParameter("departing", date)
            .build()
        view.context.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(view.context.packageName))
    }

    private fun service() = RetrofitClient.getInstance().create(SuggestionService::class.java)

    @JvmStatic
    fun buildTrainBundle(origin: CityTrainResponse.CityItem, destination: CityTrainResponse.CityItem, date: String?, from: BusinessType): Bundle =
        bundleOf(
            "origin-domain-code" to origin.domainCode, "destination-domain-code" to destination.domainCode,
            "origin-name" to origin.name, "destination-name" to destination.name, "departing" to date, "come-from" to from.name
        )
}
