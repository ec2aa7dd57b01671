/*
 * Three Robolectric tests reach the city guide's point search from the home screen by tapping
 * passButton and then the search field, type a query, and check what comes back. Two follow a
 * single hit to the point's details page and read its reviews tab; the third checks the screen
 * shown when nothing matches. Each test builds its own CityGuide, which tearDown closes before
 * stopping StubServer.
 */
package com.dalrorix.app.business.plus;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.app.business.plus.poidetails.presentation.PoiDetailsFragment;
import com.dalrorix.app.business.plus.poidetails.presentation.showmorefragments.ShowReviewFragment;
import com.dalrorix.app.business.plus.search.presentation.PoiSearchFragment;
import com.dalrorix.app.business.plus.search.presentation.State;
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
        // A single row, the point's name with its city after a comma, means the query matched
        // exactly one point.
        guide.waitFor(() -> guide.rows(R.id.dataRecyclerView).equals("میدان نقش جهان، اصفهان|"));
        guide.tapRow(R.id.dataRecyclerView, "میدان نقش جهان، اصفهان");
        guide.waitFor(() -> guide.current() instanceof PoiDetailsFragment && guide.text(R.id.titleTextView).equals("میدان نقش جهان"));

        ((ViewPager2) guide.current().requireView().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // The pager's pages are child fragments of the details fragment; the wait ends only once
        // the review tab's fragment exists and has a view, so reviewContent can be read.
        guide.waitFor(() -> guide.current().getChildFragmentManager().getFragments().stream()
                .anyMatch(tab -> tab instanceof ShowReviewFragment && tab.getView() != null));
        // An empty reviewContent is what the tab shows for a point with no review.
        assertEquals("", guide.text(R.id.reviewContent));
    }

    /** A point's newest review: its title as the title, its text below it. */
    @Test
    public void aPointsReviewShowsItsTitleAboveItsText() {
        guide = new CityGuide(HomeTestSupport.startHome());
        guide.tap(R.id.passButton);
        guide.tap(R.id.searchEditText);
        guide.waitFor(() -> guide.current() instanceof PoiSearchFragment);
        ((EditText) guide.current().requireView().findViewById(R.id.searchEditText)).setText("ارم");
        guide.waitFor(() -> guide.rows(R.id.dataRecyclerView).equals("باغ ارم، شیراز|"));
        guide.tapRow(R.id.dataRecyclerView, "باغ ارم، شیراز");
        guide.waitFor(() -> guide.current() instanceof PoiDetailsFragment && guide.text(R.id.titleTextView).equals("باغ ارم"));

        ((ViewPager2) guide.current().requireView().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Waiting for a non-empty title rather than for the tab's fragment covers the review
        // arriving after the tab is already shown.
        guide.waitFor(() -> !guide.text(R.id.reviewTitle).isEmpty());
        assertEquals("بهار دیدنی", guide.text(R.id.reviewTitle));
        assertEquals("در اردیبهشتبهترین زمان بازدید است.", guide.text(R.id.reviewContent));
    }

    /** A search that finds nothing says so, with no loading left over it. */
    @Test
    public void aSearchThatFindsNothingSaysSo() {
        guide = new CityGuide(HomeTestSupport.startHome());
        guide.tap(R.id.passButton);
        guide.tap(R.id.searchEditText);
        guide.waitFor(() -> guide.current() instanceof PoiSearchFragment);
        // The fragment is kept in a local so the wait and the asserts below all read the same
        // search screen.
        PoiSearchFragment search = (PoiSearchFragment) guide.current();
        ((EditText) search.requireView().findViewById(R.id.searchEditText)).setText("کویر");
        // A query with no match gives no row to wait for, so the wait is on the view model's state
        // reaching ContentState; the asserts then expect errorTextView shown and the loading
        // stateView gone.
        guide.waitFor(() -> search.getViewModel().getState().getValue() instanceof State.ContentState);
        assertEquals(View.VISIBLE, search.requireView().findViewById(R.id.errorTextView).getVisibility());
        assertEquals(View.GONE, search.requireView().findViewById(R.id.stateView).getVisibility());
    }
}
