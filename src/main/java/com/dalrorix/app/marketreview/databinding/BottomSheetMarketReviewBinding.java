/*
 * Holds the views of the review bottom sheet and ties them to MarketReviewViewModel once
 * setViewModel is called after inflate. A single callback copies the model's rate and description
 * text and the loading flag onto the title, description and send button, whenever either
 * observable changes and whenever the root is attached. Feedback typed into the text field is
 * copied into the view model's feedback, and the two buttons call send and close.
 */
package com.dalrorix.app.marketreview.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.app.marketreview.domain.model.MarketReviewModel;
import com.dalrorix.app.marketreview.presenter.viewmodel.MarketReviewViewModel;

import ir.jalvetix.R;

/**
 * Binding of bottom_sheet_market_review: the rate and its text from the view model, the feedback
 * typed into it, its send (disabled while sending) and close.
 */
public final class BottomSheetMarketReviewBinding implements ViewBinding {

    private final View root;
    public final TextView title;
    public final TextView description;
    public final EditText feedback;
    public final Button send;
    public final TextView close;

    /**
     * Private, so a binding is made only through inflate, which supplies the inflated layout root.
     */
    private BottomSheetMarketReviewBinding(View root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        description = root.findViewById(R.id.description);
        feedback = root.findViewById(R.id.feedback);
        send = root.findViewById(R.id.send);
        close = root.findViewById(R.id.close);
    }

    public void setViewModel(MarketReviewViewModel viewModel) {
        // One callback serves both observables; it ignores which one changed and re-reads
        // everything.
        Observable.OnPropertyChangedCallback update = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                MarketReviewModel model = viewModel.getModel().get();
                title.setText(model == null ? null : model.getRate());
                description.setText(model == null ? null : model.getDescription());
                // Disabling send while loading matches the early return in the view model's send,
                // so a review is not sent twice.
                send.setEnabled(!viewModel.getLoading().get());
            }
        };
        // Registered at once because an attach listener is not told about an attach that has
        // already happened.
        viewModel.getModel().addOnPropertyChangedCallback(update);
        viewModel.getLoading().addOnPropertyChangedCallback(update);
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // On a later attach the callbacks are added back and the views refreshed, catching
                // any change made while detached.
                viewModel.getModel().addOnPropertyChangedCallback(update);
                viewModel.getLoading().addOnPropertyChangedCallback(update);
                update.onPropertyChanged(null, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the callbacks on detach keeps the view model from updating, and holding
                // on to, views that are off screen.
                viewModel.getModel().removeOnPropertyChangedCallback(update);
                viewModel.getLoading().removeOnPropertyChangedCallback(update);
            }
        });
        // Fills the views once with the current values before any change arrives.
        update.onPropertyChanged(null, 0);
        // The stored feedback is written before the watcher is added, so this first setText is not
        // copied back to the view model.
        feedback.setText(viewModel.getFeedback().get());
        feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The full text is copied on every edit; nothing copies the view model's feedback
                // back into the field later.
                viewModel.getFeedback().set(s.toString());
            }
        });
        send.setOnClickListener(v -> viewModel.send());
        close.setOnClickListener(v -> viewModel.close());
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * When attachToParent is true, inflate returns the parent rather than the sheet's own root, so
     * the views are looked up from the parent.
     */
    public static BottomSheetMarketReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new BottomSheetMarketReviewBinding(inflater.inflate(R.layout.bottom_sheet_market_review, parent, attachToParent));
    }
}
