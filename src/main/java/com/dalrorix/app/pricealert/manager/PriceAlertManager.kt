/*
 * Holds the price alert for the result lists: it decides whether an alert is offered, reads the
 * user's alert on a route, and shows a confirm dialog that posts a new one. A single instance is
 * created lazily and reached through getInstance, and the Retrofit service is created anew on each
 * call. The dialog gets everything it needs from its arguments Bundle, so it can be rebuilt by the
 * FragmentManager without the manager. Both show overloads use the same dialog class and tag.
 */
package com.dalrorix.app.pricealert.manager

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.pricealert.PriceAlertResponse
import com.dalrorix.app.pricealert.model.PriceAlertRequest
import com.google.gson.JsonObject
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The result lists' price alert on a route: whether it can be offered, the user's alert, and the dialog that sets one. */
class PriceAlertManager private constructor() {

    /**
     * Reading and setting an alert use the same path, with GET and POST.
     */
    interface Service {
        @GET("api/v1/price-alert")
        fun getAlert(@Query("origin") origin: String?, @Query("destination") destination: String?, @Query("businessType") type: String): Call<PriceAlertResponse>

        @POST("api/v1/price-alert")
        fun setAlert(@Body alert: JsonObject): Call<PriceAlertResponse>
    }

    /** Offered on one-way searches only, and not when the config disables it. */
    fun isPriceAlertAvailable(isRoundTrip: Boolean, disabled: Boolean) = !isRoundTrip && !disabled

    /**
     * Each call returns a new LiveData that is filled once, when the request ends.
     */
    fun fetchPriceAlert(origin: String?, destination: String?, type: BusinessType): LiveData<DataWrapper<PriceAlertResponse>> {
        val data = MutableLiveData<DataWrapper<PriceAlertResponse>>()
        service().getAlert(origin, destination, type.name).enqueue(object : ApiCallback<PriceAlertResponse>() {
            override fun onResponse(call: Call<PriceAlertResponse>, response: Response<PriceAlertResponse>, message: String) {
                // postValue can be called from any thread; a response with no body becomes an
                // error wrapper that carries the callback's message.
                data.postValue(response.body()?.let { DataWrapper(it) } ?: DataWrapper(IllegalStateException(message), message))
            }

            override fun onFailure(call: Call<PriceAlertResponse>, t: Throwable, message: String) {
                data.postValue(DataWrapper(Exception(t), message))
            }
        })
        return data
    }

    /** Asks to be told when the route's fare changes from the price shown, and sets the alert on yes. */
    fun createDialog(request: DomesticFlightSearchRequestModel, price: Long): DialogFragment = AlertDialogFragment().apply {
        arguments = Bundle().apply {
            putString("origin", request.origin)
            putString("destination", request.destination)
            // The route shows as "originName - destinationName", while the codes are what gets
            // sent.
            putString("route", "${request.originName} - ${request.destinationName}")
            putLong("price", price)
        }
    }

    /**
     * Every dialog is shown under the tag "price_alert".
     */
    fun show(manager: FragmentManager, dialog: DialogFragment) = dialog.show(manager, "price_alert")

    /** The same dialog for a results screen's request, with its product: the route's names shown, its codes sent. */
    fun show(manager: FragmentManager, request: PriceAlertRequest) = show(manager, AlertDialogFragment().apply {
        arguments = Bundle().apply {
            putString("origin", request.originCode)
            putString("destination", request.destinationCode)
            // Missing names are dropped, e.g. an origin "A" with no destination shows just "A"
            // with no dash.
            putString("route", listOfNotNull(request.origin, request.destination).joinToString(" - "))
            putLong("price", request.lowestPrice)
            // A null business type stores a null string, which leads to the DomesticFlight
            // fallback when confirming.
            putString("businessType", request.businessType?.name)
        }
    })

    class AlertDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The dialog needs arguments; requireArguments throws if it was created without any.
            val args = requireArguments()
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.price_alert)
                .setMessage(args.getString("route"))
                .setPositiveButton(R.string.confirm) { _, _ ->
                    val alert = JsonObject().apply {
                        addProperty("origin", args.getString("origin"))
                        addProperty("destination", args.getString("destination"))
                        addProperty("businessType", args.getString("businessType") ?: BusinessType.DomesticFlight.name)
                        // getLong gives 0 when no price was stored.
                        addProperty("price", args.getLong("price"))
                    }
                    // The reply goes to an ApiCallback with no overrides, so nothing in this class
                    // reacts to it.
                    service().setAlert(alert).enqueue(object : ApiCallback<PriceAlertResponse>() {})
                }
                .create()
        }
    }

    companion object {
        /**
         * lazy creates the instance once, on first access, and by default guards that creation
         * across threads.
         */
        private val manager by lazy { PriceAlertManager() }

        fun getInstance() = manager

        /**
         * Builds the service from the shared Retrofit client on each call; nothing is cached here.
         */
        private fun service() = RetrofitClient.getInstance().create(Service::class.java)
    }
}
