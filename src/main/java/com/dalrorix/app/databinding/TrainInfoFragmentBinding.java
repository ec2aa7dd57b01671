/*
 * Holds the train detail screen's views: the train's logo, name, number, time, compartment, ticket
 * type and price, two option rows with labels, the station list and the food list with their
 * loading and error views, and the select button. inflate inflates fragment_train_info, and the
 * private constructor finds each view by id once, grouping the header views in a nested Toolbar.
 * The root is exposed both as the public rootLayout field and through getRoot.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import ir.jalvetix.R;

/** Binding of fragment_train_info, the train's detail. */
public final class TrainInfoFragmentBinding implements ViewBinding {

    /**
     * rootLayout is the view inflate returned; with attachToParent true that is the parent, not
     * this layout.
     */
    public final View rootLayout;
    public final Toolbar toolbar;
    public final ImageView trainLogo;
    public final TextView trainNameText;
    public final TextView trainNumberText;
    public final TextView departureTimeText;
    public final TextView compartmentText;
    public final TextView ticketTypeText;
    public final TextView priceText;
    public final View firstOptionView;
    public final View firstOptionLabel;
    public final View secondOptionView;
    public final View secondOptionLabel;
    public final RecyclerView stationList;
    public final View stationListLoadingError;
    /**
     * stationListLoading is a LottieAnimationView, so animation calls such as playAnimation and
     * cancelAnimation are available on it without a cast.
     */
    public final LottieAnimationView stationListLoading;
    public final View stationListErrorView;
    public final TextView stationListMessage;
    public final TextView showAllStation;
    public final View foodLoading;
    /**
     * foodErrorLayout is typed ImageView, so the found view must be an ImageView at runtime, or
     * the assignment throws ClassCastException.
     */
    public final ImageView foodErrorLayout;
    public final TextView foodErrorText;
    public final RecyclerView foodList;
    public final Button selectTicket;

    private TrainInfoFragmentBinding(View root) {
        rootLayout = root;
        // Toolbar searches the whole root rather than a container view, so a repeated id elsewhere
        // in the tree could be matched instead.
        toolbar = new Toolbar(root);
        trainLogo = root.findViewById(R.id.train_logo);
        trainNameText = root.findViewById(R.id.train_name_text);
        trainNumberText = root.findViewById(R.id.train_number_text);
        departureTimeText = root.findViewById(R.id.departure_time_text);
        compartmentText = root.findViewById(R.id.compartment_text);
        ticketTypeText = root.findViewById(R.id.ticket_type_text);
        priceText = root.findViewById(R.id.price_text);
        firstOptionView = root.findViewById(R.id.first_option_view);
        firstOptionLabel = root.findViewById(R.id.first_option_label);
        secondOptionView = root.findViewById(R.id.second_option_view);
        secondOptionLabel = root.findViewById(R.id.second_option_label);
        stationList = root.findViewById(R.id.station_list);
        stationListLoadingError = root.findViewById(R.id.station_list_loading_error);
        stationListLoading = root.findViewById(R.id.station_list_loading);
        stationListErrorView = root.findViewById(R.id.station_list_error_view);
        stationListMessage = root.findViewById(R.id.station_list_message);
        showAllStation = root.findViewById(R.id.show_all_station);
        foodLoading = root.findViewById(R.id.food_loading);
        foodErrorLayout = root.findViewById(R.id.food_error_layout);
        foodErrorText = root.findViewById(R.id.food_error_text);
        foodList = root.findViewById(R.id.food_list);
        selectTicket = root.findViewById(R.id.select_ticket);
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    public static TrainInfoFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new TrainInfoFragmentBinding(inflater.inflate(R.layout.fragment_train_info, parent, attachToParent));
    }

    /**
     * Only this class's package can construct Toolbar, so callers reach it through the binding's
     * toolbar field.
     */
    public static final class Toolbar {
        public final View touchBack;
        public final TextView originText;
        public final TextView destinationText;
        public final TextView dateText;

        Toolbar(View root) {
            touchBack = root.findViewById(R.id.touch_back);
            originText = root.findViewById(R.id.origin_text);
            destinationText = root.findViewById(R.id.destination_text);
            dateText = root.findViewById(R.id.date_text);
        }
    }
}
