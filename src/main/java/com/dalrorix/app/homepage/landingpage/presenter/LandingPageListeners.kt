package com.dalrorix.app.homepage.landingpage.presenter

import android.view.View
import androidx.lifecycle.Observer
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.pagesview.presenter.PagesFragment
import com.dalrorix.app.global.repository.enums.CalendarLanguage
import com.dalrorix.app.homepage.landingpage.data.CalendarEventsResponse
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.utils.NetworkUtils
import androidx.navigation.fragment.findNavController
import io.reactivex.functions.BiConsumer
import ir.jalvetix.R

// The home's listeners: each hands an event of its views, pages or calls to the home.

/** The search button opens the search. */
class SearchListener(private val id: Int, private val fragment: LandingPageFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        DeepLinkNavigator(fragment.findNavController(), fragment.getString(R.string.deep_link_in_app_search)).navigate()
    }
}

/** The update banner's button opens the page the update is offered on. */
class TimetableClickListener(private val id: Int, private val fragment: LandingPageFragment) : View.OnClickListener {
    override fun onClick(v: View) = NetworkUtils.openUpdatePage(fragment.requireContext())
}

/** The info message's close button hides the message. */
class PlaneClickListener(private val id: Int, private val fragment: LandingPageFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        (v.parent as? View)?.visibility = View.GONE
    }
}

/** A change of the signed-in user shows the pages again, for what they show depends on it. */
class LandingPageObserver(private val fragment: LandingPageFragment) : Observer<UserProfile?> {
    private var shown = false
    private var user: String? = null

    override fun onChanged(value: UserProfile?) {
        val current = value?.username
        if (shown && current != user) {
            (fragment.childFragmentManager.findFragmentByTag("landing") as? PagesFragment)?.reload()
        }
        shown = true
        user = current
    }
}

/** The pages' scroll moves the home's header. */
class PagesScrollListener(private val fragment: LandingPageFragment) : (Int) -> Unit {
    override fun invoke(scrollY: Int) = fragment.onScrolled(scrollY)
}

/** Back on the pages' top leaves the app. */
class PagesBackListener(private val fragment: LandingPageFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}

/** After the sign-in check: a signed-in user's circle shows the brand colour, a guest's a plain one. */
class LoginCallback(private val fragment: LandingPageFragment) : (Boolean) -> Unit {
    override fun invoke(isLoggedIn: Boolean) {
        fragment.view?.findViewById<View>(R.id.circle_icon)?.isActivated = isLoggedIn
    }
}

/** The calendar's events, stored for the date pickers; a failed call keeps the stored ones. */
class CalendarLanguageListener(private val language: CalendarLanguage) : BiConsumer<CalendarEventsResponse?, Throwable?> {
    override fun accept(response: CalendarEventsResponse?, error: Throwable?) {
        val events = response?.result ?: return
        AppDatabase.getInstance().getCalendarDao().insertAll(events)
    }
}
