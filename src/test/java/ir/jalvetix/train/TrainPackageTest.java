/*
 * Books the train package end to end for two passengers against HomeScreen's stub server. The flow
 * runs through the search list from TrainSearchTest.openList, the package strip, the package
 * details, the passenger picker and the invoice, then Booking.payAndOpenTicket. Each screen is
 * built from the intent the previous one started, found with Booking.started.
 */
package ir.jalvetix.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.train.activity.TrainPackageAddPassengerActivity;
import ir.jalvetix.train.activity.TrainPackageInfoActivity;
import ir.jalvetix.train.activity.TrainPackageInvoiceActivity;
import ir.jalvetix.train.activity.TrainPackageShowTicketActivity;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The train package: from the home's train tab to the list's package strip, to its details, two passengers, the invoice, bank and ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class TrainPackageTest {

    @Before
    public void setUp() {
        // The stub server is started before each test and stopped after it.
        HomeScreen.startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void aFamilyBooksThePackageAndGetsTheTicket() throws Exception {
        HomeScreen.signIn("sara@travel.example", "secret1");
        TrainListActivity list = TrainSearchTest.openList();
        RecyclerView strip = (RecyclerView) list.findViewById(R.id.package_list);
        // The strip fills once the package reply arrives; layout is needed next, because an unlaid
        // RecyclerView has no view holders and findViewHolderForAdapterPosition would return null.
        HomeScreen.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        HomeScreen.layout(strip);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        TrainPackageInfoActivity info = Robolectric.buildActivity(TrainPackageInfoActivity.class,
                Booking.started(list, TrainPackageInfoActivity.class)).setup().get();
        info.findViewById(R.id.reserve_text).performClick();
        TrainPackageAddPassengerActivity passengers = Robolectric.buildActivity(TrainPackageAddPassengerActivity.class,
                Booking.started(info, TrainPackageAddPassengerActivity.class)).setup().get();
        RecyclerView people = (RecyclerView) passengers.findViewById(R.id.passenger_list_recycler);
        // At least two saved passengers are needed, since rows 0 and 1 are both picked below.
        HomeScreen.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 1);
        HomeScreen.layout(people);
        // Sara and her son Ali
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        people.findViewHolderForAdapterPosition(1).itemView.performClick();
        passengers.findViewById(R.id.passenger_list_submit).performClick();
        TrainPackageInvoiceActivity invoice = Robolectric.buildActivity(TrainPackageInvoiceActivity.class,
                Booking.started(passengers, TrainPackageInvoiceActivity.class)).setup().get();
        // Once the pay button shows, the invoice is loaded; the expected total is twice the
        // discounted price passed to formatPrice as a string, so 1,200,000 each gives
        // formatPrice("2400000").
        HomeScreen.waitFor(() -> invoice.findViewById(R.id.checkout_pay_online).isShown());
        // each pays the package's discounted price
        assertEquals(ViewUtils.formatPrice(String.valueOf(2 * SearchSession.getTrainPackage().getDiscountedPrice())),
                ((TextView) invoice.findViewById(R.id.checkout_total_price)).getText().toString());
        // the way out is the package's train, with its compartment's capacity; the way back (no train
        // of the package's) opens its details with none
        invoice.findViewById(R.id.checkout_departure_container).performClick();
        // The departure leg's dialog must give the package train's compartment capacity, formatted
        // with formatDigits and followed by a space and the person string.
        String leg = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(leg, leg.contains(TextFormatter.formatDigits(SearchSession.getTrainPackage().getTrain().getCompartmentCapacity()) + " " + invoice.getString(R.string.person)));
        // The return leg's dialog is now the latest one; its message must not contain the person
        // string at all.
        invoice.findViewById(R.id.checkout_return_container).performClick();
        leg = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(leg, !leg.contains(invoice.getString(R.string.person)));
        // The ticket page must name both passengers who were picked.
        String ticket = Booking.payAndOpenTicket(invoice, TrainPackageShowTicketActivity.class);
        assertTrue(ticket, ticket.contains("سارا احمدی") && ticket.contains("علی احمدی"));
    }
}
