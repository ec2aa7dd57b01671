/*
 * Shows TransactionDetailFragment for a transaction built from JSON and checks which amount its
 * change field repeats. show parses the JSON into a TransactionDataItem with Gson and passes it as
 * a parcelable argument. It then adds the fragment to a plain AppCompatActivity with commitNow, so
 * the views exist when show returns. A sale's change equals its decreased amount, and a gateway
 * charge's equals its increased amount with the rial suffix. The second test checks the sale case
 * with a one-digit decrease.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import com.dalrorix.app.global.fragment.TransactionDetailFragment;
import com.dalrorix.app.global.model.TransactionDataItem;
import com.dalrorix.app.utils.AppConstants;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A transaction's detail names its type and shows as its change the amount it took, or for a charge the amount it added. */
@RunWith(RobolectricTestRunner.class)
public class TransactionDetailFragmentTest {

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
    }

    private static AppCompatActivity show(String type, long increased, long decreased) {
        // Only the type and the two amounts vary; the balance and the creation time stay the same
        // in every case.
        TransactionDataItem item = new Gson().fromJson(String.format("{\"transactionType\":\"%s\",\"increasedAmount\":%d,"
                + "\"decreasedAmount\":%d,\"balance\":1500000,\"creationTime\":\"2026-11-02T10:15:00\"}", type, increased, decreased),
                TransactionDataItem.class);
        Bundle args = new Bundle();
        // The item goes in under the argument key the fragment reads it from.
        args.putParcelable(AppConstants.TRANSACTION_DATA_ITEM, item);
        TransactionDetailFragment fragment = new TransactionDetailFragment();
        fragment.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view is created before the
        // host is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static String text(AppCompatActivity host, int id) {
        // Reads a detail field as displayed, formatting included.
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void theChangeIsTheDecreaseOrForAChargeTheIncrease() {
        AppCompatActivity sale = show("DecreaseChargeOrCreditBySale", 0, 1_000_000);
        assertEquals("کاهش شارژ (خرید خدمات)", text(sale, R.id.detail_type));
        // Compared with the decreased field as displayed, so the check holds whatever formatting
        // both share.
        assertEquals(text(sale, R.id.detail_decreased_amount), text(sale, R.id.detail_change_amount));

        AppCompatActivity charge = show("IncreaseChargeByPaymentGateway", 200_000, 0);
        assertEquals("افزایش شارژ (واریز)", text(charge, R.id.detail_type));
        // For a charge, the change copies the increase instead.
        assertEquals(text(charge, R.id.detail_increased_amount), text(charge, R.id.detail_change_amount));
        // The displayed change ends with the rial unit.
        assertEquals(true, text(charge, R.id.detail_change_amount).endsWith(" ریال"));
    }

    @Test
    public void aSingleDigitDecreaseIsTheChange() {
        // A decrease of 5 has a single digit; the change must still equal the displayed decrease.
        AppCompatActivity sale = show("DecreaseChargeOrCreditBySale", 0, 5);
        assertEquals(text(sale, R.id.detail_decreased_amount), text(sale, R.id.detail_change_amount));
    }
}
