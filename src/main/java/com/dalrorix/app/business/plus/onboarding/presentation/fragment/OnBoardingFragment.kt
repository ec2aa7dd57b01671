/*
 * Builds a three-page onboarding screen. onCreateView inflates the layout, looks up each required
 * child view in a fixed order and packs them into the binding, throwing if any is missing.
 * onViewCreated then gives the ViewPager2 its three image, title and description items, links the
 * circle indicator to the pager, and attaches page-change, click and state listeners that each
 * receive this fragment. updateButtons switches between the next/pass pair and the gotToPlus
 * button. The framework calls onCreateView before onViewCreated, so the lateinit binding is set
 * before it is read.
 */
package com.dalrorix.app.business.plus.onboarding.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalrorix.app.databinding.FragmentOnboardingBinding
import com.dalrorix.uikit.component.button.AppButton
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R
import logging.Logger
import me.relex.circleindicator.CircleIndicator3
import org.koin.androidx.viewmodel.ext.android.getViewModel

class OnBoardingFragment : Fragment(R.layout.fragment_onboarding) {

    /**
     * Resolved through Koin on first access. LazyThreadSafetyMode.NONE skips locking, so the
     * property should only be read from one thread.
     */
    val viewModel: OnBoardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(null, OnBoardingViewModel::class, null)
    }
    /**
     * Assigned only in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentOnboardingBinding

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(view)
        // List order is page order, so the third item, at index 2, is the last page.
        binding.onBoardingViewPager.adapter = OnBoardingAdapter(arrayListOf(
            OnBoardingItem(
                R.drawable.ic_plus_onboarding1,
                getString(R.string.plus_on_boarding_title_one),
                getString(R.string.plus_on_boarding_description_one)
            ),
            OnBoardingItem(
                R.drawable.ic_plus_onboarding2,
                getString(R.string.plus_on_boarding_title_two),
                getString(R.string.plus_on_boarding_description_two)
            ),
            OnBoardingItem(
                R.drawable.ic_plus_onboarding3,
                getString(R.string.plus_on_boarding_title_three),
                getString(R.string.plus_on_boarding_description_three)
            )
        ))
        binding.onBoardingViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.circleIndicator.setViewPager(binding.onBoardingViewPager)
        binding.onBoardingViewPager.registerOnPageChangeCallback(PageChangeListener(this))
        binding.nextButton.setOnClickListener(NavigationClickListener(0, this))
        binding.passButton.setOnClickListener(PassClickListener(0, this))
        binding.gotToPlus.setOnClickListener(IndexedClickListener(2, this))
        binding.closeIcon.setOnClickListener(StartClickListener(0, this))
        // The safe call means nothing is observed when state is null. Using viewLifecycleOwner
        // ties the observer to the view's lifecycle rather than to the fragment's.
        viewModel.state?.observe(viewLifecycleOwner, StateObserver(this))
    }

    /**
     * Exactly one of the two button groups is visible at a time: the last page shows only
     * gotToPlus, and every other page shows next and pass.
     */
    fun updateButtons(isLastPage: Boolean) {
        if (isLastPage) {
            binding.nextButton.hide()
            binding.passButton.hide()
            binding.gotToPlus.show()
        } else {
            binding.nextButton.show()
            binding.passButton.show()
            binding.gotToPlus.hide()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        // id always holds the view being looked up, so after the first failed lookup it names that
        // view for the error message. For example, if closeIcon is missing, id is R.id.closeIcon
        // when the chain falls through.
        var id = R.id.circleIndicator
        val circleIndicator = ViewBindingUtils.findChildViewById(view, R.id.circleIndicator) as CircleIndicator3?
        if (circleIndicator != null) {
            id = R.id.closeIcon
            val closeIcon = ViewBindingUtils.findChildViewById(view, R.id.closeIcon) as AppCompatImageView?
            if (closeIcon != null) {
                id = R.id.gotToPlus
                val gotToPlus = ViewBindingUtils.findChildViewById(view, R.id.gotToPlus) as AppButton?
                if (gotToPlus != null) {
                    id = R.id.nextButton
                    val nextButton = ViewBindingUtils.findChildViewById(view, R.id.nextButton) as AppButton?
                    if (nextButton != null) {
                        id = R.id.onBoardingViewPager
                        val onBoardingViewPager = ViewBindingUtils.findChildViewById(view, R.id.onBoardingViewPager) as ViewPager2?
                        if (onBoardingViewPager != null) {
                            id = R.id.passButton
                            val passButton = ViewBindingUtils.findChildViewById(view, R.id.passButton) as AppCompatButton?
                            if (passButton != null) {
                                // The root is cast to ConstraintLayout, so a layout with a
                                // different root type throws ClassCastException here.
                                binding = FragmentOnboardingBinding(
                                    view as ConstraintLayout,
                                    circleIndicator,
                                    closeIcon,
                                    gotToPlus,
                                    nextButton,
                                    onBoardingViewPager,
                                    passButton
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing view's id into its full resource name so the exception names the
        // missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
