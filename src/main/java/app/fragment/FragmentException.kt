/*
 * Base unchecked error that carries the fragment which caused the failure.
 */
package app.fragment

import androidx.fragment.app.Fragment

abstract class FragmentException(
    @JvmField val fragment: Fragment,
    message: String?
) : RuntimeException(message)
