package com.dalrorix.app.global.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.app.global.enums.AgeType
import com.dalrorix.app.global.model.DomesticFlightRefundReasons
import com.dalrorix.app.helper.retrofit.model.global.PaxRules
import java.util.LinkedList

@Keep
data class Configure(
  
  @SerializedName("externalLinks") val externalLinks: Set<String> = defaultExternalLinks(),
  
  
  @SerializedName("DisabledFeatures") val disabledFeatures: List<String> = LinkedList(),

  @SerializedName("DomesticBusSortModel") val busSortModel: AvailableSortQueryParams? = null,

  @SerializedName("BusRefundRule") val isBusRefundRule: Boolean = false,

  @SerializedName("maxSeatBusLimit") val maxSeatBusLimit: Int = 10,
  
  
  @SerializedName("IndraBaseUrl") val indraBaseUrl: String = "",
  
  
  @SerializedName("PlayTrackId") val playTrackingId: String = "",
  
  
  @SerializedName("TrackId") var trackingId: String = "",

  @SerializedName("alibabaPolicyUrl") val alibabaPolicyUrl: String = "",

  @SerializedName("loyaltyInfoUrl") val loyaltyInfoUrl: String = "",

  @SerializedName("onlineTicketingUrl") val onlineTicketingUrl: String = "",

  @SerializedName("contactUs") val contactUs: ContactUs? = null,

  @SerializedName("DomesticFlightRefundReasons") val domesticFlightRefundReasons: List<DomesticFlightRefundReasons>? = null,

  @SerializedName("paxRules") val paxRules: PaxRules? = null,

  @SerializedName("infoMessage") val infoMessage: String? = null,

  @SerializedName("IsActiveCalendarEvent") val isActiveCalendarEvent: Boolean = false,

  /** The flight search form's message for each tab. */
  @SerializedName("DomesticFlightMessageInfo") val domesticFlightMessageInfo: String? = null,

  @SerializedName("InternationalFlightMessageInfo") val internationalFlightMessageInfo: String? = null,
  /** The international flight results' first sort, a place in its SortType (0 = the server's order). */
  @SerializedName("InternationalFlightSort") val internationalFlightSort: Int = 0,

  @SerializedName("DomesticTrainMessageInfo") val domesticTrainMessageInfo: String = "",

  @SerializedName("DomesticBusMessageInfo") val domesticBusMessageInfo: String = "",

  /** The hotel search form's message for each hotel kind. */
  @SerializedName("DomesticHotelMessageInfo") val domesticHotelMessageInfo: String? = null,

  @SerializedName("InternationalHotelMessageInfo") val internationalHotelMessageInfo: String? = null,

  @SerializedName("TrainSortModel") val trainSortModel: com.dalrorix.app.train.repository.model.SortModel? = null
) {

	/** Whether the config carries a message for the home's info banner. */
	fun hasInfoMessage(): Boolean = !infoMessage.isNullOrEmpty()

	/** A passenger age band of the pax rules: its label, its condition and the age type it names. */
	@Keep
	class Definition(
		@SerializedName("Label") var label: String? = null,
		@SerializedName("Condition") var condition: String? = null,
		@SerializedName("Name") var ageType: AgeType? = null
	)

	/** A pax rule's condition and the message shown when a passenger breaks it ("" when it has none). */
	@Keep
	class GuardRules(
		@SerializedName("message") private var _message: String? = null,
		@SerializedName("condition") var condition: String? = null
	) {
		var message: String
			get() = _message ?: ""
			set(value) {
				_message = value
			}
	}

	companion object {
		
		/**
		 * Called per instance, so each Configure gets its own new set.
		 */
		fun defaultExternalLinks() =
			setOf(
				"payment.travelsite.example",
				"travelsite.example/mag",
				"payment-stg.travelsite.example",
				"travelsite.example/pay",
				"travelsite.example/pay-stg",
				"tel:",
				"mailto:",
				"travelsiteapp://",
				"abtrvls://",
			)
	}
}
