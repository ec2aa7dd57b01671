/*
 * Gives each bottom-bar tab its own navigation host fragment, reused by tag after a recreation or
 * added anew, and keeps only the selected tab's host attached. setup builds every host first and
 * attaches the one matching the bar's selected item. It then installs selection and reselection
 * listeners that swap or reset hosts. The returned LiveData always carries the controller of the
 * host now shown.
 */
package com.dalrorix.app.extension

import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * One navigation host a tab of the bottom bar, each with its own graph and back stack: the tab's
 * menu item id is its graph's id. Only the selected tab's host is attached; reselecting a tab
 * goes back to its graph's start.
 */
object NavigationHelper {

    fun setup(
        navigation: BottomNavigationView,
        navGraphIds: List<Int>,
        fragmentManager: FragmentManager,
        containerId: Int,
        intent: Intent?
    ): Pair<LiveData<NavController>, List<NavHostFragment>> {
        val selected = MutableLiveData<NavController>()
        val hosts = ArrayList<NavHostFragment>()
        val tagByGraph = HashMap<Int, String>()

        // The tag rests on the graph's position, so a restored fragment manager hands back the
        // same host for the same index; the ids list must keep its order across recreations.
        navGraphIds.forEachIndexed { index, graphResId ->
            val tag = "bottomNavigation#$index"
            val restored = fragmentManager.findFragmentByTag(tag) != null
            val host = hostFor(fragmentManager, tag, graphResId, containerId)
            val graphId = host.navController.graph.id
            tagByGraph[graphId] = tag
            hosts.add(host)
            // Only a fresh start selects the first graph; after restoration the bar's restored
            // selection stands, so the matching host is the one attached.
            if (index == 0 && !restored) {
                navigation.selectedItemId = graphId
            }
            val attached = navigation.selectedItemId == graphId
            fragmentManager.beginTransaction().apply {
                // commitNow applies each attach or detach before the next graph is handled, so the
                // next findFragmentByTag and the controller below see the finished state.
                if (attached) attach(host).setPrimaryNavigationFragment(host) else detach(host)
            }.commitNow()
            if (attached) selected.value = host.navController
        }

        navigation.setOnNavigationItemSelectedListener { item ->
            val newTag = tagByGraph[item.itemId] ?: return@setOnNavigationItemSelectedListener false
            val target = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
            fragmentManager.beginTransaction().apply {
                // With three tabs and the first shown, choosing the third detaches the first and
                // attaches the third; hosts already detached are skipped.
                hosts.filter { it != target && !it.isDetached }.forEach { detach(it) }
                attach(target)
                setPrimaryNavigationFragment(target)
                setReorderingAllowed(true)
            }.commitNow()
            selected.value = target.navController
            true
        }
        navigation.setOnNavigationItemReselectedListener { item ->
            val host = fragmentManager.findFragmentByTag(tagByGraph[item.itemId]) as? NavHostFragment
            // Popping to the start destination without including it leaves the graph's start
            // screen on top; a tab with no host does nothing.
            host?.navController?.let { it.popBackStack(it.graph.startDestinationId, false) }
        }
        return Pair(selected, hosts)
    }

    private fun hostFor(fragmentManager: FragmentManager, tag: String, graphResId: Int, containerId: Int): NavHostFragment {
        (fragmentManager.findFragmentByTag(tag) as? NavHostFragment)?.let { return it }
        val host = NavHostFragment.create(graphResId)
        fragmentManager.beginTransaction().add(containerId, host, tag).commitNow()
        return host
    }
}
