/*
 * Error for adding a fragment to a container that is not a FragmentContainerView; the container
 * may be null.
 */
package app.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentContainerException(
    fragment: Fragment,
    container: ViewGroup?
) : FragmentException(
    fragment,
    "Attempting to add fragment $fragment to container $container which is not a " +
            "FragmentContainerView"
)
