/*
 * Drives the price alert's screen through repeated send calls. The first call loads the route's
 * fields and keeps them, and each later call submits those fields' picked values. Every call posts
 * Loading first, then Success or Failure on alertState, and an accepted submission also puts the
 * server's answer on description.
 */
package com.dalrorix.app.pricealert.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.pricealert.data.repository.PriceAlertRepository
import com.dalrorix.app.pricealert.domain.model.AlertRequestModel
import com.dalrorix.app.pricealert.domain.model.AlertResultModel
import com.dalrorix.app.pricealert.domain.model.AlertSubmitModel
import com.dalrorix.app.pricealert.domain.model.SubmitRequestModel

/** The price alert of a route: its fields, then its registration with the values picked in them. */
class AlertViewModel(private val repository: PriceAlertRepository) : ViewModel() {

    val alertState: LiveData<AlertState>? = MutableLiveData()
    val description: LiveData<AlertSubmitModel>? = MutableLiveData()

    /**
     * This stays null until a load returns fields. A failed load leaves it null, so the next send
     * loads again instead of submitting.
     */
    private var fields: List<AlertResultModel>? = null

    /** Loads the route's fields; once they are shown, registers the alert with their picked values. */
    fun send(origin: String, destination: String, departureDate: String, alertType: String) {
        val state = alertState as MutableLiveData
        state.value = Loading
        val shown = fields
        if (shown == null) {
            repository.inputs(AlertRequestModel(origin, destination, departureDate, alertType)) { loaded, error ->
                fields = loaded
                state.value = loaded?.let { Success(ArrayList(it)) } ?: Failure(error)
            }
            return
        }
        // A field with no name is sent with an empty name, alongside the values picked in it.
        val inputs = shown.map { SubmitRequestModel.Input(it.fieldName.orEmpty(), it.selectedItemsValues) }
        repository.submit(
            SubmitRequestModel(departureDate, destination, inputs, origin, alertCategory = alertType)
        ) { answer, error ->
            state.value = if (answer == null) Failure(error) else Success(ArrayList(shown))
            answer?.let { (description as MutableLiveData).value = it }
        }
    }
}
