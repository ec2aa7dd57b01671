/*
 * Shows a hotel comment form: a title, a trip-kind spinner filled from a string array, a list of
 * rate rows built from rate title strings and rateIcons, and positive and negative sections whose
 * text fields are revealed when the section is tapped. onCreate binds the views first, then
 * attaches click handlers, then fills the title, spinner and rate list. Tapping a section also
 * opens the keyboard.
 */
package ir.jalvetix.hotel.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.hotel.adapter.RateAdapter;
import ir.jalvetix.hotel.adapter.TripKindAdapter;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SubmitCommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView touchBack;
    private TextView title;
    private AppCompatSpinner tripKindSpinner;
    private RecyclerView rateList;
    private RelativeLayout positiveLayout, negativeLayout;
    private EditText positiveComment, negativeComment;
    /**
     * Five drawables handed to RateAdapter together with the rate_title_domestic_hotel strings.
     */
    private final int[] rateIcons = new int[]{
            R.drawable.ic_broom,
            R.drawable.ic_room_service_orange_24dp,
            R.drawable.ic_map_orange_24dp,
            R.drawable.ic_group_orange_24dp,
            R.drawable.ic_monetization_on_orange_24dp
    };
    private RateAdapter rateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_comment);
        setupWindow();
        bindTwoWayIcons();
        bindOneWayIcons();
    }

    //SetupWindow
    private void setupWindow() {
        touchBack = findViewById(R.id.touch_back);
        title = findViewById(R.id.title);
        tripKindSpinner = findViewById(R.id.select_trip_kind);
        rateList = findViewById(R.id.rv_rate);
        positiveLayout = findViewById(R.id.positive_layout);
        negativeLayout = findViewById(R.id.negative_layout);
        positiveComment = findViewById(R.id.positive_comment);
        negativeComment = findViewById(R.id.negative_comment);
    }

    private void bindOneWayIcons() {
        title.setText("مهمانسرای نمونه");
        // The resource array is copied into an ArrayList because Arrays.asList only returns a
        // fixed-size view.
        TripKindAdapter TripKindAdapter = new TripKindAdapter(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.trip_kind_domestic_hotel))));
        tripKindSpinner.setAdapter(TripKindAdapter);
        rateAdapter = new RateAdapter(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.rate_title_domestic_hotel))), rateIcons);
        rateList.setAdapter(rateAdapter);
        rateList.setHasFixedSize(true);
        // Turns off nested scrolling, so this list does not take part in scrolling together with
        // an enclosing scrolling view.
        rateList.setNestedScrollingEnabled(false);
        rateList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    /**
     * The activity itself handles clicks for the back button and both comment sections.
     */
    private void bindTwoWayIcons() {
        touchBack.setOnClickListener(this);
        positiveLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.negative_layout:
                // The keyboard is opened before the field is shown; tapping the section again only
                // repeats both steps.
                ViewUtils.showKeyboard(this);
                negativeComment.setVisibility(View.VISIBLE);

                break;
            case R.id.positive_layout:
                ViewUtils.showKeyboard(this);
                positiveComment.setVisibility(View.VISIBLE);
                break;
        }

    }
}
