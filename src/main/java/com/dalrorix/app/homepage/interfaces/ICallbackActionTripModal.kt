package com.dalrorix.app.homepage.interfaces

/** What the trip's actions sheet hands back to its screen. */
interface ICallbackActionTripModal {
    fun onICallbackActionDetail(deepLink: String)
    fun onICallbackAddToCalendar(message: String)
    fun onICallbackRemoveFromCalendar(message: String)
}
