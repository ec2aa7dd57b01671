/*
 * Acts as a landing destination in the product navigation graph: each time it resumes, it reads
 * the nav host's current destination and finishes the activity if that destination is still this
 * page.
 */
package com.dalrorix.app.global.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import ir.jalvetix.R

class ProductLandingFragment : Fragment() {

    // Closes the hosting activity when the landing page is the current destination
    override fun onResume() {
        super.onResume()
        val listOfFragments = arrayOf(R.id.productLandingFragment)
        // A null activity, destination or id gives null, which the array never contains, so the
        // activity stays open.
        if (listOfFragments.contains(activity?.let {
                Navigation.findNavController(
                    it,
                    R.id.product_nav_host_fragment
                )
            }
                ?.currentDestination?.id)
        ) {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
