/*
 * Inflates fragment_train_list and splits its views into top-level fields and five nested holders.
 * Toolbar and Tools receive the whole root and search all of it. Suggestions, Error and EmptyState
 * receive the view found under their own id and search only inside it. All lookups run once, in
 * constructors, so every field is a fixed reference. The three scoped holders also implement
 * ViewBinding, and their getRoot returns their own sub-view.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** Binding of fragment_train_list, the train results, with its groups of views as the screen names them. */
public final class FragmentTrainListBinding implements ViewBinding {

    /**
     * Public, unlike the private root of the nested holders, so callers can reach the inflated
     * view without calling getRoot.
     */
    public final View rootLayout;
    public final Toolbar toolbar;
    public final Tools toolsLayout;
    public final TextView suggestionTitle;
    public final Suggestions suggestionLayout;
    public final View departingTrainLayout;
    public final TextView departingTrainTitle;
    public final TextView departingTrainPrice;
    public final TextView departingTrainCurrency;
    public final TextView resultHeader;
    public final View loading;
    public final Error errorLayout;
    public final EmptyState emptyState;
    public final RecyclerView trainList;

    /**
     * The holders are built in field order from the same root. If suggestion_layout, error_layout
     * or empty_state is missing, findViewById yields null, and that holder's constructor throws
     * NullPointerException on its first lookup.
     */
    private FragmentTrainListBinding(View root) {
        rootLayout = root;
        toolbar = new Toolbar(root);
        toolsLayout = new Tools(root);
        suggestionTitle = root.findViewById(R.id.suggestion_title);
        suggestionLayout = new Suggestions(root.findViewById(R.id.suggestion_layout));
        departingTrainLayout = root.findViewById(R.id.departing_train_layout);
        departingTrainTitle = root.findViewById(R.id.departing_train_title);
        departingTrainPrice = root.findViewById(R.id.departing_train_price);
        departingTrainCurrency = root.findViewById(R.id.departing_train_currency);
        resultHeader = root.findViewById(R.id.result_header);
        loading = root.findViewById(R.id.loading);
        errorLayout = new Error(root.findViewById(R.id.error_layout));
        emptyState = new EmptyState(root.findViewById(R.id.empty_state));
        trainList = root.findViewById(R.id.train_list);
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    public static FragmentTrainListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentTrainListBinding(inflater.inflate(R.layout.fragment_train_list, parent, attachToParent));
    }

    /**
     * Groups the back touch area and the origin, destination and date texts. It searches from the
     * full root, so a repeated id elsewhere in the layout could be matched first.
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

    /**
     * Holds day navigation, sort, filter and the filter indicator, also found from the full root.
     * It keeps no root of its own and is not a ViewBinding.
     */
    public static final class Tools {
        public final View previousDay;
        public final View nextDay;
        public final View sort;
        public final View filter;
        public final View filterIndicator;

        Tools(View root) {
            previousDay = root.findViewById(R.id.previous_day);
            nextDay = root.findViewById(R.id.next_day);
            sort = root.findViewById(R.id.sort);
            filter = root.findViewById(R.id.filter);
            filterIndicator = root.findViewById(R.id.filter_indicator);
        }
    }

    /**
     * Two suggestion slots with the same parts (text, icon, loading view, price and currency),
     * split by a divider. Lookups stay inside suggestion_layout, so only views within that block
     * can match.
     */
    public static final class Suggestions implements ViewBinding {
        private final View root;
        public final TextView firstSuggestion;
        public final ImageView firstSuggestionIcon;
        public final View firstSuggestionLoading;
        public final TextView firstSuggestionPrice;
        public final TextView firstSuggestionCurrency;
        public final View suggestionDivider;
        public final TextView secondSuggestion;
        public final ImageView secondSuggestionIcon;
        public final View secondSuggestionLoading;
        public final TextView secondSuggestionPrice;
        public final TextView secondSuggestionCurrency;

        Suggestions(View root) {
            this.root = root;
            firstSuggestion = root.findViewById(R.id.first_suggestion);
            firstSuggestionIcon = root.findViewById(R.id.first_suggestion_icon);
            firstSuggestionLoading = root.findViewById(R.id.first_suggestion_loading);
            firstSuggestionPrice = root.findViewById(R.id.first_suggestion_price);
            firstSuggestionCurrency = root.findViewById(R.id.first_suggestion_currency);
            suggestionDivider = root.findViewById(R.id.suggestion_divider);
            secondSuggestion = root.findViewById(R.id.second_suggestion);
            secondSuggestionIcon = root.findViewById(R.id.second_suggestion_icon);
            secondSuggestionLoading = root.findViewById(R.id.second_suggestion_loading);
            secondSuggestionPrice = root.findViewById(R.id.second_suggestion_price);
            secondSuggestionCurrency = root.findViewById(R.id.second_suggestion_currency);
        }

        /**
         * Returns the suggestion_layout view, not the screen root.
         */
        @Override
        public View getRoot() {
            return root;
        }
    }

    /**
     * Within this file the name Error means this nested class, shadowing java.lang.Error. It holds
     * the image and text found inside error_layout.
     */
    public static final class Error implements ViewBinding {
        private final View root;
        public final ImageView errorImage;
        public final TextView errorText;

        Error(View root) {
            this.root = root;
            errorImage = root.findViewById(R.id.error_image);
            errorText = root.findViewById(R.id.error_text);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    public static final class EmptyState implements ViewBinding {
        private final View root;
        public final View emptyCta;

        /**
         * Only the call-to-action is looked up. The empty_state view itself is kept as root, and
         * getRoot returns it.
         */
        EmptyState(View root) {
            this.root = root;
            emptyCta = root.findViewById(R.id.empty_cta);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }
}
