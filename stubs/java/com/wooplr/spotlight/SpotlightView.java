// Stand-in for Spotlight (com.wooplr:Spotlight), which the registry does not serve. A tutorial
// overlay that is shown once per usage id: this one is a plain layer over the activity with the
// heading and text, which a touch or back press dismisses; no animation.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpotlightView extends FrameLayout {

    private static final String PREFS = "spotlight";

    private final LinearLayout texts;
    private final TextView heading;
    private final TextView subHeading;

    public SpotlightView(Context context) {
        super(context);
        texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        heading = new TextView(context);
        subHeading = new TextView(context);
        texts.addView(heading);
        texts.addView(subHeading);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private final SpotlightView view;
        private String usageId;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new SpotlightView(activity);
        }

        /**
         * This and the four builder calls after it ignore their arguments, and this layer draws no
         * intro, reveal, text fade or line animation, whereas Spotlight applies these settings.
         */
        public Builder introAnimationDuration(long duration) { return this; }

        public Builder enableRevealAnimation(boolean enable) { return this; }

        public Builder performClick(boolean perform) { return this; }

        public Builder fadeinTextDuration(long duration) { return this; }

        public Builder lineAnimDuration(long duration) { return this; }

        public Builder lineAndArcColor(int color) { return this; }

        /**
         * The argument is ignored: the click listener hides this layer on any touch, whereas
         * Spotlight hides on touch only when this setting asks for it.
         */
        public Builder dismissOnTouch(boolean dismiss) { return this; }

        public Builder dismissOnBackPress(boolean dismiss) { return this; }

        public Builder enableDismissAfterShown(boolean enable) { return this; }

        /**
         * The target view is ignored, so nothing is highlighted and the layer covers the whole
         * window, whereas Spotlight draws its highlight around this view.
         */
        public Builder target(View target) { return this; }

        public Builder headingTvColor(int color) { view.heading.setTextColor(color); return this; }

        public Builder headingTvSize(int size) { view.heading.setTextSize(size); return this; }

        public Builder headingTvText(CharSequence text) { view.heading.setText(text); return this; }

        public Builder subHeadingTvColor(int color) { view.subHeading.setTextColor(color); return this; }

        public Builder subHeadingTvSize(int size) { view.subHeading.setTextSize(size); return this; }

        public Builder subHeadingTvText(CharSequence text) { view.subHeading.setText(text); return this; }

        public Builder maskColor(int color) { view.setBackgroundColor(color); return this; }

        public Builder setTypeface(Typeface typeface) {
            view.heading.setTypeface(typeface);
            view.subHeading.setTypeface(typeface);
            return this;
        }

        public Builder usageId(String id) { usageId = id; return this; }

        /** Shows the layer unless this usage id was shown before. */
        public SpotlightView show() {
            if (usageId != null && activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(usageId, false))
                return view;
            if (usageId != null)
                activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(usageId, true).apply();
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
