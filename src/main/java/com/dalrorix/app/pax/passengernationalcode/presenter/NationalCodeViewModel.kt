package com.dalrorix.app.pax.passengernationalcode.presenter

import android.content.SharedPreferences
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.pax.passengernationalcode.presenter.model.navigation.NationalCodeFragmentResultNavigationModel

/**
 * The national codes of an order's seats, one a seat, and the buyer's phone; once all are valid
 * they go back to the caller as the screen's event.
 */
class NationalCodeViewModel(val preferences: SharedPreferences) : ViewModel() {

    /** A seat and the national code typed for it. */
    data class NationalCodeItem(val seat: Int, var code: String = "")

    var phoneNumber: String? = null
    val nationalCodeItems = MutableLiveData<MutableList<NationalCodeItem>>(mutableListOf())
    val event = MutableLiveData<NationalCodeFragmentResultNavigationModel>()

    fun initParams(args: NationalCodeFragmentArgs, resources: Resources) {
        val model = args.navigationModel ?: return
        phoneNumber = model.phoneNumber
        if (nationalCodeItems.value.isNullOrEmpty()) {
            nationalCodeItems.value = model.seats.map { NationalCodeItem(it) }.toMutableList()
        }
    }

    fun submit(phoneNumber: String, nationalCodes: List<String>) {
        event.value = NationalCodeFragmentResultNavigationModel(phoneNumber, ArrayList(nationalCodes))
    }
}
