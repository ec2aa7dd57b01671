package com.dalrorix.app.tracker

/** The Metrix event tokens the search forms send. */
object MetrixEvents {
    object Hotel {
        object Search {
            const val TOKEN = "dnigk"
        }
    }
}
