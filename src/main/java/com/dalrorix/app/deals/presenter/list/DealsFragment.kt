/*
 * Hosts a PagesFragment for the deals page inside a container and logs an analytics event each
 * time the view is created. A flag in the view model keeps the child from being added twice. On
 * first creation the child is added with the page name as its tag, and after recreation it is
 * looked up by that tag. In both cases a new DealsPagesListener bound to this fragment is
 * attached.
 */
package com.dalrorix.app.deals.presenter.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.databinding.FragmentDealsBinding
import com.dalrorix.app.pagesview.presenter.PagesFragment
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider
import ir.jalvetix.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class DealsFragment : Fragment() {

    /**
     * Koin scopes the view model to this fragment, so isPagesFragmentAdded outlives recreation of
     * the view.
     */
    private val viewModel: DealsViewModel by viewModel()

    private var binding: FragmentDealsBinding? = null
    /**
     * Used both as the page name argument and as the child's tag, which the lookup in the else
     * branch depends on.
     */
    private val pageName = "deals"
    private var pagesFragment: PagesFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(view)
        if (viewModel.isPagesFragmentAdded.not()) {
            // Set before committing so a later onViewCreated takes the lookup branch instead of
            // adding a second child.
            viewModel.isPagesFragmentAdded = true
            //------------------ start add PagesFragment -----------------------------
            val transaction = childFragmentManager.beginTransaction()
            pagesFragment = PagesFragment().also { frg ->
                frg.arguments = Bundle().apply {
                    putString("PAGE_NAME", pageName)
                    putBoolean("IS_CAN_USE_CACHE", false)
                }
                transaction.add(R.id.pagesViewDeals, frg, pageName)
            }
            // commit schedules the transaction rather than running it at once; the listener below
            // is set on the held instance, so it doesn't need the child to be attached yet.
            transaction.commit()
            //------------------ end add PagesFragment -----------------------------
            //------------------ start init PagesFragment callback ----------------------------
            val pagesListener = DealsPagesListener(this)
            pagesFragment?.pageFragmentListener = pagesListener
        } else {
            // A recreated screen gets back its page from the saved state, without the listener.
            pagesFragment = childFragmentManager.findFragmentByTag(pageName) as? PagesFragment
            pagesFragment?.pageFragmentListener = DealsPagesListener(this)
        }

        // Runs on every view creation, including recreations, not only when the child is first
        // added.
        AnalyticsTracker.logEvent(
            AnalyticsProvider.WEB_ENGAGE, "Deals Opened",
            LinkedHashMap<String, String>().apply {
                put("App Store", "CafeBazaar")
                put("App Version", "8.9.8")
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDealsBinding.inflate(inflater, container, false)
        // The !! can't throw here because binding was assigned on the line before.
        return binding?.root!!
    }
}
