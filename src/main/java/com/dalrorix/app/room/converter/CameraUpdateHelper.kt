package com.dalrorix.app.room.converter

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

/** View helpers the components share: a colour resource resolved for a view, a map camera move. */
object CameraUpdateHelper {

    @JvmStatic
    fun getColor(view: View, @ColorRes colorRes: Int): Int = ContextCompat.getColor(view.context, colorRes)

    @JvmStatic
    fun getColorCompat(view: View, @ColorRes colorRes: Int): Int = getColor(view, colorRes)

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
}

/** The colour of a colour resource, for this view's theme. */
fun View.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/** The colour of a colour resource, for this view's theme. */
fun View.resolveColor(@ColorRes colorRes: Int): Int = color(colorRes)
