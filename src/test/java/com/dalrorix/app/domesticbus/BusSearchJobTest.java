package com.dalrorix.app.domesticbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.domesticbus.activity.BusAddPassengerActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusInfoActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusInvoiceActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusPaymentActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusSelectSeatActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusShowTicketActivity;
import com.dalrorix.app.domesticbus.fragment.BusAvailableFragment;
import com.dalrorix.app.domesticbus.fragment.BusFilterFragment;
import com.dalrorix.app.domesticbus.fragment.BusSearchCityFragment;
import com.dalrorix.app.domesticbus.fragment.BusSearchFragment;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult;
import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.BusApi;
import com.dalrorix.app.helper.retrofit.model.basket.BusBasketParams;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;
import com.google.android.material.textfield.TextInputLayout;

import dalrorix.calendar.activity.CalendarActivity;
import dalrorix.calendar.enums.CalendarType;
import dalrorix.calendar.utils.AbstractDate;
import dalrorix.calendar.utils.GregorianDate;
import ir.jalvetix.R;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StubServer;

/** Search buses: the form, its city pickers and calendar, the server's buses for the route and day, a bus's detail with its seat map, then its booking, payment at the bank and ticket; a sale left unpaid gives its seats back. */
@RunWith(RobolectricTestRunner.class)
public class BusSearchJobTest {

    private ActivityController<AppCompatActivity> controller;
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0))
                .putString("AppConfig", "{\"DisabledFeatures\": []}").commit();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        navHost = new NavHostFragment();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(View.generateViewId());
        controller.get().setContentView(container);
        controller.get().getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        navHost.getNavController().setGraph(R.xml.nav_bus);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // The signed-in user goes with this test's database
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
    }

    @Test
    public void searchesARouteAndDayThenOpensABusWithItsSeatMap() throws IOException {
        // Nothing entered: the form names the missing fields and stays
        click(R.id.bus_search_btn);
        assertEquals(string(R.string.validation_origin_empty), error(R.id.input_layout_origin));
        assertEquals(string(R.string.validation_departure_date_empty), error(R.id.input_layout_date));
        assertTrue(current() instanceof BusSearchFragment);

        // Origin, destination, then the calendar's day, as the pickers lead
        click(R.id.bus_origin);
        waitFor(() -> current() instanceof BusSearchCityFragment && rowTexts().contains("شیراز"));
        clickRow("شیراز");
        waitFor(() -> current() instanceof BusSearchCityFragment && current().getView() != null && !((BusSearchCityFragment) current()).isOriginMode()
                && !rowTexts().isEmpty());
        ((EditText) current().getView().findViewById(R.id.keyword)).setText("تبر");
        waitFor(() -> rowTexts().contains("تبریز"));
        clickRow("تبریز");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        List<AbstractDate> days = new ArrayList<>();
        days.add(new GregorianDate(day.getTimeInMillis()));
        CalendarActivity.selectDayListener.onCallbackSelect(days, days, new ArrayList<>(), new ArrayList<>(), CalendarType.GREGORIAN, day.getTimeInMillis(), 0L);
        controller.pause().resume();
        waitFor(() -> current() instanceof BusSearchFragment && text(R.id.bus_calendar).length() > 0);
        assertEquals("شیراز", text(R.id.bus_origin));
        assertEquals("تبریز", text(R.id.bus_destination));

        // The results: the two companies' three buses on that route and day, priced by its distance
        click(R.id.bus_search_btn);
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 3);
        String rows = rowTexts();
        assertTrue(rows, rows.contains("سیروسفر") && rows.contains("رهپویان"));

        // The filter: one company keeps its two buses
        click(R.id.bus_filter);
        waitFor(() -> current() instanceof BusFilterFragment && current().getView() != null);
        tapProvider("سیروسفر");
        waitFor(() -> text(R.id.result_count_text).startsWith("۲"));
        navHost.getNavController().popBackStack();
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 2);
        assertTrue(rowTexts(), !rowTexts().contains("رهپویان"));
        click(R.id.bus_filter);
        waitFor(() -> current() instanceof BusFilterFragment && current().getView() != null);
        click(R.id.bus_filter_reset);
        navHost.getNavController().popBackStack();
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 3);

        // A bus opens its detail, which loads the bus's seat map and leads on to the seat pick
        clickRow("رهپویان");
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DomesticBusInfoActivity.class.getName(), detail.getComponent().getClassName());
        DomesticBusInfoActivity info = Robolectric.buildActivity(DomesticBusInfoActivity.class, detail).setup().get();
        waitFor(() -> {
            RecyclerView seats = info.findViewById(R.id.bus_info_seat_map);
            return seats.getAdapter() != null && seats.getAdapter().getItemCount() > 0;
        });
        assertEquals("رهپویان", ((TextView) info.findViewById(R.id.bus_info_company)).getText().toString());
        info.findViewById(R.id.bus_info_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent seat = shadowOf(info).getNextStartedActivity();
        assertEquals(DomesticBusSelectSeatActivity.class.getName(), seat.getComponent().getClassName());

        // The seat pick: the first free seat, then, signed in, on to the passengers
        AppCompatActivity seats = Robolectric.buildActivity(DomesticBusSelectSeatActivity.class, seat).setup().get();
        RecyclerView seatList = laidOut(seats.findViewById(R.id.seat_map_list));
        TextView picked = seats.findViewById(R.id.price_description);
        for (int i = 0; i < seatList.getChildCount() && picked.getText().toString().equals(string(R.string.total_price)); i++) {
            seatList.getChildAt(i).performClick();
        }
        assertTrue(picked.getText().toString(), picked.getText().toString().contains("۱"));
        signIn();
        seats.findViewById(R.id.accept).performClick();
        Intent next = shadowOf(seats).getNextStartedActivity();
        assertEquals(BusAddPassengerActivity.class.getName(), next.getComponent().getClassName());

        // The passengers: a saved one, then the phone the basket asks for
        AppCompatActivity passengers = Robolectric.buildActivity(BusAddPassengerActivity.class, next).setup().get();
        RecyclerView people = passengers.findViewById(R.id.passenger_list);
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 3);
        laidOut(people);
        for (int i = 0; i < people.getChildCount(); i++) {
            if (((TextView) people.getChildAt(i).findViewById(R.id.passenger_name)).getText().toString().equals("Ali Karimi")) {
                people.getChildAt(i).performClick();
            }
        }
        passengers.findViewById(R.id.passenger_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View basket = ((DialogFragment) passengers.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog().findViewById(R.id.bus_basket_phone).getRootView();
        ((EditText) basket.findViewById(R.id.bus_basket_phone)).setText("09121234567");
        basket.findViewById(R.id.bus_basket_accept).performClick();
        Intent[] invoiceIntent = new Intent[1];
        // (the calendar the form opened is still among the started screens)
        waitFor(() -> (invoiceIntent[0] = shadowOf(passengers).getNextStartedActivity()) != null
                && invoiceIntent[0].getComponent().getClassName().equals(DomesticBusInvoiceActivity.class.getName()));

        // The invoice shows the server's order, then leads on to the payment
        AppCompatActivity invoice = Robolectric.buildActivity(DomesticBusInvoiceActivity.class, invoiceIntent[0]).setup().get();
        TextView note = invoice.findViewById(R.id.info_layout).findViewById(R.id.message_text);
        waitFor(() -> invoice.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE || note.getText().length() > 0);
        assertEquals(note.getText().toString(), View.VISIBLE, invoice.findViewById(R.id.content_layout).getVisibility());
        String total = ((TextView) invoice.findViewById(R.id.total_price_text)).getText().toString();
        assertTrue(total, total.length() > 0 && !total.equals("۰"));
        assertTrue(((TextView) invoice.findViewById(R.id.departure_title_text)).getText().toString().contains("رهپویان"));
        invoice.findViewById(R.id.confirm_button).performClick();
        Intent payment = shadowOf(invoice).getNextStartedActivity();
        assertEquals(DomesticBusPaymentActivity.class.getName(), payment.getComponent().getClassName());
        AppCompatActivity pay = Robolectric.buildActivity(DomesticBusPaymentActivity.class, payment).setup().get();
        waitFor(() -> ((TextView) pay.findViewById(R.id.total_price_text)).getText().toString().equals(total));

        // Paid at the stub bank page, back through the app's link to the paid result, then the ticket
        AppCompatActivity afterBank = payAtBank(pay);
        waitFor(() -> ((TextView) afterBank.findViewById(R.id.ticket_status_text)).getText().toString().equals(afterBank.getString(R.string.ticket_succeed)));
        String orderId = invoiceIntent[0].getStringExtra("orderId");
        assertEquals(orderId, ((TextView) afterBank.findViewById(R.id.reference_code_text)).getText().toString());
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        AppCompatActivity ticket = Robolectric.buildActivity(DomesticBusShowTicketActivity.class, started(DomesticBusShowTicketActivity.class)).setup().get();
        String page = shadowOf((android.webkit.WebView) ticket.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        assertTrue(page, page.contains("order/" + orderId + "/tickets/bus?uunToken=token-9"));
        File pdf = new File(com.dalrorix.app.utils.AppConstants.DOWNLOAD_DIRECTORY, orderId + ".pdf");
        // The download folder was fixed by the run's first app; the file provider roots at this one's
        File root = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "TravelApp");
        if (!root.getCanonicalFile().equals(pdf.getParentFile().getCanonicalFile())) {
            pdf.getParentFile().mkdirs();
            Files.createSymbolicLink(root.toPath(), pdf.getParentFile().toPath());
        }
        ticket.findViewById(R.id.ticket_action_button).performClick();
        waitFor(() -> ((TextView) ticket.findViewById(R.id.ticket_action_button)).getText().toString().equals(ticket.getString(R.string.open_ticket)));
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).contains("Bus ticket of order " + orderId));
    }

    @Test
    public void aSaleLeftUnpaidGivesItsSeatsBack() throws IOException {
        signIn();
        BusApi api = RetrofitClient.getInstance().create(BusApi.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        BusAvailableResult bus = api.searchBuses("THR", "MHD", day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), 1).execute().body().getResult().get(0);
        int seat = -1;
        for (BusSeatMapResult place : api.getSeatMap(bus.getProposalId()).execute().body().getResult()) {
            if (seat < 0 && place.getStatus().equals("Available")) seat = place.getNumber();
        }

        // Backing out of the invoice cancels the sale
        AppCompatActivity invoice = invoice(api, bus, seat);
        assertEquals("Reserved", status(api, bus, seat));
        invoice.onBackPressed();
        int number = seat;
        waitFor(() -> status(api, bus, number).equals("Available"));

        // So does a payment result that the bank refused; it says so and offers the way back
        String orderId = invoice(api, bus, seat).getIntent().getStringExtra("orderId");
        AppCompatActivity afterBank = Robolectric.buildActivity(AfterBankActivity.class, new Intent().putExtra("businessType", "DomesticBus")
                .putExtra("orderId", orderId).putExtra("return_bank_url_key", "successful=false&amount=9000&errormessage=پرداخت لغو شد")).setup().get();
        assertEquals("پرداخت لغو شد", ((TextView) afterBank.findViewById(R.id.payment_status_text)).getText().toString());
        assertEquals(View.VISIBLE, afterBank.findViewById(R.id.action_button).getVisibility());
        waitFor(() -> status(api, bus, number).equals("Available"));
    }

    private static void signIn() {
        UserProfile user = new UserProfile();
        user.setName("Sara");
        user.setLastName("Karimi");
        user.setPhone("09120000000");
        user.setUunToken("token-9");
        AppDatabase.getInstance().userDao().insert(user);
    }

    /** A seat of the bus booked through the basket call, and its order's invoice, loaded. */
    private static AppCompatActivity invoice(BusApi api, BusAvailableResult bus, int seat) throws IOException {
        BusBasketParams params = new BusBasketParams();
        params.setProposalIds(Collections.singletonList(bus.getProposalId()));
        params.setSeatNumbers(Collections.singletonList(seat));
        params.setTitle("Mrs");
        params.setFirstName("Sara");
        params.setLastName("Karimi");
        params.setPhoneNumber("09121234567");
        String orderId = api.addToBasket(params).execute().body().getResult().getOrderId();
        AppCompatActivity invoice = Robolectric.buildActivity(DomesticBusInvoiceActivity.class, new Intent().putExtra("orderId", orderId)
                .putExtra("bus_phone_number_key", "09121234567").putExtra("bus_departure_select_product_key", bus)).setup().get();
        waitFor(() -> invoice.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return invoice;
    }

    private static String status(BusApi api, BusAvailableResult bus, int seat) {
        try {
            for (BusSeatMapResult place : api.getSeatMap(bus.getProposalId()).execute().body().getResult()) {
                if (place.getNumber() == seat) return place.getStatus();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new AssertionError("no seat " + seat);
    }

    /** Pays online at the stub bank page, and opens the app's result screen that the bank returns to. */
    private static AppCompatActivity payAtBank(AppCompatActivity pay) {
        pay.findViewById(R.id.pay_button).performClick();
        Intent bank = started(ManagementSchemeActivity.class);
        String back;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(bank.getStringExtra("bankUrl") + "&result=success").openConnection();
            connection.setInstanceFollowRedirects(false);
            back = connection.getHeaderField("Location");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Robolectric.buildActivity(ManagementSchemeActivity.class, bank).setup().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(back)));
        return Robolectric.buildActivity(AfterBankActivity.class, started(AfterBankActivity.class)).setup().get();
    }

    /** The next started screen of the class (others the run started before are passed over). */
    private static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private Fragment current() {
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private String error(int id) {
        CharSequence error = ((TextInputLayout) current().getView().findViewById(id)).getError();
        return error == null ? "" : error.toString();
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        int id = current() instanceof BusAvailableFragment ? R.id.bus_list : R.id.recycler_view;
        RecyclerView list = current().getView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private int rowCount() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    private static TextView name(View row) {
        TextView city = row.findViewById(R.id.city_name);
        return city != null ? city : row.findViewById(R.id.company_name);
    }

    private String rowTexts() {
        if (current() == null || current().getView() == null) return "";
        RecyclerView list = list();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name(list.getChildAt(i)) != null) {
                texts.append(name(list.getChildAt(i)).getText()).append('|');
            }
        }
        return texts.toString();
    }

    private void clickRow(String text) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name(row) != null && name(row).getText().toString().equals(text)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A company row of the filter, tapped as a finger does (the list takes touches, not clicks). */
    private void tapProvider(String name) {
        RecyclerView list = current().getView().findViewById(R.id.bus_provider_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.airline_name)).getText().toString().equals(name)) {
                float y = row.getTop() + row.getHeight() / 2f;
                long now = android.os.SystemClock.uptimeMillis();
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no company " + name);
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
