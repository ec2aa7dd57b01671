package com.dalrorix.app.global.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.app.global.model.DomesticFlightRefundReasons
import java.util.LinkedList

@Keep
data class Configure(
  
  @SerializedName("externalLinks") val externalLinks: Set<String> = defaultExternalLinks(),
  
  
  @SerializedName("DisabledFeatures") val disabledFeatures: List<String> = LinkedList(),
  
  
  @SerializedName("IndraBaseUrl") val indraBaseUrl: String = "",
  
  
  @SerializedName("PlayTrackId") val playTrackingId: String = "",
  
  
  @SerializedName("TrackId") var trackingId: String = "",

  @SerializedName("alibabaPolicyUrl") val alibabaPolicyUrl: String = "",

  @SerializedName("loyaltyInfoUrl") val loyaltyInfoUrl: String = "",

  @SerializedName("onlineTicketingUrl") val onlineTicketingUrl: String = "",

  @SerializedName("contactUs") val contactUs: ContactUs? = null,

  @SerializedName("DomesticFlightRefundReasons") val domesticFlightRefundReasons: List<DomesticFlightRefundReasons>? = null
) {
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
