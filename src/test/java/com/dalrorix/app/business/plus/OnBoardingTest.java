package com.dalrorix.app.business.plus;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.app.business.plus.citypois.presenter.citypage.CityPageFragment;
import com.dalrorix.app.business.plus.onboarding.presentation.fragment.OnBoardingFragment;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide's onboarding: its three pages one after another, the last one's button back to the guide. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    private PlusScreens screens;

    @After
    public void tearDown() {
        screens.close();
    }

    private String page() {
        ViewPager2 pager = screens.root().findViewById(R.id.onBoardingViewPager);
        View page = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
        return page == null ? null : screens.text(page, R.id.onBoardingTitle);
    }

    private int shown(int id) {
        return screens.root().findViewById(id).getVisibility();
    }

    @Test
    public void pagesThroughToTheGuide() {
        Bundle args = new Bundle();
        args.putString("CityIdArg", "c-shiraz");
        screens = new PlusScreens(R.id.cityPageFragment, args);
        screens.navHost.getNavController().navigate(R.id.onBoardingFragment);
        screens.waitFor(() -> screens.current() instanceof OnBoardingFragment
                && screens.root().getContext().getString(R.string.plus_on_boarding_title_one).equals(page()));
        assertEquals(View.VISIBLE, shown(R.id.passButton));
        assertEquals(View.GONE, shown(R.id.gotToPlus));

        screens.root().findViewById(R.id.nextButton).performClick();
        screens.waitFor(() -> screens.root().getContext().getString(R.string.plus_on_boarding_title_two).equals(page()));
        screens.root().findViewById(R.id.nextButton).performClick();
        screens.waitFor(() -> screens.root().getContext().getString(R.string.plus_on_boarding_title_three).equals(page()));
        assertEquals(View.GONE, shown(R.id.nextButton));
        assertEquals(View.GONE, shown(R.id.passButton));
        assertEquals(View.VISIBLE, shown(R.id.gotToPlus));

        screens.root().findViewById(R.id.gotToPlus).performClick();
        screens.waitFor(() -> screens.current() instanceof CityPageFragment);
    }
}
