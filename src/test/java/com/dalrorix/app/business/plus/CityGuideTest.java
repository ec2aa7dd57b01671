package com.dalrorix.app.business.plus;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.app.business.plus.poidetails.presentation.PoiDetailsFragment;
import com.dalrorix.app.business.plus.poidetails.presentation.showmorefragments.ShowReviewFragment;
import com.dalrorix.app.business.plus.search.presentation.PoiSearchFragment;
import com.dalrorix.app.homepage.HomeTestSupport;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The city guide's search and a point's page, from the home's link. */
@RunWith(RobolectricTestRunner.class)
public class CityGuideTest {

    private CityGuide guide;

    @After
    public void tearDown() {
        guide.close();
        StubServer.stop();
    }

    /** A point found opens its page; with no review yet, its reviews tab stays empty. */
    @Test
    public void aPointFoundOpensItsPageWhoseReviewsTabWaitsForAReview() {
        guide = new CityGuide(HomeTestSupport.startHome());
        guide.tap(R.id.passButton);
        guide.tap(R.id.searchEditText);
        guide.waitFor(() -> guide.current() instanceof PoiSearchFragment);
        ((EditText) guide.current().requireView().findViewById(R.id.searchEditText)).setText("نقش");
        guide.waitFor(() -> guide.rows(R.id.dataRecyclerView).equals("میدان نقش جهان، اصفهان|"));
        guide.tapRow(R.id.dataRecyclerView, "میدان نقش جهان، اصفهان");
        guide.waitFor(() -> guide.current() instanceof PoiDetailsFragment && guide.text(R.id.titleTextView).equals("میدان نقش جهان"));

        ((ViewPager2) guide.current().requireView().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        guide.waitFor(() -> guide.current().getChildFragmentManager().getFragments().stream()
                .anyMatch(tab -> tab instanceof ShowReviewFragment && tab.getView() != null));
        assertEquals("", guide.text(R.id.reviewContent));
    }
}
