/*
 * Holds the views of the registered price alert screen, found by id in a view the caller has
 * already inflated and passed to bind. Each field is set once in the constructor, and an id
 * missing from that tree leaves its field null, since findViewById returns null.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/** View binding of fragment_price_alert_result: the registered alert. */
public final class PriceAlertResultBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final ImageView resultImageView;
    public final TextView cheapestPrice;
    /**
     * infoIcon and realizedButton are typed View, so only plain View calls such as click listeners
     * apply to them without a cast.
     */
    public final View infoIcon;
    public final TextView availableCheapestTextView;
    public final TextView currency;
    public final View realizedButton;

    private PriceAlertResultBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        resultImageView = root.findViewById(R.id.result_image_view);
        cheapestPrice = root.findViewById(R.id.cheapest_price);
        infoIcon = root.findViewById(R.id.info_icon);
        availableCheapestTextView = root.findViewById(R.id.available_cheapest_text_view);
        currency = root.findViewById(R.id.currency);
        realizedButton = root.findViewById(R.id.realized_button);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static PriceAlertResultBinding bind(View root) {
        return new PriceAlertResultBinding(root);
    }
}
