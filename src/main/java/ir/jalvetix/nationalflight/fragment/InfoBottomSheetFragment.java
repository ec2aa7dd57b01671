/*
 * Shows a bottom sheet for a single flight with two actions: share a status link as plain text, or
 * open a postcard screen. Both actions read flight details from the fragment's arguments, so the
 * caller must set arguments and both listeners before the user taps. On Android M and later, the
 * postcard action needs storage read and write permission; without it, the request is handed to
 * the permission callback. The sheet dismisses itself after sharing, after opening the postcard,
 * or when it is dragged to hidden.
 */
package ir.jalvetix.nationalflight.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import ir.jalvetix.R;
import ir.jalvetix.global.fragment.PostCardFragment;
import ir.jalvetix.global.interfaces.ICallbackPostcard;
import ir.jalvetix.global.interfaces.ICallbackStoragePermission;
import ir.jalvetix.utils.AppConstants;

public class InfoBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private View contentView;
    private CoordinatorLayout.Behavior behavior;
    private ICallbackPostcard listener;
    private RelativeLayout mShare, mPostalCard;
    private ICallbackStoragePermission iCallbackStoragePermission;

    /**
     * When the sheet is dragged fully hidden, the dialog fragment is dismissed too, so the dialog
     * does not linger after its content is gone.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.fragment_info_bottom_sheet, null);
        dialog.setContentView(contentView);
        mShare = (RelativeLayout) contentView.findViewById(R.id.share_option);
        mPostalCard = (RelativeLayout) contentView.findViewById(R.id.postcard);
        mShare.setOnClickListener(this);
        mPostalCard.setOnClickListener(this);

        // The content view's parent is the sheet container inside a CoordinatorLayout, whose
        // behavior controls the sheet. That parent only exists after setContentView, so this
        // lookup must follow it.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_option: {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text is a fixed lead-in, the host URL, the status endpoint and the
                // "FlightId" argument.
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "این پرواز رو چک کن باحاله: " + AppConstants.getHostUrl() + "api/GetFlightStatusByID?flightID=" + getArguments().getString("FlightId"));
                shareIntent.setType("text/plain");
                // Sent straight to startActivity as ACTION_SEND, with no chooser wrapper.
                startActivity(shareIntent);
                dismiss();
            }
            break;
            case R.id.postcard: {
                // Runtime permission checks apply only from API 23. Earlier versions open the
                // postcard directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check Permissions Now
                    if (ActivityCompat.checkSelfPermission(getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(getContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // ask for permission
                        iCallbackStoragePermission.onCallbackStoragePermission();
                    } else {
                        initialPostalCard();
                    }
                } else {
                    initialPostalCard();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Copies the four flight fields from this fragment's arguments into the PostCardFragment. It
     * replaces the FirstFragment container and adds the transaction to the back stack so that Back
     * returns to the previous screen, then closes the sheet.
     */
    public void initialPostalCard() {
        Bundle args = new Bundle();
        args.putString("Airline", getArguments().getString("Airline"));
        args.putString("DestinationCityName", getArguments().getString("DestinationCityName"));
        args.putString("IATACODE", getArguments().getString("IATACODE"));
        args.putString("FlightId", getArguments().getString("FlightId"));
        PostCardFragment postCardFragment = new PostCardFragment();
        postCardFragment.setListener(listener);
        postCardFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        fragmentTransaction.replace(R.id.FirstFragment, postCardFragment, postCardFragment.toString());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        dismiss();
    }

    /**
     * The listener is only passed on to PostCardFragment, so it must be set before
     * initialPostalCard runs.
     */
    public void setListener(ICallbackPostcard listener) {
        this.listener = listener;
    }

    /**
     * onClick calls this callback directly on API 23+ when storage permission is missing, so it
     * must be set before the postcard row is tapped.
     */
    public void setStoragePermissionListener(ICallbackStoragePermission iCallbackStoragePermission){
        this.iCallbackStoragePermission = iCallbackStoragePermission;
    }

}
