/*
 * Checks the national code screen without navigation: the fragment is added directly with a
 * navigation model of two seat numbers and a phone string, giving one input row per seat. Each
 * round types codes, clicks the action button, idles the looper and lays the list out again so row
 * errors can be read. It then looks at the view model's event LiveData, which is still null after
 * a refused round and carries the phone and the codes once both are accepted.
 */
package com.dalrorix.app.pax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.pax.passengernationalcode.presenter.NationalCodeFragment;
import com.dalrorix.app.pax.passengernationalcode.presenter.model.navigation.NationalCodeFragmentNavigationModel;
import com.dalrorix.app.pax.passengernationalcode.presenter.model.navigation.NationalCodeFragmentResultNavigationModel;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

import ir.jalvetix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each seat's national code must hold the check digit rule before the codes go back; a wrong or empty one shows its message. */
@RunWith(RobolectricTestRunner.class)
public class NationalCodeFragmentTest {

    private static EditText field(RecyclerView list, int position) {
        // Both helpers reach a row through the layout manager, so the list must be laid out after
        // the last change or the row lookup returns null.
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.nationalCodeEditText);
    }

    private static CharSequence error(RecyclerView list, int position) {
        // The row view itself is cast to TextInputLayout, so each item's root is the layout that
        // holds the error text.
        return ((TextInputLayout) list.getLayoutManager().findViewByPosition(position)).getError();
    }

    @Test
    public void theSeatsCodesGoBackOnlyWhenEachHoldsTheRule() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NationalCodeFragment fragment = new NationalCodeFragment();
        Bundle args = new Bundle();
        args.putParcelable("nationalCodeFragmentNavigationModel", new NationalCodeFragmentNavigationModel(Arrays.asList(3, 4), "0012345679"));
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, host.findViewById(R.id.nationalCodeTitle).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Two seat numbers in the model give two rows.
        assertEquals(2, list.getAdapter().getItemCount());

        // These values fit a mod-11 check digit: for 0012345679 the first nine digits weighted 10
        // down to 2 sum to 112, 112 mod 11 is 2, and 11 − 2 gives the last digit 9. For 1234567890
        // the sum is 210, which leaves 1 and calls for a last digit 1, not 0.
        field(list, 0).setText("0012345679");
        field(list, 1).setText("1234567890");
        host.findViewById(R.id.actionButton).performClick();
        // Idling runs the posted validation so the row errors and the LiveData are current before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertNull(error(list, 0));
        assertEquals(host.getString(R.string.invalid_national_code), error(list, 1).toString());
        assertNull(fragment.getViewModel().getEvent().getValue());

        // An empty field gets the required message rather than the invalid one, so the two cases
        // are reported apart.
        field(list, 1).setText("");
        host.findViewById(R.id.actionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(host.getString(R.string.national_code_required), error(list, 1).toString());

        // For 0023456787 the weighted sum is 147, which leaves 4, and 11 − 4 gives 7. With both
        // codes accepted, the event lists them in row order.
        field(list, 1).setText("0023456787");
        host.findViewById(R.id.actionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NationalCodeFragmentResultNavigationModel result = fragment.getViewModel().getEvent().getValue();
        assertEquals("0012345679", result.getPhoneNumber());
        assertEquals(Arrays.asList("0012345679", "0023456787"), result.getNationalCodes());
    }
}
