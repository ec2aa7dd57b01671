package com.dalrorix.app.train.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.data.train.available.model.TrainInfo
import com.dalrorix.app.train.model.FilterParamsDomesticTrainModel

/**
 * Shared by the train results and their filter: the leg shown, its unfiltered trains, the filter
 * being set, the trains it leaves, and whether a filter was applied or cleared.
 */
class TrainViewModel : ViewModel() {

    val trains = MutableLiveData<List<TrainInfo>>()
    val filterParams = MutableLiveData<FilterParamsDomesticTrainModel>()
    val filteredTrains = MutableLiveData<List<TrainInfo>>()
    val filterApplied = MutableLiveData<Boolean>()
    val resetFilter = MutableLiveData<Boolean>()

    var isReturn = false
        private set

    fun setReturn(isReturn: Boolean) {
        this.isReturn = isReturn
    }
}
