/*
 * Shows the hotel's review HTML in a WebView, under a title built from the host
 * HotelDetailActivity's place category, place name and bindTwoWayIcons(). All content comes from
 * that host activity, so it must be a HotelDetailActivity with hotelDetail loaded. The back icon
 * pops the fragment back stack.
 */
package ir.jalvetix.hotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelDetailActivity;

public class HotelReadMoreFragment extends Fragment implements View.OnClickListener {

    //View
    private ImageView mTouchBack;
    private TextView mTitle;
    private WebView webView;
    private RelativeLayout mRoot;

    public HotelReadMoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_read_more_info, container, false);

        webView = v.findViewById(R.id.web_view);
        mTouchBack = v.findViewById(R.id.touch_back);
        mRoot = v.findViewById(R.id.root);
        mTitle = v.findViewById(R.id.title);

        initWebView();

        mTouchBack.setOnClickListener(this);
        // Giving the root and the WebView click listeners makes them clickable, so taps do not
        // reach views beneath. onClick ignores those taps.
        mRoot.setOnClickListener(this);
        webView.setOnClickListener(this);

        mTitle.setText(((HotelDetailActivity) getContext()).placeCategoryName + " "
                + ((HotelDetailActivity) getContext()).placeName + " - " +
                ((HotelDetailActivity) getContext()).bindTwoWayIcons());
        return v;
    }

    /**
     * Settings turn off caching, form saving and geolocation, and block network images while
     * disabling automatic image loading.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        settings.setBlockNetworkImage(true);
        settings.setLoadsImagesAutomatically(false);
        settings.setGeolocationEnabled(false);
        settings.setNeedInitialFocus(false);
        settings.setSaveFormData(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setEnableSmoothTransition(true);

        // A null base URL leaves relative links in the review without a base to resolve against.
        webView.loadDataWithBaseURL(null, ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getReview(),
                "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                // Pops immediately, returning to whatever screen added this fragment to the back
                // stack.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
        }
    }
}
