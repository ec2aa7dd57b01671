/*
 * Inflates fragment_train_search and finds the form's views by id once, wrapping the included
 * search toolbar and message layout in their own bindings. setFragment then hands each clickable
 * control to a TrainSearchFragment method: trip kind, origin and destination, swap, calendar,
 * passengers and search. The fields are filled in the constructor, so they exist before
 * setFragment registers listeners on them.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.app.train.fragment.TrainSearchFragment;
import com.dalrorix.app.widget.CustomScrollView;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/**
 * Binding of fragment_train_search, the train search form. Its fragment variable takes the form's
 * clicks: trip kind, stations, swap, dates, passengers and search.
 */
public final class FragmentTrainSearchBinding implements ViewBinding {

    private final View root;
    public final View colorfulBackground;
    public final FragmentBaseSearchBinding searchToolbar;
    public final MessageLayoutBinding messageLayout;
    public final CustomScrollView scrollView;
    public final View btnOneWay;
    public final View btnTwoWays;
    public final TextView tvOneWay;
    public final TextView tvTwoWays;
    public final TextInputLayout inputLayoutOrigin;
    public final TextInputLayout inputLayoutDestination;
    public final TextInputLayout inputLayoutCalendar;
    public final EditText trainOrigin;
    public final EditText trainDestination;
    public final EditText trainCalendar;
    public final EditText trainPassengers;
    public final ImageView trainReverseOriginDestination;
    public final CheckBox exclusiveCheckbox;
    public final Button btnSearch;
    public final LinearLayout layoutRecentSearchRoot;
    public final TextView textViewClearAll;
    public final RecyclerView recyclerViewRecentSearch;

    private FragmentTrainSearchBinding(View root) {
        this.root = root;
        colorfulBackground = root.findViewById(R.id.colorful_background);
        // search_toolbar and message_layout are passed to their own bind methods, so their inner
        // views are fields of those nested bindings.
        searchToolbar = FragmentBaseSearchBinding.bind(root.findViewById(R.id.search_toolbar));
        messageLayout = MessageLayoutBinding.bind(root.findViewById(R.id.message_layout));
        scrollView = root.findViewById(R.id.scroll_view);
        btnOneWay = root.findViewById(R.id.btn_one_way);
        btnTwoWays = root.findViewById(R.id.btn_two_ways);
        tvOneWay = root.findViewById(R.id.tv_one_way);
        tvTwoWays = root.findViewById(R.id.tv_two_ways);
        inputLayoutOrigin = root.findViewById(R.id.input_layout_origin);
        inputLayoutDestination = root.findViewById(R.id.input_layout_destination);
        inputLayoutCalendar = root.findViewById(R.id.input_layout_calendar);
        trainOrigin = root.findViewById(R.id.train_origin);
        trainDestination = root.findViewById(R.id.train_destination);
        trainCalendar = root.findViewById(R.id.train_calendar);
        trainPassengers = root.findViewById(R.id.train_passengers);
        trainReverseOriginDestination = root.findViewById(R.id.train_reverse_origin_destination);
        exclusiveCheckbox = root.findViewById(R.id.exclusive_checkbox);
        btnSearch = root.findViewById(R.id.btn_search);
        // The recent-search block, its clear-all text and its list get no listener here; they are
        // only exposed as fields.
        layoutRecentSearchRoot = root.findViewById(R.id.layout_recent_search_root);
        textViewClearAll = root.findViewById(R.id.text_view_clear_all);
        recyclerViewRecentSearch = root.findViewById(R.id.recycler_view_recent_search);
    }

    /**
     * Read only by getFragment. The listeners use the argument captured in setFragment, not this
     * field.
     */
    private TrainSearchFragment fragment;

    public TrainSearchFragment getFragment() {
        return fragment;
    }

    /** The layout's click handlers call the form. */
    public void setFragment(TrainSearchFragment fragment) {
        this.fragment = fragment;
        // Listeners are set whatever the argument is, and they call it only when clicked. A later
        // setFragment replaces every listener, so the fragment given last is the one called.
        btnOneWay.setOnClickListener(v -> fragment.setOneWayParameters());
        btnTwoWays.setOnClickListener(v -> fragment.setTwoWaysParameters());
        // Both station fields share selectCity. Origin passes true and destination false, and that
        // flag is the only thing telling the fragment which field was tapped.
        trainOrigin.setOnClickListener(v -> fragment.selectCity(true));
        trainDestination.setOnClickListener(v -> fragment.selectCity(false));
        trainReverseOriginDestination.setOnClickListener(v -> fragment.changeCity());
        // The date and passenger fields are EditTexts, yet they get click listeners, so taps on
        // them go to initCalendar and kindPassengerDialog.
        trainCalendar.setOnClickListener(v -> fragment.initCalendar());
        trainPassengers.setOnClickListener(v -> fragment.kindPassengerDialog());
        btnSearch.setOnClickListener(v -> fragment.search());
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentTrainSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate is the only way in. With attachToParent true, LayoutInflater returns parent, and
        // the lookups start there.
        return new FragmentTrainSearchBinding(inflater.inflate(R.layout.fragment_train_search, parent, attachToParent));
    }
}
