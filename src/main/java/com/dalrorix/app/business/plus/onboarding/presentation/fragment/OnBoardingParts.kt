/*
 * Shows the onboarding's pages in a ViewPager2 whose current page mirrors the view model's state.
 * A swipe reaches the state through PageChangeListener, and a state change, such as
 * NavigationClickListener's next, reaches the pager through StateObserver. Each side writes only
 * when the value differs, so the two don't keep re-triggering each other. PassClickListener and
 * its subclasses leave the onboarding by navigating up.
 */
package com.dalrorix.app.business.plus.onboarding.presentation.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import ir.jalvetix.R

// The city guide's onboarding (OnBoardingFragment): its pages, state and listeners.

/** One page of the onboarding: its picture, title and description. */
data class OnBoardingItem(@DrawableRes val image: Int, val title: String, val description: String)

/** The page the onboarding shows. */
class OnBoardingViewModel : ViewModel() {
    /**
     * Starts at the fragment's INITIAL_INDEX; the pager follows it once StateObserver observes it.
     */
    val state: MutableLiveData<Int>? = MutableLiveData(OnBoardingFragment.INITIAL_INDEX)

    /**
     * Moves one page on but never past the last; for example, with count 3 at page 2, min(3, 2)
     * keeps page 2.
     */
    fun next(count: Int) {
        state?.value = minOf((state?.value ?: 0) + 1, count - 1)
    }
}

/**
 * Binds each page from the list it is given, looking up the picture, title and description views
 * by id on every bind.
 */
class OnBoardingAdapter(private val items: ArrayList<OnBoardingItem>) : RecyclerView.Adapter<OnBoardingAdapter.Holder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<ImageView>(R.id.onBoardingImage).setImageResource(item.image)
        holder.itemView.findViewById<TextView>(R.id.onBoardingTitle).text = item.title
        holder.itemView.findViewById<TextView>(R.id.onBoardingDescription).text = item.description
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}

/**
 * Finds the view with the given id among root's descendants, or returns null.
 */
object ViewBindingUtils {
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}

/**
 * The binding's view is cast to ViewPager2, the type the listeners below use.
 */
private val OnBoardingFragment.pager get() = binding.onBoardingViewPager as ViewPager2

/** The page swiped to becomes the model's page; the last one offers the guide itself. */
class PageChangeListener(private val fragment: OnBoardingFragment) : ViewPager2.OnPageChangeCallback() {
    /**
     * Writes the state only when it differs, so a swipe that StateObserver started doesn't write
     * the same value back.
     */
    override fun onPageSelected(position: Int) {
        if (fragment.viewModel.state?.value != position) fragment.viewModel.state?.value = position
        // True only on the last page; with no adapter, the count 0 gives -1, which matches no
        // position.
        fragment.updateButtons(position == (fragment.pager.adapter?.itemCount ?: 0) - 1)
    }
}

/**
 * Moves the pager to the model's page, but only when it isn't there already.
 */
class StateObserver(private val fragment: OnBoardingFragment) : Observer<Int> {
    override fun onChanged(value: Int) {
        if (fragment.pager.currentItem != value) fragment.pager.currentItem = value
    }
}

/** The next page. */
class NavigationClickListener(private val index: Int, private val fragment: OnBoardingFragment) : View.OnClickListener {
    /**
     * Passes the pager's page count, which next uses to stop at the last page.
     */
    override fun onClick(v: View) = fragment.viewModel.next(fragment.pager.adapter?.itemCount ?: 0)
}

/** Leaves the onboarding for the guide. */
open class PassClickListener(private val index: Int, private val fragment: OnBoardingFragment) : View.OnClickListener {
    /**
     * Leaves by going up the navigation stack.
     */
    override fun onClick(v: View) {
        fragment.findNavController().navigateUp()
    }
}

/**
 * Behaves exactly like PassClickListener.
 */
class IndexedClickListener(index: Int, fragment: OnBoardingFragment) : PassClickListener(index, fragment)

/**
 * Behaves exactly like PassClickListener.
 */
class StartClickListener(index: Int, fragment: OnBoardingFragment) : PassClickListener(index, fragment)
