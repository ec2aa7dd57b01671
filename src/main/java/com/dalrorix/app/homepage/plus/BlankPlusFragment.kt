/*
 * Shows a placeholder layout and, the first time its view is created, navigates to a fixed deep
 * link. The flag saved in the instance state stops the redirect from repeating after the fragment
 * is recreated.
 */
package com.dalrorix.app.homepage.plus

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import ir.jalvetix.R

class BlankPlusFragment : Fragment() {
    /**
     * Set once the redirect has been issued. It is restored in onCreate, so the value survives
     * recreation.
     */
    private var navigated = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        navigated = bundle?.getBoolean("navigated") ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("navigated", navigated)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_blank_plus, container, false)
    }


    /**
     * This fragment only redirects: once its view first exists it navigates straight to the home-plus
     * deep link through its own nav controller.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A view recreated later, for example on returning to this fragment, must not redirect
        // again.
        if (navigated) return
        navigated = true
        NavHostFragment.findNavController(this).navigate(Uri.parse("abtrvls://app/home-plus"))
    }
}
