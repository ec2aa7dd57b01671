/*
 * Drives one tour purchase under Robolectric, from the home screen to the payment page, for a user
 * signed in with a phone number. The test picks origin and destination from the city list and a
 * three-night stay in CalendarActivity, then walks the tour list, a tour's package list, a
 * provider's details, the order's passengers, its invoice and its prepayment screen. Most helpers
 * read the fragment HomeLinks.current returns for home, so each step first waits for that
 * fragment's type and view, and click idles the main looper so work the click posted runs before
 * the next step.
 */
package com.dalrorix.app.business.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.app.business.tour.details.presenter.TourDetailsFragment;
import com.dalrorix.app.business.tour.homesearch.citysearch.presentation.TourCitySearchFragment;
import com.dalrorix.app.business.tour.homesearch.search.presenter.TourSearchFragment;
import com.dalrorix.app.business.tour.pdp.presenter.list.TourPdpListFragment;
import com.dalrorix.app.business.tour.plp.presenter.list.TourPlpListFragment;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.hotel.HomeLinks;
import com.dalrorix.app.invoice.presenter.InvoiceFragment;
import com.dalrorix.app.order.presenter.OrderFragment;
import com.dalrorix.app.prepayment.presenter.PrePaymentFragment;

import dalrorix.calendar.activity.CalendarActivity;
import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * A tour bought from the home's landing entry by a user signed in by code: the route and the stay
 * picked on the form, its tours, a tour's packages, a provider's package with its own rules and
 * the tour's documents, then the checkout's passengers, invoice and payment.
 */
@RunWith(RobolectricTestRunner.class)
public class TourJobTest {

    /**
     * Set at the start of the test; current() reads it, so no helper may run before startHome.
     */
    private HomepageActivity home;

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
    }

    @Test
    public void aRoutesTourIsBoughtThroughToItsPayment() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.signIn(home, "09127654321");
        HomeTestSupport.openFromLanding(home, "تور");
        HomeTestSupport.waitFor(() -> current() instanceof TourSearchFragment);

        // From Tehran to Kish, three nights from the first day open next month
        click(R.id.originEditText);
        // The origin and destination lists differ, so the expected rows also confirm which field
        // opened the city search.
        HomeTestSupport.waitFor(() -> current() instanceof TourCitySearchFragment && rows().equals("تهران|مشهد|"));
        clickRow("تهران");
        // Picking a city goes back to the form, whose view must exist again before the next field
        // is clicked.
        HomeTestSupport.waitFor(() -> current() instanceof TourSearchFragment && current().getView() != null);
        click(R.id.destinationEditText);
        HomeTestSupport.waitFor(() -> current() instanceof TourCitySearchFragment && rows().equals("مشهد|کیش|استانبول|"));
        ((EditText) current().getView().findViewById(R.id.keywordTextInputEditText)).setText("کی");
        HomeTestSupport.waitFor(() -> rows().equals("کیش|"));
        clickRow("کیش");
        HomeTestSupport.waitFor(() -> current() instanceof TourSearchFragment && current().getView() != null);
        click(R.id.calendarEditText);
        // Robolectric records started activities without running them, so the calendar is built
        // from the intent home last started and set up here.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        HomeLinks.pickStay(calendar.getWindow().getDecorView(), 3);
        HomeTestSupport.returnToHome();
        // The field shows the first and last day joined by " تا "; splitting keeps both as shown,
        // so the package and details texts below are built from the dates the form picked rather
        // than fixed ones.
        String[] stay = text(R.id.calendarEditText).split(" تا ");

        // Kish's three tours, each priced for one person for the three nights; Toranj's packages
        click(R.id.searchButton);
        // rows() ends with "|", which split drops: "A|B|C|" gives 3 pieces.
        HomeTestSupport.waitFor(() -> current() instanceof TourPlpListFragment && rows().split("\\|").length == 3);
        // Passing rows() as the message shows the whole list when the tour is not in it.
        assertTrue(rows(), rows().contains("هتل ترنج، کیش، ۵ ستاره: ۹۰٬۰۰۰٬۰۰۰ ریال"));
        // Cutting rows() at the hotel's name and keeping up to the next "|" gives clickRow that
        // tour's whole row text, wherever it sits in the list.
        clickRow(rows().substring(rows().indexOf("هتل ترنج")).split("\\|")[0]);
        HomeTestSupport.waitFor(() -> current() instanceof TourPdpListFragment && rows().split("\\|").length == 3);
        assertTrue(rows(), rows().contains("پارس گشت: پرواز ماهان از تهران به کیش، " + stay[0] + " 13:15، پرواز ماهان از کیش به تهران، " + stay[1] + " 21:40: ۸۲٬۸۰۰٬۰۰۰ ریال"));

        // The first package's buy box offers the others; Pars's details: its rules, no transfer, Kish's documents
        HomeLinks.layout((RecyclerView) current().getView().findViewById(R.id.recyclerView)).getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView offers = HomeLinks.layout(sheet().getView().findViewById(R.id.recyclerViewProviders));
        assertEquals("پارس گشت: ۸۲٬۸۰۰٬۰۰۰ ریال برای هر نفر", ((TextView) offers.getChildAt(0)).getText().toString());
        offers.getChildAt(0).performClick();
        HomeTestSupport.waitFor(() -> current() instanceof TourDetailsFragment && current().getView().findViewById(R.id.buyButton).isEnabled());
        // 165,600,000 is the per-person 82,800,000 times the two adults of the room line below.
        assertEquals("165,600,000", text(R.id.totalPriceTextView));
        assertEquals("هتل ترنج، کیش: ۳ شب از " + stay[0] + " تا " + stay[1] + "\nاتاق ۱: دو تخته، صبحانه، ۲ بزرگسال، ۰ کودک", tab(0));
        assertEquals("استرداد پارس گشت\nپس از خرید: غیرقابل استرداد", tab(2));
        assertEquals("", tab(3));
        assertEquals("کارت ملی: برای هر مسافر\nشناسنامه: برای کودکان", tab(4));

        // Bought: the checkout's passengers, two adults picked, the order's invoice and its payment
        click(R.id.buyButton);
        // Waiting for actionButton as well as the type makes sure the order screen's view is
        // inflated before its list is read.
        HomeTestSupport.waitFor(() -> current() instanceof OrderFragment && current().getView().findViewById(R.id.actionButton) != null);
        OrderFragment order = (OrderFragment) current();
        RecyclerView passengers = order.getView().findViewById(R.id.recyclerView);
        HomeTestSupport.waitFor(() -> passenger(passengers, "John Miller") != null);
        // Both passengers are clicked to pick the two adults of the room; idling lets the picks
        // settle before actionButton is clicked.
        passenger(passengers, "علی کریمی").performClick();
        passenger(passengers, "John Miller").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        order.getView().findViewById(R.id.actionButton).performClick();
        // Invoice and payment are shown inside the order fragment's own NavHostFragment, so they
        // are reached through its primary navigation fragment, not through current().
        HomeTestSupport.waitFor(() -> order.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment() instanceof InvoiceFragment);
        InvoiceFragment invoice = (InvoiceFragment) order.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        // The total is filled in later than the screen is shown; waiting for non-empty text keeps
        // it from being read blank.
        HomeTestSupport.waitFor(() -> invoice.getBinding().totalTextView.length() > 0);
        assertEquals("مبلغ قابل پرداخت: 165,600,000 ریال", invoice.getBinding().totalTextView.getText().toString());
        invoice.getBinding().actionButton.performClick();
        HomeTestSupport.waitFor(() -> order.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment() instanceof PrePaymentFragment);
        PrePaymentFragment payment = (PrePaymentFragment) order.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        HomeTestSupport.waitFor(() -> payment.getBinding().getPaymentLayout().getBinding().getTextViewTotalPrice().length() > 0);
        assertEquals("165,600,000", payment.getBinding().getPaymentLayout().getBinding().getTextViewTotalPrice().getText().toString());
    }

    private Fragment current() {
        return HomeLinks.current(home);
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click runs what the click posted, such as a navigation or a sheet, before
     * the caller checks the result.
     */
    private void click(int id) {
        current().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The details' tab at that position, swiped to: its text. */
    private String tab(int position) {
        // ViewPager2 keeps its pages in its own RecyclerView at child 0; the wait lets the page at
        // that position be laid out before its tabText is read.
        ViewPager2 pager = current().getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(position, false);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        HomeTestSupport.waitFor(() -> HomeLinks.layout(pages).getLayoutManager().findViewByPosition(position) != null);
        return ((TextView) pages.getLayoutManager().findViewByPosition(position).findViewById(R.id.tabText)).getText().toString();
    }

    private DialogFragment sheet() {
        // Returns the first DialogFragment among the current fragment's siblings, or null when
        // none is shown.
        for (Fragment fragment : current().getParentFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) return (DialogFragment) fragment;
        }
        return null;
    }

    /** The texts of the screen's list, a row's text and "|" after each. */
    private String rows() {
        // Gives "" while there is no fragment or view, so waits polling it see false instead of an
        // exception; rows A and B give "A|B|".
        if (current() == null || current().getView() == null) return "";
        RecyclerView list = HomeLinks.layout((RecyclerView) current().getView().findViewById(R.id.recyclerView));
        StringBuilder texts = new StringBuilder();
        // Only the list's child views are read, so rows with no attached view are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(((TextView) list.getChildAt(i)).getText()).append('|');
        }
        return texts.toString();
    }

    /**
     * Matches a row's whole text; when none matches, the error lists the rows that were there.
     */
    private void clickRow(String text) {
        RecyclerView list = HomeLinks.layout((RecyclerView) current().getView().findViewById(R.id.recyclerView));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                // After the click it waits for a fragment with a view, so the next step can read
                // it.
                HomeTestSupport.waitFor(() -> current() != null && current().getView() != null);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows());
    }

    /**
     * Returns null rather than failing when no row's nameTextView equals name, so waitFor can poll
     * it.
     */
    private static View passenger(RecyclerView list, String name) {
        HomeLinks.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.nameTextView);
            if (text != null && text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }
}
