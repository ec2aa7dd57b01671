/*
 * Carries a passenger list screen's inputs as one Parcelable value, so they can be written into an
 * Android Bundle and restored.
 */
package com.dalrorix.app.pax.paxlist.presenter.list.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.order.presenter.model.navigation.BusinessDataModel
import com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model.SearchedObject
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlist.domain.model.TicketSearchModel
import kotlinx.parcelize.Parcelize
import com.dalrorix.app.order.presenter.model.navigation.OrderSource

@Keep
@Parcelize
data class PaxListFragmentNavigationModel(
    var businessDataModel: BusinessDataModel? = null,
    var business: OrderSource?,
    var searchedObject: SearchedObject,
    var passengers: List<PassengerModel>?,
    var passengersSelectedIdInOtherRoom: List<String>? = null,
    var ticket: String,
    val isNeedToolbar: Boolean? = false,
    val titleToolbar: String? = null,
    val subtitleToolbar: String? = null,
    val ticketSearchModel: TicketSearchModel?
) : Parcelable
