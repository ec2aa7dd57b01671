package com.dalrorix.app.global.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.dalrorix.app.databinding.FragmentBaseSearchBinding
import com.dalrorix.app.databinding.MessageLayoutBinding
import com.dalrorix.app.widget.CustomScrollView

/**
 * Base of the products' search forms: a colourful header behind the form that follows its scroll,
 * the search toolbar with its back button, and the product's business message from the config,
 * which the user may close for the rest of the visit.
 */
abstract class BaseSearchFragment : Fragment() {

    abstract fun getScrollView(): CustomScrollView

    abstract fun getColorfulView(): View

    abstract fun getFragmentBaseSearchBinding(): FragmentBaseSearchBinding

    /** What the back button and the system back do on this form. */
    abstract fun backPressed()

    open fun getMessageLayoutBinding(): MessageLayoutBinding? = null

    /** The current product's message, from the config; null or empty shows none. */
    open fun getBusinessMessage(): String? = null

    /** Called when the user closes the business message, so the form keeps it closed for its product. */
    open fun setBusinessTypeMessageDismissd() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getFragmentBaseSearchBinding().backButton.setOnClickListener { backPressed() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = backPressed()
        })
        // The header moves up at half the speed of the form.
        val onScroll = ViewTreeObserver.OnScrollChangedListener {
            if (view.isAttachedToWindow) getColorfulView().translationY = -getScrollView().scrollY / 2f
        }
        val scrollView = getScrollView()
        if (scrollView.isAttachedToWindow) scrollView.viewTreeObserver.addOnScrollChangedListener(onScroll)
        val onAttach = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = v.viewTreeObserver.addOnScrollChangedListener(onScroll)
            override fun onViewDetachedFromWindow(v: View) = v.viewTreeObserver.removeOnScrollChangedListener(onScroll)
        }
        scrollView.addOnAttachStateChangeListener(onAttach)
        // A form that keeps its root view gets here again with the same scroll view.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                scrollView.removeOnAttachStateChangeListener(onAttach)
                if (scrollView.isAttachedToWindow) onAttach.onViewDetachedFromWindow(scrollView)
            }
        })
    }

    /** Keeps the search toolbar below the status bar. */
    fun setStatusBarHeight(statusBarHeight: Int) {
        getFragmentBaseSearchBinding().root.let { it.setPadding(it.paddingLeft, statusBarHeight, it.paddingRight, it.paddingBottom) }
    }

    fun scrollViewHeight(): Int = getScrollView().height

    /** The business message's height while it shows, else 0. */
    fun messageHeight(): Int = getMessageLayoutBinding()?.root?.takeIf { it.visibility == View.VISIBLE }?.height ?: 0

    /** Shows the current product's business message unless it was closed or there is none. */
    fun initBusinessMessage(isDismissed: Boolean) {
        val message = getMessageLayoutBinding() ?: return
        val text = getBusinessMessage()
        if (isDismissed || text.isNullOrEmpty()) {
            message.root.visibility = View.GONE
            return
        }
        message.messageText.text = text
        message.root.visibility = View.VISIBLE
        message.closeButton.setOnClickListener {
            setBusinessTypeMessageDismissd()
            message.root.visibility = View.GONE
            updateMessageLayout()
        }
    }

    fun showBusinessMessage(isDismissed: Boolean) {
        initBusinessMessage(isDismissed)
        updateMessageLayout()
    }

    /** Stretches the header behind the form and the message, once both are laid out. */
    fun updateMessageLayout() {
        getScrollView().post {
            if (isAdded) {
                getColorfulView().layoutParams = getColorfulView().layoutParams.apply { height = scrollViewHeight() + messageHeight() }
            }
        }
    }
}
