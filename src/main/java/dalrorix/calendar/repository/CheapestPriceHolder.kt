package dalrorix.calendar.repository

import com.dalrorix.app.helper.retrofit.RetrofitClient
import dalrorix.calendar.repository.data.entity.DomesticFlightCheapestRequestBodyEntity
import dalrorix.calendar.repository.data.entity.DomesticFlightCheapestResponseEntity
import dalrorix.calendar.repository.domian.model.DomesticFlightCheapestRequestBodyModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.POST

/** The domestic-flight cheapest-price call: the lowest fare of each day of a route. */
interface CheapestPriceApi {
    @POST("/api/v1/domestic-flight/cheapest-prices")
    fun getCheapestPrices(@Body body: DomesticFlightCheapestRequestBodyEntity): Single<DomesticFlightCheapestResponseEntity>
}

/**
 * Fetches the cheapest price of each day of a route from the server through the program's one
 * client (the "BASE_URL" setting), answering on the main thread.
 */
class CheapestPriceHolder {

    fun getCheapestPrices(model: DomesticFlightCheapestRequestBodyModel): Single<DomesticFlightCheapestResponseEntity> {
        val body = DomesticFlightCheapestRequestBodyEntity(
            model.origin, model.destination, model.departureDate, model.returnDate,
            model.adult, model.child, model.infant, model.referenceDate, model.forwardDay, model.backwardDay
        )
        return RetrofitClient.getInstance()
            .create(CheapestPriceApi::class.java)
            .getCheapestPrices(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
