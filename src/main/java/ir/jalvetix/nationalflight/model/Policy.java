package ir.jalvetix.nationalflight.model;

import android.graphics.drawable.Drawable;

/** One refund rule of a flight: when it applies, the penalty, and the background it is shown on. */
public class Policy {

    private final String title;
    private final String value;
    private final Drawable background;

    public Policy(String title, String value, Drawable background) {
        this.title = title;
        this.value = value;
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public Drawable getBackground() {
        return background;
    }
}
