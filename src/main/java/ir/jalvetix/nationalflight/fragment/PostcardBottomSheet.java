/*
 * Builds its content in setupDialog rather than onCreateView, inflating the postcard layout and
 * setting it as the dialog's content. Its arguments must be set before the sheet is shown, because
 * setupDialog and onClick read them without a null check. The share option sends plain text
 * through the system chooser and then closes the sheet.
 */
package ir.jalvetix.nationalflight.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.design.widget.BottomSheetDialogFragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ir.jalvetix.R;
import ir.jalvetix.global.listener.FlightDetailListener;

/**
 * The postcard sheet of a hotel's page: the hotel's first image, its name and stars, and sharing
 * it as a text postcard. It reads "Images", "HotelName", "HotelStar" and "DestinationCityName" from
 * its arguments.
 */
public class PostcardBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private FlightDetailListener listener;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_postcard_bottom_sheet, null);
        dialog.setContentView(contentView);
        // Only the first image is shown. A missing or empty list leaves the image view untouched
        // and still fills the name and stars.
        ArrayList<String> images = getArguments().getStringArrayList("Images");
        if (images != null && !images.isEmpty())
            Glide.with(getContext()).load(images.get(0)).into((ImageView) contentView.findViewById(R.id.hotel_image));
        ((TextView) contentView.findViewById(R.id.hotel_name)).setText(getArguments().getString("HotelName"));
        ((TextView) contentView.findViewById(R.id.star)).setText(getString(R.string.hotel_postcard_stars, getArguments().getInt("HotelStar", 0)));
        // The sheet itself handles the click, and onClick checks the view's id so that other views
        // are ignored.
        contentView.findViewById(R.id.share_option).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_option) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The shared text is the postcard string filled with the hotel's name and destination
            // city. No image goes with it.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.hotel_postcard_text,
                    getArguments().getString("HotelName"), getArguments().getString("DestinationCityName")));
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.hotel_share_postcard)));
            // Dismissed right after the chooser starts, so the sheet is gone when the user comes
            // back.
            dismiss();
        }
    }

    /** The hotel's page the sheet is opened over. */
    public void setListener(FlightDetailListener listener) {
        this.listener = listener;
    }
}
