package com.dalrorix.app.homepage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes a trip detail's view model for the order: any view model whose constructor takes the order id. */
class BusTripDetailViewModelFactory(private val orderId: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(String::class.java).newInstance(orderId)
}
