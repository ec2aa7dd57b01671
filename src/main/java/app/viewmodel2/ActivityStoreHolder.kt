package app.viewmodel2

import androidx.activity.ComponentActivity
import androidx.lifecycle.i0_2
import app.lifecycle.StateOwner

internal class ActivityStoreHolder(
    val store: i0_2,
    activity: ComponentActivity
) {
    /**
     * The activity is kept only as its StateOwner view.
     */
    val owner: StateOwner = activity
}
