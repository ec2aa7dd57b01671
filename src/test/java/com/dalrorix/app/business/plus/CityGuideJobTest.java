/*
 * Drives the city guide end to end under Robolectric: from the home screen through the onboarding
 * pages, into a suggested city and one of its points, then through that point's experience form.
 * Each step waits on a condition over the guide's current fragment and its views rather than on
 * time, so nothing is read before its screen is shown. tearDown closes the guide before stopping
 * StubServer.
 */
package com.dalrorix.app.business.plus;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dalrorix.app.business.plus.citypois.presenter.citypage.CityPageFragment;
import com.dalrorix.app.business.plus.poidetails.presentation.PoiDetailsFragment;
import com.dalrorix.app.business.plus.shareexperience.detail.presentation.fragment.PoiShareExperienceDetailFragment;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The city guide from the home's link: its onboarding paged through, a suggested city's page, a
 * point of it, and an experience of that point shared on its form.
 */
@RunWith(RobolectricTestRunner.class)
public class CityGuideJobTest {

    private CityGuide guide;

    @After
    public void tearDown() {
        guide.close();
        StubServer.stop();
    }

    @Test
    public void aCitysPointIsOpenedAndAnExperienceOfItShared() {
        HomepageActivity home = HomeTestSupport.startHome();
        guide = new CityGuide(home);
        // The wait on the first onboarding title keeps the Next taps from landing early; after two
        // of them, gotToPlus leaves the onboarding.
        guide.waitFor(() -> guide.text(R.id.onBoardingTitle).equals(home.getString(R.string.plus_on_boarding_title_one)));
        guide.tap(R.id.nextButton);
        guide.tap(R.id.nextButton);
        guide.tap(R.id.gotToPlus);

        // The entry screen: the cities suggested, then the recommended lists of points
        guide.waitFor(() -> guide.rows(R.id.homePageMainRecycler).equals("شیراز|اصفهان|باغ‌های دیدنی|باغ ارم|تاریخ و فرهنگ|حافظیه|میدان نقش جهان|"));
        guide.tapRow(R.id.homePageMainRecycler, "شیراز");
        // Checking the fragment type as well as the rows keeps a list left over from the entry
        // screen from passing the wait.
        guide.waitFor(() -> guide.current() instanceof CityPageFragment && guide.rows(R.id.mainCityRecycler).equals("باغ ارم|حافظیه|"));
        guide.tapRow(R.id.mainCityRecycler, "حافظیه");
        guide.waitFor(() -> guide.current() instanceof PoiDetailsFragment && guide.text(R.id.titleTextView).equals("حافظیه"));

        // The point's form: rated and told, then sent
        guide.tap(R.id.addReviewFab);
        guide.waitFor(() -> guide.current() instanceof PoiShareExperienceDetailFragment && guide.text(R.id.poiName).equals("حافظیه، شیراز"));
        // The rating and both texts are set straight on the form's views and must all be in place
        // before submit is tapped.
        View form = guide.current().requireView();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) form.findViewById(R.id.commentTitleEditText)).setText("آرامگاه در شب");
        ((EditText) form.findViewById(R.id.commentEditText)).setText("پس از غروب بروید.");
        guide.tap(R.id.submit);
        // The toast is read only after sending has returned to the point's details page.
        guide.waitFor(() -> guide.current() instanceof PoiDetailsFragment);
        assertEquals(home.getString(R.string.share_experience_done), ShadowToast.getTextOfLatestToast());
    }
}
