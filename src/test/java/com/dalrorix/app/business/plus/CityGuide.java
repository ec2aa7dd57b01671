package com.dalrorix.app.business.plus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.hotel.HomeLinks;

import java.util.function.BooleanSupplier;

/** The city guide opened from the home's link: what its screens show, and taps on them. */
final class CityGuide {

    private final HomepageActivity home;

    CityGuide(HomepageActivity home) {
        this.home = home;
        HomeLinks.open(home, "abtrvls://app/home-plus");
    }

    void close() {
        HomeTestSupport.closeHomes();
    }

    Fragment current() {
        return HomeLinks.current(home);
    }

    private View root() {
        return HomeLinks.layout(home.getWindow().getDecorView());
    }

    /** The text of the view of that id on the screen, "" when none shows. */
    String text(int id) {
        View view = root().findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
    }

    void tap(int id) {
        root().findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The texts of a list's rows (those of the lists inside them too), "|" after each. */
    String rows(int id) {
        View list = root().findViewById(id);
        return list == null ? "" : collect(list, new StringBuilder()).toString();
    }

    private static StringBuilder collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Taps the row of the list (or of a list inside it) that shows that text. */
    void tapRow(int id, String text) {
        View row = find(root().findViewById(id), text);
        if (row == null) throw new AssertionError(text + " not in " + rows(id));
        row.performClick();
        waitFor(() -> true);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.hasOnClickListeners() && ((TextView) view).getText().toString().equals(text)) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View row = find(((ViewGroup) view).getChildAt(i), text);
            if (row != null) return row;
        }
        return null;
    }

    /** Waits for the condition with the screen laid out. */
    void waitFor(BooleanSupplier condition) {
        HomeTestSupport.waitFor(() -> {
            root();
            return condition.getAsBoolean();
        });
    }
}
