package com.dalrorix.app.pax.passengerfurtherinformation.presenter

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation.PassengerFurtherInformationFragmentResultNavigationModel
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation.PassengerSupervisorModel
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.uikit.component.dropdown.DropdownItem
import ir.jalvetix.R

/** One room of the order: its passengers to choose its leader from, the leader chosen and the leader's phone. */
data class RoomItem(
    val roomTitle: String,
    val passengers: List<DropdownItem>,
    var selectedPassengerAsLeader: PassengerModel?,
    var phoneNumber: String?,
    var phoneError: String? = null,
)

/**
 * The further information of a hotel order: each room's leader and phone number, and the late
 * check-in hour if the guests ask for one. Confirmed once each room has a leader and a mobile
 * number, it is handed back to the checkout (actionEvent).
 */
class PassengerFurtherInformationViewModel(val stringProvider: Resources) : ViewModel() {

    val rooms = MutableLiveData<MutableList<RoomItem>>(mutableListOf())
    val lateCheckInEnabled = MutableLiveData(false)
    val lateCheckInIndex = MutableLiveData<Int?>(null)
    /** Whether every room has its leader and phone, so the action can be taken. */
    val viewState = MutableLiveData(false)
    val actionEvent = MutableLiveData<PassengerFurtherInformationFragmentResultNavigationModel?>()

    fun setLateCheckInEnabled(enabled: Boolean) {
        lateCheckInEnabled.value = enabled
        if (!enabled) lateCheckInIndex.value = null
    }

    fun selectLateCheckIn(index: Int) {
        lateCheckInIndex.value = index
    }

    /** A room's leader or phone changed on its row. */
    fun updateRoom(index: Int, leader: PassengerModel?, phoneNumber: String?) {
        val room = rooms.value?.getOrNull(index) ?: return
        room.selectedPassengerAsLeader = leader
        room.phoneNumber = phoneNumber
        room.phoneError = null
        viewState.value = rooms.value!!.all { it.selectedPassengerAsLeader != null && !it.phoneNumber.isNullOrBlank() }
    }

    /**
     * Each room's phone must be a mobile number (09 and nine digits); a wrong one is marked on its
     * row. All right, the rooms' leaders and the late check-in hour (the data of the chosen option)
     * are handed back.
     */
    fun confirm(lateCheckInData: String?) {
        val list = rooms.value ?: return
        list.forEach { room ->
            room.phoneError = if (room.phoneNumber.orEmpty().matches(MOBILE)) null else stringProvider.getString(R.string.further_information_phone_invalid)
        }
        if (list.any { it.phoneError != null }) {
            rooms.notifyObserver()
            return
        }
        actionEvent.value = PassengerFurtherInformationFragmentResultNavigationModel(
            ArrayList(list.map { PassengerSupervisorModel(it.selectedPassengerAsLeader, it.phoneNumber) }),
            lateCheckInData.takeIf { lateCheckInEnabled.value == true }
        )
    }

    companion object {
        val MOBILE = Regex("09\\d{9}")
    }
}

/** Tells the observers of a value changed in place. */
fun <T> MutableLiveData<T>.notifyObserver() {
    value = value
}

/** The ordinal word of a number from 1 (first, second …), or null past the words there are. */
fun Resources.getOrdinalText(number: Int): String? = getStringArray(R.array.ordinal_numbers).getOrNull(number - 1)

/** The passenger's name: Persian where it has one and its priority asks it, else Latin. */
fun PassengerModel.getDisplayName(stringProvider: Resources): String {
    val persian = listOfNotNull(namePersian, lastNamePersian).joinToString(" ")
    val latin = listOfNotNull(name, lastName).joinToString(" ")
    return when {
        paxNamePriority != com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model.PaxNamePriority.LATIN && persian.isNotBlank() -> persian
        latin.isNotBlank() -> latin
        else -> stringProvider.getString(R.string.further_information_no_name)
    }
}
