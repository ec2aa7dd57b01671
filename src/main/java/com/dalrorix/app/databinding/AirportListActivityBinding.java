package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.activity.AirportListActivity;

import ir.jalvetix.R;

/**
 * Binding of activity_airport_list for the program's airport list: the toolbar, the night switch,
 * the list, its loading and its error. The layout also holds the older version's list, which this
 * screen hides.
 */
public final class AirportListActivityBinding extends LayoutBinding {

    public final Toolbar toolbar;
    public final ImageView themeIcon;
    public final RecyclerView airportList;
    public final Loading loadingView;
    public final Error errorView;

    public AirportListActivityBinding(View root) {
        super(root);
        toolbar = new Toolbar(root.findViewById(R.id.toolbar));
        themeIcon = root.findViewById(R.id.theme_icon);
        airportList = root.findViewById(R.id.airport_recycler);
        root.findViewById(R.id.airport_list).setVisibility(View.GONE);
        loadingView = new Loading(root.findViewById(R.id.loading_layout));
        errorView = new Error(root.findViewById(R.id.error_layout));
    }

    public void setActivity(AirportListActivity activity) {
        themeIcon.setOnClickListener(view -> activity.toggleNightMode());
    }

    /** The included toolbar: back button and title. */
    public static final class Toolbar {
        public final ImageView backButton;
        public final TextView title;

        Toolbar(View root) {
            backButton = root.findViewById(R.id.back_button);
            title = root.findViewById(R.id.title_text);
        }
    }

    /** The included loading indicator. */
    public static final class Loading {
        public final View progress;

        Loading(View root) {
            progress = root.findViewById(R.id.progress_bar);
        }
    }

    /** The included error: its layout (the retry target), image and message. */
    public static final class Error {
        public final View errorLayout;
        public final ImageView errorImage;
        public final TextView errorMessage;

        Error(View root) {
            errorLayout = root.findViewById(R.id.error_container);
            errorImage = root.findViewById(R.id.error_image);
            errorMessage = root.findViewById(R.id.error_message);
        }
    }
}
