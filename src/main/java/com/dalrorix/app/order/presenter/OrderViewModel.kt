/*
 * Runs one checkout from the order it is opened with. setNavigationModel reads that order once,
 * fills the toolbar and emits either paymentEvent, for a ticket order handed back, or
 * navigationEvent with the passenger list's arguments. The fragment's observers then call
 * confirmPassengers with the confirmed passengers. For a hotel, that emits
 * furtherInformationEvent. For a flight, train, bus or tour, it adds a basket through OrderApi,
 * checks it out, and emits invoiceEvent or, on any failure, stateEvent. loadingEvent wraps the
 * network calls. The private PassengerModel mappers derive each passenger's age type from the
 * departure day; the tour and train mappers build on the flight mapper.
 */
package com.dalrorix.app.order.presenter

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrorix.app.invoice.presenter.model.navigation.AddBasketDataModel
import com.dalrorix.app.invoice.presenter.model.navigation.InvoiceFragmentNavigationModel
import com.dalrorix.app.order.data.basket.entity.request.AddBasketBusRequestEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketDomesticFlightPassengerEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketDomesticFlightRequestEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketTourPassengerEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketTourRequestEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketTrainPassengerEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketTrainRequestEntity
import com.dalrorix.app.order.data.basket.entity.request.TrainPassengerIdentificationEntity
import com.dalrorix.app.order.data.checkout.entity.CheckoutRequestEntity
import com.dalrorix.app.order.data.datasource.remote.OrderApi
import com.dalrorix.app.pax.paxlist.data.entity.PassengerIdentificationEntity
import com.dalrorix.app.pax.paxlist.data.entity.PassengerIdentificationEntityForAddToBasket
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model.SearchedObject
import com.dalrorix.app.pax.paxlist.domain.model.TicketSearchModel
import com.dalrorix.app.pax.paxlist.presenter.list.model.navigation.PaxListFragmentNavigationModel
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation.PassengerFurtherInformationFragmentNavigationModel
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation.PassengerFurtherInformationFragmentResultNavigationModel
import com.dalrorix.app.shared.model.PaxRoomModel
import com.dalrorix.app.prepayment.presenter.model.navigation.PrePaymentFragmentNavigationModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The toolbar of the checkout: the trip's two ends and its date. */
data class OrderNavigationUiModel(val title: String?, val subtitle: String?)

/**
 * The checkout's state: the order it was opened with decides where it starts. A new order starts
 * at its passengers (the order's sub-graph); an order handed back from the bank (orderData) starts
 * at its payment (the payment graph).
 */
class OrderViewModel(private val api: OrderApi, private val failedMessage: String) : ViewModel() {

    /**
     * Set only by the first setNavigationModel call; confirmPassengers does nothing while it is
     * null.
     */
    var orderModel: OrderFragmentNavigationModel? = null
    val navigationUiModel: MutableLiveData<OrderNavigationUiModel>? = MutableLiveData()
    /**
     * Carries the passenger list's arguments under "navigationModel"; its observer passes them to
     * the order sub-graph's setGraph.
     */
    val navigationEvent: MutableLiveData<Bundle>? = MutableLiveData()
    val loadingEvent: MutableLiveData<Boolean>? = MutableLiveData()
    val paymentEvent: MutableLiveData<Bundle>? = MutableLiveData()
    /**
     * Holds failedMessage when adding to the basket or checking out gives no order id.
     */
    val stateEvent: MutableLiveData<String?>? = MutableLiveData()
    /** A hotel order's passengers picked: the further information's arguments (its rooms), handed out once. */
    val furtherInformationEvent: MutableLiveData<Bundle?> = MutableLiveData()
    /** A hotel order's rooms' leaders, their phones and the late check-in hour, as confirmed. */
    var furtherInformation: PassengerFurtherInformationFragmentResultNavigationModel? = null

    /** The order placed: the invoice's arguments, handed out once. */
    val invoiceEvent: MutableLiveData<Bundle?> = MutableLiveData()

    /**
     * Only the first call has any effect. A later call, even with another model, returns at once
     * and keeps the first order and its events.
     */
    fun setNavigationModel(model: OrderFragmentNavigationModel) {
        if (orderModel != null) return
        orderModel = model
        when (val data = model.data) {
            is OrderDataModel.TicketOrderDataModel -> {
                // The title joins whichever ends are non-null with " - ": a left end "A" and a
                // null right end give "A". The subtitle stays null.
                val order = data.information.orderConfirmRequestModel
                navigationUiModel?.value = OrderNavigationUiModel(
                    listOfNotNull(order.leftDestination, order.rightDestination).joinToString(" - "), null
                )
                // This order skips the passenger list and goes straight to payment, carrying its
                // information as orderDataFromDeeplink.
                paymentEvent?.value = Bundle().apply {
                    putParcelable("navigationModel", PrePaymentFragmentNavigationModel(orderDataFromDeeplink = data.information))
                }
            }
            is OrderDataModel.DomesticFlightOrderDataModel -> {
                val params = data.information.searchParams
                val flight = data.information.departureFlightInfo
                navigationUiModel?.value = OrderNavigationUiModel(
                    "${params.originName} - ${params.destinationName}", params.departureDate
                )
                // The passenger total is adult + child + infant: 2 + 1 + 1 gives 4. A missing
                // proposal id is sent as an empty ticket.
                startPassengers(
                    model, SearchedObject(params.adult, params.child, params.infant, flight.ticketType),
                    flight.proposalId.orEmpty(),
                    TicketSearchModel(
                        params.origin, params.destination, params.departureDate, params.returnDate,
                        params.adult + params.child + params.infant
                    )
                )
            }
            is OrderDataModel.TrainOrderDataModel -> {
                val request = data.information.searchTrainRequest
                // Every field is read through the nullable request, so a missing request passes
                // nulls on to the search and counts. The ticket is empty here.
                navigationUiModel?.value = OrderNavigationUiModel(
                    "${request?.fromShowName} - ${request?.toShowName}", request?.departureDate
                )
                startPassengers(
                    model, SearchedObject(request?.adult, request?.child, request?.infant, request?.ticketType?.name),
                    "",
                    TicketSearchModel(
                        request?.origin, request?.destination, request?.departureDate, request?.returnDate,
                        request?.passengers
                    )
                )
            }
            is OrderDataModel.BusOrderDataModel -> {
                val params = data.information.searchParams
                navigationUiModel?.value = OrderNavigationUiModel(
                    "${params.originShowName} - ${params.destinationShowName}", params.departureDate
                )
                // Each picked seat counts as one adult with no children or infants: 3 seats give 3
                // adults and a total of 3, with no return date.
                startPassengers(
                    model, SearchedObject(data.information.seats.size, 0, 0, null),
                    data.information.departureBusInfo.proposalId.orEmpty(),
                    TicketSearchModel(params.origin, params.destination, params.departureDate, null, data.information.seats.size)
                )
            }
            is OrderDataModel.TourOrderDataModel -> {
                val tour = data.information
                // The children's ages from all rooms together. Ages of 2 and up count as children
                // and ages under 2 as infants: rooms with [1, 5] and [7] give 2 children and 1
                // infant, and the full age list is also passed.
                val children = tour.rooms.flatMap { it.childrenAge }
                navigationUiModel?.value = OrderNavigationUiModel("${tour.origin.cityName} - ${tour.destination.cityName}", tour.date.from)
                startPassengers(
                    model, SearchedObject(tour.rooms.sumOf { it.adultCount }, children.count { it >= 2 }, children.count { it < 2 }, null, children),
                    "",
                    TicketSearchModel(tour.origin.cityCode, tour.destination.cityCode, tour.date.from, tour.date.to, tour.passengerCount)
                )
            }
            is OrderDataModel.HotelOrderDataModel -> {
                val hotel = data.information
                val children = hotel.rooms.flatMap { it.childrenAge }
                navigationUiModel?.value = OrderNavigationUiModel(hotel.destination.getHotelName(), hotel.date.fromPersian)
                // Uses the same split as the tour. The hotel's roomId is the ticket, and no search
                // model is given.
                startPassengers(
                    model, SearchedObject(hotel.rooms.sumOf { it.adultCount }, children.count { it >= 2 }, children.count { it < 2 }, null, children),
                    hotel.roomId, null
                )
            }
            else -> startPassengers(model, SearchedObject(null, null, null, null), "", null)
        }
    }

    /**
     * Wraps the counts, ticket and search for the passenger list. passengers is left null, and the
     * bundle goes out through navigationEvent.
     */
    private fun startPassengers(
        model: OrderFragmentNavigationModel,
        searched: SearchedObject,
        ticket: String,
        ticketSearchModel: TicketSearchModel?
    ) {
        navigationEvent?.value = Bundle().apply {
            putParcelable(
                "navigationModel",
                PaxListFragmentNavigationModel(
                    business = model.business,
                    searchedObject = searched,
                    passengers = null,
                    ticket = ticket,
                    ticketSearchModel = ticketSearchModel
                )
            )
        }
    }

    /**
     * The passengers picked on the list: the order's basket is made with them and checked out into
     * an order, whose invoice opens; a refused or failed step shows its message.
     */
    fun confirmPassengers(passengers: List<PassengerModel>) {
        // Without an order from setNavigationModel, the passengers are ignored.
        val model = orderModel ?: return
        (model.data as? OrderDataModel.HotelOrderDataModel)?.information?.let { hotel ->
            // the passengers fill the rooms in the order picked, each room its adults and children
            var next = 0
            val rooms = hotel.rooms.map { room ->
                val count = room.adultCount + room.childrenAge.size
                // The rooms take consecutive slices of the passengers. With rooms of (2 adults,
                // [4]) and (1 adult, []) and 4 passengers, the first room gets passengers 0–2 and
                // the second gets passenger 3. If there are too few passengers, the later rooms
                // get fewer or none, without an error.
                PaxRoomModel(room.adultCount, room.childrenAge, passengers.drop(next).take(count)).also { next += count }
            }
            // Any lateCheckIn already confirmed is passed back in. A hotel order stops here; no
            // basket or checkout is made in this method.
            furtherInformationEvent.value = Bundle().apply {
                putParcelable("navigationModel", PassengerFurtherInformationFragmentNavigationModel(rooms, furtherInformation?.lateCheckIn))
            }
            return
        }
        val tour = (model.data as? OrderDataModel.TourOrderDataModel)?.information
        val flight = (model.data as? OrderDataModel.DomesticFlightOrderDataModel)?.information
        val train = (model.data as? OrderDataModel.TrainOrderDataModel)?.information
        val bus = (model.data as? OrderDataModel.BusOrderDataModel)?.information
        // At most one of these casts succeeds. Any other order type leaves the method without
        // loading or events.
        if (flight == null && tour == null && train == null && bus == null) return
        // The provider ids are the departure proposal, plus the return proposal when there is one:
        // one id one-way, two for a round trip.
        val basket = flight?.let { AddBasketDataModel.DomesticFlightAddBasketDataModel(
            ArrayList(passengers),
            arrayListOf(flight.departureFlightInfo.proposalId.orEmpty())
                .apply { flight.returnFlightInfo?.proposalId?.let { add(it) } },
            flight.searchParams.departureDate
        ) }
        // Loading is switched on before the coroutine starts and off again at the line after
        // runCatching, whether the calls succeed or fail.
        loadingEvent?.value = true
        viewModelScope.launch {
            // Any thrown call, missing result, basketId or orderId comes out as a null orderId.
            // The branches are tried as flight, train, bus, then tour; the tour!! is reached only
            // when the other three are null, which the earlier guard makes mean tour is set. A bus
            // uses the first passenger as lead ("Mrs" only for gender "Female"), so an empty list
            // throws and ends as failure.
            val orderId = runCatching {
                (if (basket != null) api.addDomesticFlightBasket(
                    AddBasketDomesticFlightRequestEntity(basket.providerItemIds, basket.passengers.map { it.toBasketEntity(basket.departureDate) })
                ) else if (train != null) api.addTrainBasket(
                    AddBasketTrainRequestEntity(
                        arrayListOf(train.departingSelectedTrainAvailable, train.returningSelectedTrainAvailable).mapNotNullTo(ArrayList()) { it?.proposalId?.toString() },
                        passengers.map { it.toTrainBasketEntity(train.searchTrainRequest?.departureDate) },
                        listOfNotNull(train.departingSelectedTrainAvailable, train.returningSelectedTrainAvailable).map { train.searchTrainRequest?.isExclusiveCompartment == true }
                    )
                ) else if (bus != null) passengers.first().let { lead ->
                    api.addBusBasket(AddBasketBusRequestEntity(
                        arrayListOf(bus.departureBusInfo.proposalId.orEmpty()), lead.name, lead.lastName,
                        if (lead.gender == "Female") "Mrs" else "Mr", bus.seats, passengers.mapNotNull { it.nationalNumberIdentifications?.code }
                    ))
                } else api.addTourBasket(
                    tour!!.searchKey, AddBasketTourRequestEntity(arrayListOf(tour.id), passengers.map { it.toTourBasketEntity(tour.date.from) })
                )).result?.basketId?.let {
                    // The checkout sends the phone of the first passenger who has one, or null if
                    // none does.
                    api.checkout(it, CheckoutRequestEntity(passengers.firstNotNullOfOrNull { p -> p.phone }, null)).result?.orderId
                }
            }.getOrNull()
            loadingEvent?.value = false
            // A null id shows failedMessage through stateEvent; there is no retry.
            if (orderId == null) {
                stateEvent?.value = failedMessage
            } else {
                // The invoice's arguments are the order's business and the new order id;
                // InvoiceEventObserver clears them after navigating.
                invoiceEvent.value = Bundle().apply {
                    putParcelable("navigationModel", InvoiceFragmentNavigationModel(model.business, orderId))
                }
            }
        }
    }

    /** A passenger as the flight's basket takes it: its age type on the day of the flight. */
    private fun PassengerModel.toBasketEntity(departureDate: String?): AddBasketDomesticFlightPassengerEntity {
        // Dates are handled as yyyy-MM-dd in Locale.US. Only the first 10 characters of
        // departureDate are parsed.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The day defaults to now. A null or unparsable departureDate leaves it there, because
        // runCatching swallows the failure.
        val day = Calendar.getInstance().apply { runCatching { time = format.parse(departureDate!!.take(10))!! } }
        // Counts whole years on that day, one fewer if the birthday has not come yet: born on day
        // 10 of a month, flying 12 years later on day 9 of that month gives 11. No birth date
        // gives ADULT_YEARS.
        val years = birthDate?.let { born ->
            (day.get(Calendar.YEAR) - born.get(Calendar.YEAR)) -
                if (day.get(Calendar.MONTH) < born.get(Calendar.MONTH) ||
                    (day.get(Calendar.MONTH) == born.get(Calendar.MONTH) &&
                        day.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) 1 else 0
        } ?: ADULT_YEARS
        // Under 2 years is "Infant", under ADULT_YEARS is "Child", and anything else is "Adult".
        // So 11 gives Child and a missing birth date gives Adult.
        return AddBasketDomesticFlightPassengerEntity(
            flightAgeType = if (years < 2) "Infant" else if (years < ADULT_YEARS) "Child" else "Adult",
            id = id,
            name = name,
            lastName = lastName,
            namePersian = namePersian,
            lastNamePersian = lastNamePersian,
            birthDate = birthDate?.let { format.format(it.time) },
            identification = nationalNumberIdentifications?.let {
                // The national id comes first; the passport is used only when there is none.
                // placeOfIssue comes only from the passport.
                PassengerIdentificationEntityForAddToBasket(it.identificationType, it.id, it.code)
            } ?: passportIdentifications?.let {
                PassengerIdentificationEntityForAddToBasket(it.identificationType, it.id, it.code, placeOfIssue = it.placeOfIssue)
            }
        )
    }

    /** A passenger as a tour's basket takes it: its age type on the day the tour leaves. */
    private fun PassengerModel.toTourBasketEntity(departureDate: String): AddBasketTourPassengerEntity = toBasketEntity(departureDate).let {
        // Reuses the flight mapping's age type and identity, leaves the second field null, and
        // adds the national code separately.
        AddBasketTourPassengerEntity(
            it.flightAgeType, null, it.id, it.name, it.lastName, it.namePersian, it.lastNamePersian, it.birthDate,
            it.identification?.let { i -> PassengerIdentificationEntity(i.identificationType, i.id, i.code, placeOfIssue = i.placeOfIssue) },
            nationalNumberIdentifications?.code
        )
    }

    /** A passenger as a train's basket takes it: its tariff (age type) on the day the train leaves. */
    private fun PassengerModel.toTrainBasketEntity(departureDate: String?): AddBasketTrainPassengerEntity = toBasketEntity(departureDate).let {
        // Reuses the flight mapping, keeps the passenger's gender, and passes the identification
        // type by its name.
        AddBasketTrainPassengerEntity(
            it.flightAgeType, gender, null, it.name, it.lastName, it.namePersian, it.lastNamePersian, it.id, it.birthDate,
            it.identification?.let { i -> TrainPassengerIdentificationEntity(i.id, i.identificationType?.name, i.placeOfIssue, null, i.code, null) }
        )
    }

    companion object {
        /**
         * Both the child/adult age boundary and the assumed age when a birth date is missing.
         */
        const val ADULT_YEARS = 12
    }
}
