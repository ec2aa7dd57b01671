package com.dalrorix.app.hotel.presentation.detail

import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The hotel page's handlers of its data changes, numbered as the page keeps them. */
class FragmentCallback(val id: Int, val fragment: Fragment)

class FragmentListener(val id: Int, val fragment: Fragment)

class FragmentObserver(val id: Int, val fragment: Fragment)

/** Tells the hotel page's screens that its state starts anew (a new hotel from a link). */
class ResetEvent

object LiveDataUtils {
    /** Empties a live value the screen's model keeps, so no observer replays the old one. */
    fun reset(data: LiveData<*>) {
        @Suppress("UNCHECKED_CAST")
        (data as? MutableLiveData<Any?>)?.value = null
    }
}

object ColorBlender {
    /** The colour [ratio] of the way from [from] to [to]. */
    fun blend(ratio: Float, from: Int, to: Int): Int = ColorUtils.blendARGB(from, to, ratio)
}

/** Keeps the view below the status bar: its top padding is the bar's height. */
fun View.adjustTopInset() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        insets
    }
}
