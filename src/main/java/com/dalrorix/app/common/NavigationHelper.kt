package com.dalrorix.app.common

import android.app.Activity
import android.content.Intent
import com.dalrorix.app.domesticflight.fragment.MapFragment
import com.google.android.gms.maps.model.LatLng

/** The route to a place on the app's map screen. */
object NavigationHelper {

    /** Opens [MapFragment] on the route to [location], titled with [name]; [type] is the kind of place (a NavigationType value). */
    @JvmStatic
    fun navigate(activity: Activity, name: String?, location: LatLng, type: String) {
        activity.startActivity(Intent(activity, MapFragment::class.java)
            .putExtra("location_key", location).putExtra("name_key", name).putExtra("nav_type_key", type))
    }
}
