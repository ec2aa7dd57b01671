package com.dalrorix.app.internationalhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.domesticflight.DomesticFlightBookingTest;
import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room;
import com.dalrorix.app.internationalhotel.activity.HotelDetailActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelAddPassengerActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelInvoiceActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelListActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelPassengerActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelPaymentActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelShowVoucherActivity;
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Booking an international hotel against the stub server: the city's list, a hotel's detail and
 * package, the room's guests from the saved passengers, the invoice, the payment through the bank
 * page and the voucher.
 */
@RunWith(RobolectricTestRunner.class)
public class InternationalHotelBookingTest {

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0))
                .putString("AppConfig", "{}").commit();
        UserProfile user = new UserProfile();
        user.setName("Ali");
        user.setLastName("Karimi");
        user.setPhone("09121234567");
        user.setEmail("ali@example.com");
        user.setUunToken("token-5");
        AppDatabase.getInstance().userDao().insert(user);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
    }

    @Test
    public void booksARoomFromTheListThroughTheBankToTheVoucher() {
        Activity list = Robolectric.buildActivity(InternationalHotelListActivity.class, listIntent()).setup().get();
        RecyclerView hotels = list.findViewById(R.id.hotel_rv);
        waitFor(() -> hotels.getAdapter() != null && hotels.getAdapter().getItemCount() > 1);
        layout(hotels);
        // Row 0 is the list's header; row 1 the first hotel
        hotels.getChildAt(1).performClick();
        Intent detail = next(list);
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The hotel's packages for the stay: the one without breakfast is taken
        Activity detailScreen = Robolectric.buildActivity(HotelDetailActivity.class, detail).setup().get();
        waitFor(() -> {
            ViewGroup packages = detailScreen.findViewById(R.id.rooms_packages);
            return packages != null && packages.getChildCount() == 2;
        });
        ((ViewGroup) detailScreen.findViewById(R.id.rooms_packages)).getChildAt(0).performClick();
        Intent passengers = next(detailScreen);
        assertEquals(InternationalHotelPassengerActivity.class.getName(), passengers.getComponent().getClassName());

        // The room's adult and child come from the saved passengers
        Activity passengerScreen = Robolectric.buildActivity(InternationalHotelPassengerActivity.class, passengers).setup().get();
        RecyclerView rooms = passengerScreen.findViewById(R.id.root_rc);
        layout(rooms);
        passengerScreen.findViewById(R.id.accept_btn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        rooms.getChildAt(0).findViewById(R.id.room_select_pax).performClick();
        Intent pick = next(passengerScreen);
        assertEquals(InternationalHotelAddPassengerActivity.class.getName(), pick.getComponent().getClassName());
        Activity pickScreen = Robolectric.buildActivity(InternationalHotelAddPassengerActivity.class, pick).setup().get();
        RecyclerView saved = pickScreen.findViewById(R.id.passenger_list);
        waitFor(() -> saved.getAdapter().getItemCount() == 3);
        tapPassenger(saved, "John Miller");
        tapPassenger(saved, "Ali Karimi");
        // One adult was searched: a second adult is refused
        assertEquals(pickScreen.getString(R.string.added_passengers_count, 1), text(pickScreen, R.id.passenger_status));
        tapPassenger(saved, "Sara Karimi");
        pickScreen.findViewById(R.id.passenger_submit).performClick();
        assertTrue(pickScreen.isFinishing());
        layout(rooms);
        assertEquals("John Miller\nSara Karimi", ((TextView) rooms.getChildAt(0).findViewById(R.id.room_pax_names)).getText().toString());

        // The master guest and the contact number, then the booking's order and its invoice
        passengerScreen.findViewById(R.id.accept_btn).performClick();
        Dialog master = ShadowDialog.getLatestDialog();
        Spinner names = master.findViewById(R.id.passenger_name_spinner);
        names.setSelection(0);
        names.getOnItemSelectedListener().onItemSelected(names, names.getSelectedView(), 0, 0);
        master.findViewById(R.id.accept).performClick();
        Intent invoice = next(passengerScreen);
        assertEquals(InternationalHotelInvoiceActivity.class.getName(), invoice.getComponent().getClassName());

        Activity invoiceScreen = Robolectric.buildActivity(InternationalHotelInvoiceActivity.class, invoice).setup().get();
        waitFor(() -> ((ViewGroup) invoiceScreen.findViewById(R.id.header_container)).getChildCount() == 1);
        assertTrue(text(invoiceScreen, R.id.nights_text), text(invoiceScreen, R.id.nights_text).startsWith("۳"));
        RecyclerView guests = invoiceScreen.findViewById(R.id.passenger_list);
        layout(guests);
        assertEquals("John Miller\nSara Karimi", ((TextView) guests.getChildAt(0)).getText().toString());
        invoiceScreen.findViewById(R.id.confirm_button).performClick();
        Intent payment = next(invoiceScreen);
        assertEquals(InternationalHotelPaymentActivity.class.getName(), payment.getComponent().getClassName());

        // Paid online at the bank page, back through the app's link to the result screen and the voucher
        Activity paymentScreen = Robolectric.buildActivity(InternationalHotelPaymentActivity.class, payment).setup().get();
        waitFor(() -> paymentScreen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(paymentScreen, R.id.contact_text), text(paymentScreen, R.id.contact_text).startsWith("09121234567"));
        paymentScreen.findViewById(R.id.pay_button).performClick();
        Intent bank = next(paymentScreen);
        assertEquals(ManagementSchemeActivity.class.getName(), bank.getComponent().getClassName());
        Robolectric.buildActivity(ManagementSchemeActivity.class, bank).setup()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(DomesticFlightBookingTest.payAtBank(bank.getStringExtra("bankUrl")))));
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AfterBankActivity.class.getName(), result.getComponent().getClassName());
        Activity afterBank = Robolectric.buildActivity(AfterBankActivity.class, result).setup().get();
        waitFor(() -> text(afterBank, R.id.ticket_status_text).equals(afterBank.getString(R.string.ticket_succeed)));
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        Intent voucher = next(afterBank);
        assertEquals(InternationalHotelShowVoucherActivity.class.getName(), voucher.getComponent().getClassName());
        Activity voucherScreen = Robolectric.buildActivity(InternationalHotelShowVoucherActivity.class, voucher).setup().get();
        String page = shadowOf((WebView) voucherScreen.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        assertTrue(page, page.contains("order/" + invoice.getStringExtra("orderId") + "/tickets/international-hotels?uunToken=token-5"));
    }

    /** An order the server doesn't know: the invoice shows the server's message, and no order. */
    @Test
    public void anUnknownOrderShowsTheMessageInsteadOfTheInvoice() {
        Intent intent = listIntent().putExtra("orderId", "404404").putExtra("__businessType", "Hotel");
        Activity invoice = Robolectric.buildActivity(InternationalHotelInvoiceActivity.class, intent).setup().get();
        waitFor(() -> invoice.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(invoice, R.id.message_text).length() > 0);
        assertEquals(View.GONE, invoice.findViewById(R.id.content_layout).getVisibility());
        assertEquals(0, ((ViewGroup) invoice.findViewById(R.id.header_container)).getChildCount());
    }

    /** Istanbul's hotels for three nights, one room of an adult and a child of seven. */
    private static Intent listIntent() {
        HotelSearchParam search = new HotelSearchParam();
        search.setDestination(new Destination("IST", "City"));
        search.setCheckIn("2027-01-12");
        search.setCheckOut("2027-01-15");
        search.setRooms(Collections.singletonList(new Room(Collections.singletonList(30), Collections.singletonList(7))));
        HotelExtraSearchParams extra = new HotelExtraSearchParams();
        extra.setHotelBusinessType(HotelBusinessType.INTERNATIONAL);
        extra.setDestinationShowName("استانبول");
        extra.setDomestic(false);
        return new Intent().putExtra("international_hotel_search_params_key", search).putExtra("hotel_extra_params", extra);
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
    }

    private static void tapPassenger(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.passenger_name)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no passenger " + name);
    }

    private static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
