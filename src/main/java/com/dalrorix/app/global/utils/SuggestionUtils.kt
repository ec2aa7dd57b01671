package com.dalrorix.app.global.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dalrorix.app.global.enums.BusinessType
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalrorix.app.domesticbus.model.BestPriceBusModel
import com.dalrorix.app.domesticflight.repository.model.ResponseCity
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.google.gson.JsonObject
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The result lists' suggestions of another product on the same route and day: its lowest price
 * (none when the call fails or finds nothing) and the search it opens.
 */
object SuggestionUtils {

    /** The flight city of a shown name; its domain code is empty when the name names no airport city. */
    @JvmStatic
    fun findCity(name: String?): ResponseCity.Result = ResponseCity.Result().apply { setName(name.orEmpty()) }

    /** The lowest flight price, or "" for none. */
    @JvmStatic
    fun getFlightBestPrice(origin: String?, destination: String?, date: String?): LiveData<String> {
        val price = MutableLiveData<String>()
        if (origin.isNullOrEmpty() || destination.isNullOrEmpty()) {
            price.value = ""
            return price
        }
        service().getFlightLowestPrice(origin, destination, date).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                price.postValue(response.body()?.get("price")?.takeIf { !it.isJsonNull }?.asString.orEmpty())
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = price.postValue("")
        })
        return price
    }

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
}
