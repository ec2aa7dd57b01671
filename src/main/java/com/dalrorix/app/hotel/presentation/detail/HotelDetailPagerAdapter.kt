/*
 * Supplies ViewPager2 with the page's tab fragments from a fixed list, so the tab count is the
 * list's size.
 */
package com.dalrorix.app.hotel.presentation.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The hotel page's tabs, in the order given. */
class HotelDetailPagerAdapter(
    private val fragments: List<Fragment>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount() = fragments.size
    /**
     * Returns the list's own instance rather than creating one, so each position maps to the
     * fragment object given at construction.
     */
    override fun createFragment(position: Int) = fragments[position]
}
