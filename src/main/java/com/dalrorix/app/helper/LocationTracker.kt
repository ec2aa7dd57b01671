package com.dalrorix.app.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * The device's location for a screen while it runs ([startLocationUpdates] when it resumes,
 * [stopLocationUpdates] when it pauses): the last known fix of each provider the app may read,
 * then each new fix, handed to the callback unless the screen is finishing.
 */
class LocationTracker(private val activity: Activity, context: Context, private val callback: LocationCallback) : LocationListener {

    interface LocationCallback {
        fun onLocationChanged(location: Location)
    }

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        for (provider in manager.getProviders(true)) {
            manager.getLastKnownLocation(provider)?.let { onLocationChanged(it) }
            manager.requestLocationUpdates(provider, 5000L, 10f, this, Looper.getMainLooper())
        }
    }

    fun stopLocationUpdates() = manager.removeUpdates(this)

    override fun onLocationChanged(location: Location) {
        if (!activity.isFinishing) {
            callback.onLocationChanged(location)
        }
    }
}
