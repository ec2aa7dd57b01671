/*
 * Checks the domestic flight payment screen built from an order id, with the stub server answering
 * both the site's and the bank's requests. placeOrder walks a signed-in user through list,
 * details, sign-in and passengers until the invoice screen is started, and returns the order id
 * that screen receives. The paying test fetches that order through the app's Retrofit service and
 * starts payment with it. It follows the pay button to the scheme screen, asks the bank page for a
 * success redirect and feeds the redirect back, so the after-bank screen starts. The other test
 * passes an id the server does not know and expects an error view in place of the pay button.
 */
package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import co.belrario.play.nationalflight.activity.DomesticFlightPaymentActivity;
import ir.jalvetix.R;
import ir.jalvetix.global.activity.AfterBankActivity;
import ir.jalvetix.global.activity.ManagementSchemeActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.internationalflight.model.OrderDetailResponse;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightDetailActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightInvoiceActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.ViewUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The payment screen of a domestic flight order that its invoice hands on (the third copy's). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class OrderPaymentTest {

    @Before
    public void setUp() {
        Flights.startServer();
    }

    @After
    public void tearDown() {
        Flights.stop();
    }

    @Test
    public void theOrderPassedIsPaidAtTheBankAndReturnsToTheAfterBankScreen() throws Exception {
        String orderId = placeOrder();
        // execute() runs the call synchronously on the test thread, so the order is ready before
        // the intent is built from it.
        OrderDetailResponse order = RetrofitApi.getInstance().createService(InvoiceService.class).getOrderDetail(orderId).execute().body();
        Intent intent = new Intent(GlobalApplication.getContext(), DomesticFlightPaymentActivity.class)
                .putExtra("orderId", orderId).putExtra("__businessType", "DomesticFlight")
                .putExtra("order_detail_object_key", order);
        DomesticFlightPaymentActivity payment = Robolectric.buildActivity(DomesticFlightPaymentActivity.class, intent).setup().get();
        assertTrue(payment.findViewById(R.id.checkout_pay_online).isShown());
        // The total shown must equal the order's total price as formatted by
        // ViewUtils.formatPrice.
        assertEquals(ViewUtils.formatPrice(String.valueOf(order.getResult().getTotalPrice())),
                ((TextView) payment.findViewById(R.id.checkout_total_price)).getText().toString());

        payment.findViewById(R.id.checkout_pay_online).performClick();
        // Paying online starts the scheme screen with the trip's destination and a one-way flag.
        // The flag is read with a default of true, so a missing extra fails the assertion below.
        Intent schemeIntent = Flights.started(payment, ManagementSchemeActivity.class);
        assertEquals("مشهد", schemeIntent.getStringExtra("destinationCityName"));
        assertFalse(schemeIntent.getBooleanExtra("isTwoWay", true));
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, schemeIntent).setup();
        // The scheme screen opens the bank address as a started intent; its data string is the URL
        // the test requests next.
        String bankUrl = shadowOf(scheme.get()).getNextStartedActivity().getDataString();
        HttpURLConnection page = (HttpURLConnection) new URL(bankUrl + "&result=success").openConnection();
        // Redirects are not followed, so the Location header can be read: the return address,
        // which is handed to the scheme screen as a new view intent, as a browser would hand it.
        page.setInstanceFollowRedirects(false);
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        shadowOf(Looper.getMainLooper()).idle();
        // The after-bank screen must receive the same order id that was paid.
        assertEquals(orderId, Flights.started(scheme.get(), AfterBankActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void anOrderTheServerDoesNotHaveShowsItsMessage() {
        // Only an id the server does not have is passed, with no order details, so the screen has
        // to request the order and gets an error back.
        Intent intent = new Intent(GlobalApplication.getContext(), DomesticFlightPaymentActivity.class).putExtra("orderId", "404404");
        DomesticFlightPaymentActivity payment = Robolectric.buildActivity(DomesticFlightPaymentActivity.class, intent).setup().get();
        Flights.waitFor(() -> payment.findViewById(R.id.checkout_error).isShown());
        // The pay button stays hidden, and some error text is shown; only its presence is checked,
        // not its wording.
        assertFalse(payment.findViewById(R.id.checkout_pay_online).isShown());
        assertTrue(((TextView) payment.findViewById(R.id.checkout_error_message)).getText().length() > 0);
    }

    /** A signed-in user's order of one adult on the first Tehran-Mashhad flight, through the booking screens. */
    private static String placeOrder() {
        Flights.search("THR", "تهران", "MHD", "مشهد", 7);
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class).setup().get();
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        Flights.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() == 3);
        Flights.layout(flights);
        flights.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        // Signed out, the ticket button starts the authenticator for a result, and that intent
        // builds the sign-in screen.
        DomesticFlightDetailActivity detail = Robolectric.buildActivity(DomesticFlightDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.select_ticket).performClick();
        AuthenticatorActivity authenticator = Robolectric.buildActivity(AuthenticatorActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) authenticator.findViewById(R.id.username_input)).setText("sara@travel.example");
        ((EditText) authenticator.findViewById(R.id.pass_input)).setText("secret1");
        authenticator.findViewById(R.id.signin).performClick();
        // The authenticator finishes once the sign-in succeeds. Its result is never delivered to
        // the detail screen in this test, so the ticket button is tapped again below.
        Flights.waitFor(authenticator::isFinishing);
        detail.findViewById(R.id.select_ticket).performClick();
        // With the sign-in done, this tap starts the passengers screen, and the first passenger on
        // its list is picked.
        AddPassengerActivity passengers = Flights.passengersWithFirstPicked(detail);
        passengers.findViewById(R.id.passenger_list_submit).performClick();
        // The invoice screen is started with the order id, which is all the payment test needs
        // from the booking.
        Intent invoice = Flights.started(passengers, DomesticFlightInvoiceActivity.class);
        return invoice.getStringExtra("orderId");
    }
}
