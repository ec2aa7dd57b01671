/*
 * Holds the onboarding screen's views, all handed in already found by the caller, and the
 * constructor only stores them without any lookup. Nothing here checks the arguments, so a null
 * passed in stays null in the matching field.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dalrorix.uikit.component.button.AppButton;
import me.relex.circleindicator.CircleIndicator3;

/** View binding of fragment_onboarding: the onboarding's pages, their indicator and its buttons. */
public final class FragmentOnboardingBinding implements ViewBinding {

    private final ConstraintLayout root;
    public final CircleIndicator3 circleIndicator;
    public final AppCompatImageView closeIcon;
    public final AppButton gotToPlus;
    public final AppButton nextButton;
    public final ViewPager2 onBoardingViewPager;
    public final AppCompatButton passButton;

    /**
     * Argument order matches field order; gotToPlus and nextButton share the AppButton type, so
     * swapping them still compiles.
     */
    public FragmentOnboardingBinding(ConstraintLayout root, CircleIndicator3 circleIndicator, AppCompatImageView closeIcon,
            AppButton gotToPlus, AppButton nextButton, ViewPager2 onBoardingViewPager, AppCompatButton passButton) {
        this.root = root;
        this.circleIndicator = circleIndicator;
        this.closeIcon = closeIcon;
        this.gotToPlus = gotToPlus;
        this.nextButton = nextButton;
        this.onBoardingViewPager = onBoardingViewPager;
        this.passButton = passButton;
    }

    /**
     * Overrides with the narrower ConstraintLayout return type, so callers get layout-specific
     * methods without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
