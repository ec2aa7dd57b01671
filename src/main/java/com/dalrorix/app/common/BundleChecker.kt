package com.dalrorix.app.common

import android.os.Bundle

/** Tells whether a search form's arguments carry a search (a link's origin and destination codes). */
object BundleChecker {

    @JvmStatic
    fun hasSearchParams(bundle: Bundle): Boolean =
        !bundle.getString("origin-domain-code").isNullOrEmpty() && !bundle.getString("destination-domain-code").isNullOrEmpty()
}
