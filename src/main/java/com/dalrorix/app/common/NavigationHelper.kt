package com.dalrorix.app.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng

/** Directions to a place in the device's maps app. */
object NavigationHelper {

    /** Opens the maps app at [location], labelled [name]; nothing when no app handles it. [type] is the kind of place. */
    @JvmStatic
    fun navigate(activity: Activity, name: String?, location: LatLng, type: String) {
        val point = "${location.latitude},${location.longitude}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$point?q=$point(${Uri.encode(name.orEmpty())})"))
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }
}
