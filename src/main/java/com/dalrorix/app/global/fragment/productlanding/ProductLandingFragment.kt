/*
 * When x0 runs, this finishes the host activity if the current navigation destination is the
 * product landing screen; with no activity or destination, nothing is finished.
 */
package com.dalrorix.app.global.fragment.productlanding

import androidx.fragment.app.Fragment
import ir.jalvetix.R
import zq.KoinExtensions

class ProductLandingFragment : Fragment() {

    override fun x0() {
        super.x0()

        val root = arrayOf(
            R.id.productLandingFragment
        )

        val root2 = activity?.let { activity ->
            KoinExtensions.findNavController(activity).currentDestination
        }

        if (root2?.id in root)
            activity?.finish()
    }
}
