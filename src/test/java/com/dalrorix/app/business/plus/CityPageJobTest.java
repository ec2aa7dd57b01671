package com.dalrorix.app.business.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrorix.app.business.plus.citypois.presenter.citypage.CityDataFragment;
import com.dalrorix.app.business.plus.citypois.presenter.citypage.CityPageFragment;
import com.dalrorix.app.business.plus.citypois.presenter.citypois.CityPoisFragment;
import com.dalrorix.app.business.plus.poidetails.presentation.PoiDetailsFragment;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A city's page: the city's points and the guide's categories, its description, a category's points and a point's detail. */
@RunWith(RobolectricTestRunner.class)
public class CityPageJobTest {

    private PlusScreens screens;

    @After
    public void tearDown() {
        screens.close();
    }

    private void open(String cityId) {
        Bundle args = new Bundle();
        args.putString("CityIdArg", cityId);
        screens = new PlusScreens(R.id.cityPageFragment, args);
    }

    private String rows(int list) {
        View view = screens.current().getView().findViewById(list);
        return view == null ? "" : PlusScreens.rows((ViewGroup) view);
    }

    private void clickRow(int list, String text) {
        ViewGroup rows = screens.current().getView().findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                PlusScreens.idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + PlusScreens.rows(rows));
    }

    @Test
    public void listsTheCitysPointsAndOpensItsDescriptionCategoriesAndAPoint() {
        open("c-shiraz");
        screens.waitFor(() -> rows(R.id.mainCityRecycler).equals("باغ ارم|حافظیه|"));
        screens.waitFor(() -> rows(R.id.recyclerViewCategories).equals("کافه|باغ|موزه|"));

        // The city's description
        screens.current().getView().findViewById(R.id.showMoreContent).performClick();
        screens.waitFor(() -> screens.current() instanceof CityDataFragment && screens.current().getView() != null);
        assertEquals("شیراز، شهر باغ‌ها و شاعران.", screens.text(screens.root(), R.id.poiContentTextview));
        assertEquals("شیراز", screens.text(screens.root(), R.id.subtitleTextView));
        screens.navHost.getNavController().navigateUp();
        screens.waitFor(() -> screens.current() instanceof CityPageFragment && screens.current().getView() != null);

        // A category: the city's points in it, the category marked
        screens.waitFor(() -> rows(R.id.recyclerViewCategories).equals("کافه|باغ|موزه|"));
        clickRow(R.id.recyclerViewCategories, "باغ");
        screens.waitFor(() -> screens.current() instanceof CityPoisFragment && rows(R.id.cityPoisList).equals("باغ ارم، باغ|حافظیه، باغ|"));
        assertEquals("باغ", screens.text(screens.root(), R.id.titleTextView));
        assertEquals("شیراز", screens.text(screens.root(), R.id.subtitleTextView));
        assertTrue(rows(R.id.recyclerViewInboxCategories).contains("✓ باغ|"));

        // Another category: none of the city's points are in it
        clickRow(R.id.recyclerViewInboxCategories, "کافه");
        screens.waitFor(() -> rows(R.id.recyclerViewInboxCategories).equals("✓ کافه|باغ|موزه|") && rows(R.id.cityPoisList).isEmpty()
                && "کافه".equals(screens.text(screens.root(), R.id.titleTextView)));

        // Back to the garden, then a point's detail
        clickRow(R.id.recyclerViewInboxCategories, "باغ");
        screens.waitFor(() -> rows(R.id.cityPoisList).equals("باغ ارم، باغ|حافظیه، باغ|"));
        clickRow(R.id.cityPoisList, "حافظیه، باغ");
        screens.waitFor(() -> screens.current() instanceof PoiDetailsFragment
                && "حافظیه".equals(screens.text(screens.root(), R.id.titleTextView)));
    }

    @Test
    public void aCityTheServerDoesNotKnowShowsTheFailedLoadAndItsRetryLoadsAgain() {
        open("c-none");
        screens.waitFor(() -> screens.root().findViewById(R.id.stateTitle) != null);
        assertEquals(screens.root().getContext().getString(R.string.server_error_title), screens.text(screens.root(), R.id.stateTitle));
        // The retry loads again: the failed load's view gives way, and the new failure shows its own
        View failed = screens.root().findViewById(R.id.stateTitle);
        screens.root().findViewById(R.id.stateButton).performClick();
        screens.waitFor(() -> screens.root().findViewById(R.id.stateTitle) != null && screens.root().findViewById(R.id.stateTitle) != failed);
    }
}
