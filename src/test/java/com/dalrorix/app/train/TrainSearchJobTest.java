package com.dalrorix.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import android.content.Intent;
import android.net.Uri;

import com.dalrorix.app.domesticflight.DomesticFlightBookingTest;
import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.helper.data.train.available.model.TrainInfo;
import com.dalrorix.app.helper.data.train.food.FoodResponse;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;
import com.dalrorix.app.helper.data.train.order.passenger.PassengerDetail;
import com.dalrorix.app.train.activity.DomesticTrainInvoiceActivity;
import com.dalrorix.app.train.activity.DomesticTrainPaymentActivity;
import com.dalrorix.app.train.activity.SelectFoodActivity;
import com.dalrorix.app.train.activity.TrainAddPassengerActivity;
import com.dalrorix.app.train.activity.TrainShowTicketActivity;
import com.dalrorix.app.train.fragment.TrainFilterFragment;
import com.dalrorix.app.train.fragment.TrainInfoFragment;
import com.dalrorix.app.train.fragment.TrainListFragment;
import com.dalrorix.app.train.fragment.TrainSearchFragment;
import com.dalrorix.app.train.enums.TrainPassengerKind;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.utils.AppConstants;
import com.google.android.material.textfield.TextInputLayout;

import dalrorix.calendar.activity.CalendarActivity;
import dalrorix.calendar.enums.CalendarType;
import dalrorix.calendar.utils.AbstractDate;
import dalrorix.calendar.utils.GregorianDate;
import ir.jalvetix.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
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

/** Search trains: the form, its station pickers and calendar, the results the server finds for the route and day, and their filter. */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchJobTest {

    private ActivityController<AppCompatActivity> controller;
    private NavHostFragment navHost;
    private boolean roundTrip;

    @Before
    public void setUp() {
        // As after the start: the server's address, and the config the splash stored
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0))
                .putString("AppConfig", "{\"DisabledFeatures\": []}").commit();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        navHost = new NavHostFragment();
        // The graph's host sits in the screen's layout, as an activity's nav host does
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(View.generateViewId());
        controller.get().setContentView(container);
        controller.get().getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        nav.setGraph(R.xml.nav_train);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
    }

    @Test
    public void searchesARouteAndDayAndListsItsTrains() {
        // Searching with nothing entered names the missing fields
        click(R.id.btn_search);
        assertEquals(string(R.string.validation_origin_empty), error(R.id.input_layout_origin));
        assertEquals(string(R.string.validation_departure_date_empty), error(R.id.input_layout_calendar));
        assertTrue(current() instanceof TrainSearchFragment);

        // Origin, destination, then the calendar's day, as the pickers lead
        click(R.id.train_origin);
        waitFor(() -> rowTexts().contains("تهران"));
        clickRow("تهران");
        waitFor(() -> rowTexts().contains("مشهد") && current().getView().findViewById(R.id.subtitle).getVisibility() == View.VISIBLE);
        clickRow("مشهد");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        List<AbstractDate> days = new ArrayList<>();
        days.add(new GregorianDate(day.getTimeInMillis()));
        CalendarActivity.selectDayListener.onCallbackSelect(days, days, new ArrayList<>(), new ArrayList<>(), CalendarType.GREGORIAN, day.getTimeInMillis(), 0L);
        controller.pause().resume();
        waitFor(() -> current() instanceof TrainSearchFragment && text(R.id.train_calendar).length() > 0);
        assertEquals("تهران", text(R.id.train_origin));
        assertEquals("مشهد", text(R.id.train_destination));

        // The results: the timetable's three trains on that route, on the chosen day
        click(R.id.btn_search);
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 3);
        String rows = rowTexts();
        assertTrue(rows, rows.contains("نور کوپه ۴ تخته") && rows.contains("سپهر سالنی") && rows.contains("فدک کوپه ۶ تخته"));
        assertEquals("تهران", text(R.id.origin_text));
        assertEquals(View.GONE, current().getView().findViewById(R.id.error_layout).getVisibility());

        // A full train can't be chosen
        clickRow("سپهر سالنی");
        assertEquals(string(R.string.full_seat_train), snackbarText());
        assertTrue(current() instanceof TrainListFragment);

        // The filter: compartments only leaves the two compartment trains
        click(R.id.filter);
        waitFor(() -> current() instanceof TrainFilterFragment && current().getView() != null);
        click(R.id.compartment);
        click(R.id.do_filters);
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 2);
        rows = rowTexts();
        assertTrue(rows, rows.contains("نور کوپه ۴ تخته") && rows.contains("فدک کوپه ۶ تخته") && !rows.contains("سپهر"));
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.filter_indicator).getVisibility());
    }

    @Test
    public void showsWhyNoTrainsAreListed() {
        // A route the timetable has no train on
        openResults("1", "تهران", "41", "تبریز");
        waitFor(() -> current() instanceof TrainListFragment && current().getView().findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.no_exist_train), text(R.id.error_text));

        // A station the server doesn't know: its refusal
        openResults("1", "تهران", "999", "لندن");
        waitFor(() -> text(R.id.error_text).equals("ایستگاه مبدا یا مقصد نامعتبر است"));

        // No server: the failed call's message, and no trains
        StubServer.stop();
        openResults("1", "تهران", "161", "مشهد");
        waitFor(() -> current().getView().findViewById(R.id.error_layout).getVisibility() == View.VISIBLE && text(R.id.error_text).length() > 0);
        assertEquals(0, rowCount());
    }

    @Test
    public void aTappedTrainShowsItsStationsAndMenuThenBooksItsPassengersAndFood() throws Exception {
        openResults("1", "تهران", "161", "مشهد");
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 3);
        clickRow("نور کوپه ۴ تخته");

        // The train's detail: its first four stations of six, then all of them, and its company's menu
        waitFor(() -> current() instanceof TrainInfoFragment && rows(R.id.food_list, R.id.food_name).size() == 3
                && rows(R.id.station_list, R.id.station_name).size() == 4);
        assertEquals("نور", text(R.id.train_name_text));
        assertEquals("تهران", rows(R.id.station_list, R.id.station_name).get(0));
        assertEquals("۰۸:۳۰", rows(R.id.station_list, R.id.station_time).get(0));
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.second_option_view).getVisibility());
        click(R.id.show_all_station);
        assertEquals(6, rows(R.id.station_list, R.id.station_name).size());
        assertEquals("مشهد", rows(R.id.station_list, R.id.station_name).get(5));
        assertEquals("۲۰:۳۰", rows(R.id.station_list, R.id.station_time).get(5));

        // Signed in with a whole profile, picking it opens the passengers with the train and its menu
        UserProfile user = new UserProfile();
        user.setName("Sara");
        user.setLastName("Karimi");
        user.setPhone("09120000000");
        user.setUunToken("token-5");
        AppDatabase.getInstance().userDao().insert(user);
        click(R.id.select_ticket);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TrainAddPassengerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, ((TrainInfo) next.getParcelableExtra("departureTrainInfo")).getTrainId());
        assertEquals(3, ((FoodResponse) next.getParcelableExtra("departingResponseTrainFood")).getResult().getItems().size());

        // The passengers: the saved ones are listed; a second tap takes a passenger off again
        AppCompatActivity passengers = Robolectric.buildActivity(TrainAddPassengerActivity.class, next).setup().get();
        RecyclerView list = passengers.findViewById(R.id.passenger_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        passengerRow(list, "John Miller").performClick();
        assertEquals("۱ مسافر انتخاب شده", ((TextView) passengers.findViewById(R.id.passenger_status)).getText().toString());
        passengerRow(list, "John Miller").performClick();
        passengerRow(list, "Ali Karimi").performClick();
        passengers.findViewById(R.id.passenger_submit).performClick();

        // The train has a menu, so its food comes next, with the passenger added
        Intent food = shadowOf(passengers).getNextStartedActivity();
        assertEquals(SelectFoodActivity.class.getName(), food.getComponent().getClassName());
        List<PassengerDetail> added = food.getParcelableArrayListExtra("passengerList");
        assertEquals(1, added.size());
        assertEquals("Ali", added.get(0).getFirstName());
        assertEquals(1, added.get(0).getIds().size());

        // The food: the second meal of the menu, then the order the server makes of the basket
        AppCompatActivity foods = Robolectric.buildActivity(SelectFoodActivity.class, food).setup().get();
        RecyclerView meals = foods.findViewById(R.id.rv_food_list);
        meals.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        meals.layout(0, 0, 1000, 3000);
        ((Spinner) meals.getChildAt(0).findViewById(R.id.departure_food)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        foods.findViewById(R.id.select_food).performClick();
        Intent[] invoiceIntent = new Intent[1];
        waitFor(() -> (invoiceIntent[0] = shadowOf(foods).getNextStartedActivity()) != null);
        assertEquals(DomesticTrainInvoiceActivity.class.getName(), invoiceIntent[0].getComponent().getClassName());

        // The invoice: the train and the fare with the meal, then on to the payment
        AppCompatActivity invoice = Robolectric.buildActivity(DomesticTrainInvoiceActivity.class, invoiceIntent[0]).setup().get();
        waitFor(() -> invoice.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("۱۱,۴۵۰,۰۰۰", ((TextView) invoice.findViewById(R.id.total_price_text)).getText().toString());
        assertTrue(((TextView) invoice.findViewById(R.id.departure_title_text)).getText().toString().startsWith("تهران"));
        invoice.findViewById(R.id.confirm_button).performClick();
        Intent payment = shadowOf(invoice).getNextStartedActivity();
        assertEquals(DomesticTrainPaymentActivity.class.getName(), payment.getComponent().getClassName());
        AppCompatActivity pay = Robolectric.buildActivity(DomesticTrainPaymentActivity.class, payment).setup().get();
        waitFor(() -> ((TextView) pay.findViewById(R.id.total_price_text)).getText().toString().equals("۱۱,۴۵۰,۰۰۰"));

        // Paid online at the stub bank page, back through the app's link to the paid result
        pay.findViewById(R.id.pay_button).performClick();
        Intent[] bank = new Intent[1];
        waitFor(() -> (bank[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(ManagementSchemeActivity.class.getName(), bank[0].getComponent().getClassName());
        Robolectric.buildActivity(ManagementSchemeActivity.class, bank[0]).setup()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(DomesticFlightBookingTest.payAtBank(bank[0].getStringExtra("bankUrl")))));
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AfterBankActivity.class.getName(), result.getComponent().getClassName());
        AppCompatActivity afterBank = Robolectric.buildActivity(AfterBankActivity.class, result).setup().get();
        waitFor(() -> ((TextView) afterBank.findViewById(R.id.ticket_status_text)).getText().toString().equals(afterBank.getString(R.string.ticket_succeed)));
        assertEquals(payment.getStringExtra("orderId"), ((TextView) afterBank.findViewById(R.id.reference_code_text)).getText().toString());

        // The ticket: the order's page for the signed-in user, and its PDF from the server
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        Intent ticket = shadowOf(afterBank).getNextStartedActivity();
        assertEquals(TrainShowTicketActivity.class.getName(), ticket.getComponent().getClassName());
        AppCompatActivity ticketScreen = Robolectric.buildActivity(TrainShowTicketActivity.class, ticket).setup().get();
        String page = shadowOf((WebView) ticketScreen.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("api/v1/coordinator/order/" + payment.getStringExtra("orderId") + "/tickets/train?uunToken=token-5&format=HTML"));
        Button download = ticketScreen.findViewById(R.id.ticket_action_button);
        assertEquals(string(R.string.download_ticket), download.getText().toString());
        File pdf = new File(AppConstants.TICKET_DIRECTORY, payment.getStringExtra("orderId") + ".pdf");
        // The download folder was fixed by the run's first app; the file provider roots at this one's
        File root = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "TravelApp");
        if (!root.getCanonicalFile().equals(pdf.getParentFile().getCanonicalFile())) {
            pdf.getParentFile().mkdirs();
            Files.createSymbolicLink(root.toPath(), pdf.getParentFile().toPath());
        }
        download.performClick();
        waitFor(() -> download.getText().toString().equals(string(R.string.open_ticket)));
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).contains("347"));
        assertEquals("application/pdf", shadowOf(ticketScreen).getNextStartedActivity().getType());
    }

    @Test
    public void aFailedTicketDownloadKeepsTheDownloadButton() {
        UserProfile user = new UserProfile();
        user.setUunToken("token-5");
        AppDatabase.getInstance().userDao().insert(user);
        StubServer.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainShowTicketActivity.class).putExtra("orderId", "9999");
        AppCompatActivity ticketScreen = Robolectric.buildActivity(TrainShowTicketActivity.class, intent).setup().get();
        ticketScreen.findViewById(R.id.ticket_action_button).performClick();
        waitFor(() -> ticketScreen.findViewById(R.id.ticket_progress_bar).getVisibility() == View.GONE);
        assertEquals(string(R.string.download_ticket), ((Button) ticketScreen.findViewById(R.id.ticket_action_button)).getText().toString());
    }

    private static View passengerRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.passenger_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aRoundTripPicksTheReturnTrainFromTheSameSearch() {
        UserProfile user = new UserProfile();
        user.setName("Sara");
        user.setLastName("Karimi");
        user.setPhone("09120000000");
        AppDatabase.getInstance().userDao().insert(user);
        roundTrip = true;
        openResults("1", "تهران", "161", "مشهد");
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 3);
        clickRow("نور کوپه ۴ تخته");
        waitFor(() -> current() instanceof TrainInfoFragment && current().getView().findViewById(R.id.select_ticket).isEnabled());

        // The departure chosen, the return day's trains back, under the chosen departure
        click(R.id.select_ticket);
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 2);
        assertEquals("مشهد", text(R.id.origin_text));
        assertTrue(text(R.id.departing_train_title).startsWith("نور"));
        clickRow("سپهر سالنی");
        waitFor(() -> current() instanceof TrainInfoFragment && current().getView().findViewById(R.id.select_ticket).isEnabled());
        click(R.id.select_ticket);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(101, ((TrainInfo) next.getParcelableExtra("departureTrainInfo")).getTrainId());
        assertEquals(105, ((TrainInfo) next.getParcelableExtra("returnTrainInfo")).getTrainId());
    }

    @Test
    public void aTrainDetailSaysWhenThereIsNoMenuOrNoServer() {
        // A company with no menu
        openResults("161", "مشهد", "1", "تهران");
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 2);
        clickRow("سپهر سالنی");
        waitFor(() -> current() instanceof TrainInfoFragment && current().getView().findViewById(R.id.select_ticket).isEnabled());
        assertEquals(string(R.string.no_food_menu), text(R.id.food_error_text));
        assertEquals(View.GONE, current().getView().findViewById(R.id.second_option_view).getVisibility());

        // No server: the stations' failed call shows its message and the retry, and the train can still be picked
        current().getView().findViewById(R.id.touch_back).performClick();
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 2);
        StubServer.stop();
        clickRow("نور کوپه ۴ تخته");
        // (the stations' and the menu's calls fail each on its own; the button waits for the menu's)
        waitFor(() -> current() instanceof TrainInfoFragment && current().getView().findViewById(R.id.station_list_error_view).getVisibility() == View.VISIBLE
                && current().getView().findViewById(R.id.select_ticket).isEnabled());
        assertTrue(text(R.id.station_list_message).length() > 0);
    }

    /** The texts of a list's rows, read from the view of each row that the id names. */
    private List<String> rows(int listId, int textId) {
        RecyclerView list = current().getView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The results as the other products' suggestions open them: the graph's list with a search. */
    private void openResults(String origin, String originName, String destination, String destinationName) {
        SearchTrainRequest request = new SearchTrainRequest();
        request.setOrigin(origin);
        request.setFromShowName(originName);
        request.setDestination(destination);
        request.setToShowName(destinationName);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        request.setDepartureDate(String.format(java.util.Locale.ENGLISH, "%1$tY-%1$tm-%1$td", day));
        if (roundTrip) {
            day.add(Calendar.DAY_OF_MONTH, 2);
            request.setReturn(true);
            request.setReturnDate(String.format(java.util.Locale.ENGLISH, "%1$tY-%1$tm-%1$td", day));
        }
        request.setAdult(1);
        request.setPassengers(1);
        request.setTicketType(TrainPassengerKind.family);
        Bundle args = new Bundle();
        args.putParcelable(AppConstants.SEARCH_REQUEST, request);
        navHost.getNavController().navigate(R.id.trainListFragment, args);
        shadowOf(Looper.getMainLooper()).idle();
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
        int id = current() instanceof TrainListFragment ? R.id.train_list : R.id.recycler_view;
        RecyclerView list = current().getView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private int rowCount() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    private static String rowText(View row) {
        TextView name = row.findViewById(R.id.city_name);
        return (name != null ? name : (TextView) row.findViewById(R.id.available_title)).getText().toString();
    }

    private String rowTexts() {
        if (current() == null || current().getView() == null) return "";
        RecyclerView list = list();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.city_name) != null || list.getChildAt(i).findViewById(R.id.available_title) != null) {
                texts.append(rowText(list.getChildAt(i))).append('|');
            }
        }
        return texts.toString();
    }

    private void clickRow(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ((row.findViewById(R.id.city_name) != null || row.findViewById(R.id.available_title) != null) && rowText(row).equals(name)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private String snackbarText() {
        View root = current().getView();
        TextView text = root.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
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
