/*
 * Runs international hotel bookings end to end under Robolectric against a stub server.
 * Robolectric does not start screens by itself, so each screen is built by hand from the Intent
 * the previous screen started. Shared helpers open the home, sign in, follow the app's deep links
 * and lay out lists, and waitFor polls until asynchronous loads show up. The main test goes from
 * the deep link through search, filter, hotel, package, guests, invoice, bank and voucher. Shorter
 * tests cover an unknown order, a failed search, a link to one hotel, recreation with a filter or
 * dialog open, price alerts and the review tab.
 */
package com.dalrorix.app.internationalhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.order.BookingSteps;
import com.dalrorix.app.hotel.HomeLinks;
import com.dalrorix.app.hotel.presentation.detail.editsearch.RoomOccupancyDialog;
import com.dalrorix.app.internationalhotel.activity.HotelDetailActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelAddPassengerActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelInvoiceActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelListActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelPassengerActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelPaymentActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelShowVoucherActivity;
import com.dalrorix.app.utils.AppConstants;

import app.prefs.PrefsHolder;

import com.google.gson.JsonObject;

import ir.jalvetix.R;

import java.io.File;
import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.PriceAlertHandler;
import stubserver.StubServer;


/**
 * An international hotel booked from the home's link by a user signed in by code: a city abroad
 * picked, its hotels filtered (the filter opened twice), a hotel's package, the room's guests, the
 * invoice with the hotel's own fee and cancellation rule, the bank and the voucher.
 */
@RunWith(RobolectricTestRunner.class)
public class InternationalHotelJobTest {

    /**
     * Set by the tests that start from the home screen.
     */
    private HomepageActivity home;

    @After
    public void tearDown() {
        // Runs after every test, including failed ones.
        HomeTestSupport.tearDown();
    }

    @Test
    public void aCityAbroadIsBookedThroughTheBankToTheVoucher() {
        home = HomeTestSupport.startHome();
        // The same phone number must later appear first in the payment screen's contact text.
        HomeTestSupport.signIn(home, "09127654321");
        Fragment form = HomeLinks.open(home, "abtrvls://app/international-hotel");
        assertTrue(form.requireView().findViewById(R.id.tab_international_hotel).isSelected());
        // The stay is picked on whatever fragment is current after the place is chosen, not on the
        // form.
        HomeLinks.pickPlace(home, form, "استانبول");
        HomeLinks.pickStay(HomeLinks.current(home).requireView(), 1);
        assertEquals("استانبول، ترکیه", text(form.requireView(), R.id.destination));
        form.requireView().findViewById(R.id.search).performClick();

        // Istanbul's two hotels; the filter keeps the one with a pool, and opened again keeps the pick
        Activity list = Robolectric.buildActivity(InternationalHotelListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView hotels = list.findViewById(R.id.hotel_rv);
        HomeTestSupport.waitFor(() -> hotels.getAdapter() != null && hotels.getAdapter().getItemCount() == 3);
        // Ticking the filter row and applying it should drop the list's item count from 3 to 2.
        list.findViewById(R.id.filter).performClick();
        check(list, "استخر").performClick();
        list.findViewById(R.id.do_filters).performClick();
        HomeTestSupport.waitFor(() -> hotels.getAdapter() != null && hotels.getAdapter().getItemCount() == 2);
        // Reopening the filter must show the earlier tick. After applying again, the wait also
        // requires the apply button to be gone, so the filter has closed before the list is
        // touched.
        list.findViewById(R.id.filter).performClick();
        assertTrue(check(list, "استخر").isChecked());
        list.findViewById(R.id.do_filters).performClick();
        HomeTestSupport.waitFor(() -> hotels.getAdapter() != null && hotels.getAdapter().getItemCount() == 2 && list.findViewById(R.id.do_filters) == null);
        HomeLinks.layout(hotels);
        // The second row is checked by name before it is tapped, so the detail screen is known to
        // be for that hotel.
        assertEquals("هتل بسفر", text(hotels.getChildAt(1), R.id.hotel_name));
        hotels.getChildAt(1).performClick();

        // The hotel's packages for the stay: the one without breakfast is taken
        Activity detail = Robolectric.buildActivity(HotelDetailActivity.class, next(list)).setup().get();
        // The packages container may not exist until the detail has loaded, hence the null check
        // before the cast. The first of the two packages is taken.
        HomeTestSupport.waitFor(() -> detail.findViewById(R.id.rooms_packages) != null
                && ((ViewGroup) detail.findViewById(R.id.rooms_packages)).getChildCount() == 2);
        ((ViewGroup) detail.findViewById(R.id.rooms_packages)).getChildAt(0).performClick();

        // The room's two adults from the saved passengers, the master guest, then the order's invoice
        Activity passengers = Robolectric.buildActivity(InternationalHotelPassengerActivity.class, next(detail)).setup().get();
        RecyclerView rooms = HomeLinks.layout(passengers.findViewById(R.id.root_rc));
        // The first room's select button opens the saved-passenger picker.
        rooms.getChildAt(0).findViewById(R.id.room_select_pax).performClick();
        Activity pick = Robolectric.buildActivity(InternationalHotelAddPassengerActivity.class, next(passengers)).setup().get();
        RecyclerView saved = pick.findViewById(R.id.passenger_list);
        HomeTestSupport.waitFor(() -> saved.getAdapter().getItemCount() == 3);
        // Two passengers are tapped, and the room row lists them joined by a newline, in tap
        // order.
        tapPassenger(saved, "John Miller");
        tapPassenger(saved, "Ali Karimi");
        pick.findViewById(R.id.passenger_submit).performClick();
        HomeLinks.layout(rooms);
        assertEquals("John Miller\nAli Karimi", text(rooms.getChildAt(0), R.id.room_pax_names));
        passengers.findViewById(R.id.accept_btn).performClick();
        // Accepting the guests opens the master-guest dialog.
        Dialog master = ShadowDialog.getLatestDialog();
        Spinner names = master.findViewById(R.id.passenger_name_spinner);
        // The listener is called by hand with position 0, so the screen's handler runs for the
        // first name without waiting for a selection event.
        names.getOnItemSelectedListener().onItemSelected(names, names.getSelectedView(), 0, 0);
        master.findViewById(R.id.accept).performClick();

        // The invoice: the hotel's own fee, and its free cancellation until a week before the stay
        Intent invoiceIntent = next(passengers);
        Activity invoice = Robolectric.buildActivity(InternationalHotelInvoiceActivity.class, invoiceIntent).setup().get();
        // One header child means the order has loaded.
        HomeTestSupport.waitFor(() -> ((ViewGroup) invoice.findViewById(R.id.header_container)).getChildCount() == 1);
        assertEquals("Istanbul accommodation tax is paid at the hotel", text(invoice.findViewById(R.id.fee_container), R.id.fee_text));
        RecyclerView rules = HomeLinks.layout(invoice.findViewById(R.id.cancellation_list));
        // Only the end of the first cancellation row is compared.
        assertTrue(((TextView) rules.getChildAt(0)).getText().toString().endsWith("تا این تاریخ بدون جریمه، پس از آن هزینه‌ی یک شب"));
        invoice.findViewById(R.id.confirm_button).performClick();

        // Paid at the bank page, back through the app's link to the result screen and the voucher
        Activity payment = Robolectric.buildActivity(InternationalHotelPaymentActivity.class, next(invoice)).setup().get();
        HomeTestSupport.waitFor(() -> payment.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(payment, R.id.contact_text).startsWith("09127654321"));
        // Tapping pay starts an intent carrying the stub bank's address in its bankUrl extra.
        payment.findViewById(R.id.pay_button).performClick();
        Intent bank = next(payment);
        // bankReturn asks the stub bank for a paid result without following redirects and returns
        // its Location header. That address is delivered to the scheme activity as a VIEW intent,
        // as a browser returning to the app would send it.
        Robolectric.buildActivity(ManagementSchemeActivity.class, bank).setup()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BookingSteps.bankReturn(bank.getStringExtra("bankUrl"), "success"))));
        // The result screen's intent is read from the application's record of started screens.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity afterBank = Robolectric.buildActivity(AfterBankActivity.class, result).setup().get();
        // Waits until the status text equals the success string.
        HomeTestSupport.waitFor(() -> text(afterBank, R.id.ticket_status_text).equals(afterBank.getString(R.string.ticket_succeed)));
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        Activity voucher = Robolectric.buildActivity(InternationalHotelShowVoucherActivity.class, next(afterBank)).setup().get();
        String page = shadowOf((WebView) voucher.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        // The voucher address must contain the order path and a token parameter, and that token
        // must not be the text null.
        assertTrue(page, page.contains("order/" + invoiceIntent.getStringExtra("orderId") + "/tickets/international-hotels?uunToken=")
                && !page.contains("uunToken=null"));

        // Downloaded, the voucher is shown again from its file, not from an address with the user's token
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.DOWNLOAD_DIRECTORY).getParentFile().getParentFile().toPath());
        // Clears earlier intents so the next two reads belong to the two taps.
        shadowOf(voucher).clearNextStartedActivities();
        voucher.findViewById(R.id.ticket_action_button).performClick();
        Intent downloaded = next(voucher);
        assertEquals(voucher.getString(R.string.show_voucher), text(voucher, R.id.ticket_action_button));
        voucher.findViewById(R.id.ticket_action_button).performClick();
        Intent shown = next(voucher);
        // filterEquals compares action, data, type, class and categories, ignoring extras. A
        // voucher shown again from its file therefore starts the same kind of intent as the
        // download did. The intent's text is the failure message.
        assertTrue(shown.toString(), shown.filterEquals(downloaded));
    }

    /** An order the server doesn't know: the invoice shows the server's message, and no order. */
    @Test
    public void anUnknownOrderShowsTheMessageInsteadOfTheInvoice() {
        home = HomeTestSupport.startHome();
        // The invoice screen is built directly with an order id and business type, with no booking
        // before it.
        Activity invoice = Robolectric.buildActivity(InternationalHotelInvoiceActivity.class,
                new Intent().putExtra("orderId", "404404").putExtra("__businessType", "Hotel")).setup().get();
        HomeTestSupport.waitFor(() -> invoice.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
        // The server's message is not fixed here. It only has to be non-empty.
        assertTrue(text(invoice, R.id.message_text).length() > 0);
        assertEquals(View.GONE, invoice.findViewById(R.id.content_layout).getVisibility());
    }

    /** From the home, the international hotel form searches one night in Istanbul: the list's intent. */
    private Intent searchOneNightInIstanbul() {
        home = HomeTestSupport.startHome();
        Fragment form = HomeLinks.open(home, "abtrvls://app/international-hotel");
        HomeLinks.pickPlace(home, form, "استانبول");
        HomeLinks.pickStay(HomeLinks.current(home).requireView(), 1);
        form.requireView().findViewById(R.id.search).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The search's call fails: the list says so, and a tap on the message searches again. */
    @Test
    public void aFailedSearchSaysSoAndATapSearchesAgain() {
        Intent search = searchOneNightInIstanbul();
        // The port is read from the app's base address before the server stops. Restarting on that
        // same port keeps the address the app already has valid.
        int port = URI.create(PrefsHolder.getPreferences().getString("BASE_URL", "")).getPort();
        StubServer.stop();

        Activity list = Robolectric.buildActivity(InternationalHotelListActivity.class, search).setup().get();
        View failed = list.findViewById(R.id.no_available_layout);
        // With the server down, the search fails and the list shows its no-results layout.
        HomeTestSupport.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertTrue(text(list, R.id.title_no_available).length() > 0);

        StubServer.start(port);
        // Tapping the failure layout searches again. The full list must load and the failure
        // layout must hide.
        failed.performClick();
        RecyclerView hotels = list.findViewById(R.id.hotel_rv);
        HomeTestSupport.waitFor(() -> hotels.getAdapter() != null && hotels.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, failed.getVisibility());
    }

    /** A link to a hotel abroad fills the search with the hotel's name, not its city's. */
    @Test
    public void aLinkToAHotelShowsTheHotelsName() {
        home = HomeTestSupport.startHome();
        // The link says the destination is a hotel and passes its name, country, city and country
        // code. The Persian values are URI-encoded.
        Fragment form = HomeLinks.open(home, "abtrvls://app/international-hotel?destination-id=H-IST-1&destination-type=hotel"
                + "&name=" + Uri.encode("هتل بسفر") + "&country=" + Uri.encode("ترکیه") + "&city=" + Uri.encode("استانبول")
                + "&country-code=TR");
        assertEquals("هتل بسفر", text(form.requireView(), R.id.destination));
    }

    /** The screen made again (its settings changed) while the filter is open: the filter comes back and still filters. */
    @Test
    public void theOpenFilterStillFiltersWhenTheScreenIsMadeAgain() {
        ActivityController<InternationalHotelListActivity> list =
                Robolectric.buildActivity(InternationalHotelListActivity.class, searchOneNightInIstanbul()).setup();
        HomeTestSupport.waitFor(() -> hotelCount(list.get()) == 3);
        list.get().findViewById(R.id.filter).performClick();
        // The row is looked up but not ticked. This only confirms the filter is open before the
        // activity is recreated.
        check(list.get(), "استخر");

        list.recreate();
        // After recreation, the filter row is looked up again on the new activity. check waits for
        // the options list to return before ticking it, so applying must still filter the list
        // down to 2.
        HomeTestSupport.waitFor(() -> hotelCount(list.get()) == 3);
        check(list.get(), "استخر").performClick();
        list.get().findViewById(R.id.do_filters).performClick();
        HomeTestSupport.waitFor(() -> hotelCount(list.get()) == 2);
    }

    /** The list's price alert: on the city, at the lowest price the list shows, the filtered list's once filtered. */
    @Test
    public void thePriceAlertIsSetOnTheCityAtTheListsLowestPrice() {
        Activity list = Robolectric.buildActivity(InternationalHotelListActivity.class, searchOneNightInIstanbul()).setup().get();
        HomeTestSupport.waitFor(() -> hotelCount(list) == 3);
        // The first price is the full list's expected lowest price, and the returned dialog
        // message must name the city and country.
        assertEquals("استانبول، ترکیه", setAlert(list, 2900000));
        list.findViewById(R.id.filter).performClick();
        check(list, "استخر").performClick();
        list.findViewById(R.id.do_filters).performClick();
        HomeTestSupport.waitFor(() -> hotelCount(list) == 2);
        // After filtering, the alert must carry the filtered list's higher lowest price.
        setAlert(list, 4200000);
    }

    /** Confirms the list's price alert and waits until the server has it on Istanbul at that price; returns the route shown. */
    private static String setAlert(Activity list, long price) {
        // The main looper is idled so the price-alert dialog fragment exists before it is looked
        // up by its tag.
        list.findViewById(R.id.price_alert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ((DialogFragment) ((AppCompatActivity) list).getSupportFragmentManager().findFragmentByTag("price_alert")).getDialog();
        String route = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls the stub's price-alert handler until it holds a hotel alert on IST at exactly this
        // price. An alert with another price keeps the wait going.
        HomeTestSupport.waitFor(() -> {
            JsonObject set = StubServer.handler(PriceAlertHandler.class).alert("", "IST", "Hotel");
            return set != null && set.get("price").getAsLong() == price;
        });
        return route;
    }

    /** The hotel's page made again (a turned device): its review tab still shows the hotel's reviews. */
    @Test
    public void theHotelsReviewsStayWhenThePageIsMadeAgain() {
        Activity list = Robolectric.buildActivity(InternationalHotelListActivity.class, searchOneNightInIstanbul()).setup().get();
        HomeTestSupport.waitFor(() -> hotelCount(list) == 3);
        // Opens the second hotel in the list.
        HomeLinks.layout((RecyclerView) list.findViewById(R.id.hotel_rv)).getChildAt(1).performClick();
        ActivityController<HotelDetailActivity> detail = Robolectric.buildActivity(HotelDetailActivity.class, next(list)).setup();
        // Three reviews must be shown before recreation and again on the recreated activity.
        HomeTestSupport.waitFor(() -> ((ViewGroup) detail.get().findViewById(R.id.reviews_list)).getChildCount() == 3);
        detail.recreate();
        HomeTestSupport.waitFor(() -> ((ViewGroup) detail.get().findViewById(R.id.reviews_list)).getChildCount() == 3);
    }

    /** The form's room dialog is open when the device turns: it is shown again with its room's guests. */
    @Test
    public void theRoomDialogIsShownAgainWhenTheDeviceTurns() {
        home = HomeTestSupport.startHome();
        Fragment form = HomeLinks.open(home, "abtrvls://app/international-hotel");
        form.requireView().findViewById(R.id.add_room).performClick();
        // Idles so the room dialog is shown before the device turns.
        shadowOf(Looper.getMainLooper()).idle();
        HomepageActivity turned = HomeTestSupport.turn();
        // The dialog is found in the turned activity by its class name, which is its fragment tag.
        DialogFragment dialog = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag(RoomOccupancyDialog.class.getName());
        // The adults count is shown in Persian digits.
        assertEquals("۲", text(dialog.requireView(), R.id.occupancy_adults));
    }

    /**
     * Returns 0 while the list has no adapter, so wait conditions can compare counts without a
     * null check.
     */
    private static int hotelCount(Activity list) {
        RecyclerView hotels = list.findViewById(R.id.hotel_rv);
        return hotels.getAdapter() == null ? 0 : hotels.getAdapter().getItemCount();
    }

    /** The filter's row of that name. */
    private static CheckBox check(Activity list, String name) {
        // The options list only exists while the filter is open, so it is waited for first.
        HomeTestSupport.waitFor(() -> list.findViewById(R.id.options_rv) != null);
        RecyclerView options = HomeLinks.layout(list.findViewById(R.id.options_rv));
        // Only rows currently laid out are searched. The first row whose checkbox text matches is
        // returned, and no match fails the test.
        for (int i = 0; i < options.getChildCount(); i++) {
            CheckBox row = options.getChildAt(i).findViewById(R.id.filter_item_check);
            if (row.getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no filter " + name);
    }

    /**
     * Taps the first laid-out row whose name matches. No match fails the test.
     */
    private static void tapPassenger(RecyclerView list, String name) {
        HomeLinks.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.passenger_name).equals(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no passenger " + name);
    }

    private static Intent next(Activity activity) {
        // A one-slot array lets the wait's lambda store the intent it read. Each call consumes one
        // started intent.
        Intent[] next = new Intent[1];
        HomeTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as the Activity overload, but searches a row or other view's subtree.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
