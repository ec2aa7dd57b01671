package com.dalrorix.app.pricealert.presentation.viewmodel

/** The state of the price alert's screen: loading, its fields, or a failed call's message. */
sealed class AlertState

object Loading : AlertState()

class Success(val dataList: List<Any>) : AlertState()

class Failure(val content: String?) : AlertState()
