package com.dalrorix.app.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.deeplink.DeepLinkNavigator;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/** The home's links that no landing row carries (the hotels', the city guide's), opened as the landing opens a row's. */
public final class HomeLinks {

    private HomeLinks() {
    }

    /** Opens the link on the home's graph, as the landing's rows do, and returns the screen it shows. */
    public static Fragment open(HomepageActivity home, String link) {
        new DeepLinkNavigator(host(home).getNavController(), link).navigate();
        shadowOf(Looper.getMainLooper()).idle();
        return current(home);
    }

    /** The screen the home shows. */
    public static Fragment current(HomepageActivity home) {
        return host(home).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static NavHostFragment host(HomepageActivity home) {
        return (NavHostFragment) home.getSupportFragmentManager().getPrimaryNavigationFragment();
    }

    /** Lays the view out on a phone-sized window, so its lists make their rows. */
    public static <T extends View> T layout(T view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** Taps the form's destination, types the text and picks the place found. */
    public static void pickPlace(HomepageActivity home, Fragment form, String text) {
        form.requireView().findViewById(R.id.destination).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View search = HomeLinks.current(home).requireView();
        ((EditText) search.findViewById(R.id.city_hotel_keyword)).setText(text);
        RecyclerView results = search.findViewById(R.id.city_hotel_results);
        HomeTestSupport.waitFor(() -> results.getAdapter().getItemCount() > 0);
        HomeLinks.layout(results).getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps, in the calendar shown, the first day open next month and the one that many nights on, and its select button. */
    public static void pickStay(View calendar, int nights) {
        RecyclerView months = calendar.findViewById(R.id.rc_root);
        months.scrollToPosition(1);
        layout(months);
        RecyclerView days = months.getLayoutManager().findViewByPosition(1).findViewById(R.id.rc_days);
        List<View> open = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i).hasOnClickListeners()) open.add(days.getChildAt(i));
        }
        open.get(0).performClick();
        open.get(nights).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        calendar.findViewById(R.id.btn_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
