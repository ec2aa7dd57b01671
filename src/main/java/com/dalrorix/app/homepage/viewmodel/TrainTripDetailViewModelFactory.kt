package com.dalrorix.app.homepage.viewmodel

import androidx.lifecycle.ViewModelProvider

/** Makes the train trip detail's view model for the order. */
class TrainTripDetailViewModelFactory(orderId: String) : ViewModelProvider.Factory by BusTripDetailViewModelFactory(orderId)
