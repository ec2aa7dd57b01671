package com.dalrorix.app.pricealert.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.pricealert.data.repository.PriceAlertRepository
import com.dalrorix.app.pricealert.domain.model.AlertResultModel
import com.dalrorix.app.pricealert.domain.model.AlertSubmitModel

/** The alert's result and list screens: the field tapped on the alert's screen, and the registration's answer. */
class AlertResultViewModel(private val repository: PriceAlertRepository) : ViewModel() {

    val alertResult: AlertResultModel get() = repository.current!!
    val result: LiveData<AlertSubmitModel>? = repository.submitted
}
