package com.dalrorix.app.tracking

/** Event names sent to the analytics providers. */
object TrackingConstants {
    object Metrix {
        object Train {
            const val SEARCH = "train_search"
        }
    }
}
