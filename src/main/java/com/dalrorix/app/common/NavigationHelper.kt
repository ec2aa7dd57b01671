package com.dalrorix.app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng

/** Hands a place to the device's map app to be navigated to. */
object NavigationHelper {

    /** Opens a geo: link on the place, labelled with its name; the type names the kind of place. */
    @JvmStatic
    fun navigate(context: Context, name: String?, latLng: LatLng, type: String) {
        val label = Uri.encode(name ?: type)
        val uri = Uri.parse("geo:${latLng.latitude},${latLng.longitude}?q=${latLng.latitude},${latLng.longitude}($label)")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
