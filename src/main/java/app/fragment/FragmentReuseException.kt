/*
 * Fragment error with two messages: one for reusing a fragment that already had an ID, one for
 * adding it through a <fragment> tag; the second constructor is module-internal.
 */
package app.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentReuseException : FragmentException {
    constructor(fragment: Fragment, previousFragmentId: String) : super(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
    )

    internal constructor(fragment: Fragment, container: ViewGroup?) : super(
        fragment,
        "Attempting to use <fragment> tag to add fragment $fragment to container $container"
    )
}
