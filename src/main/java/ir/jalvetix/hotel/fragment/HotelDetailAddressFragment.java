/*
 * Builds the hotel's location tab from the hotel detail held by the host HotelDetailActivity: a
 * filtered list of nearby tourist destinations, the address text and a static map preview.
 * onCreateView does all the wiring in one pass. It reads the hotel position from the static
 * BaseFragment.hotelDetail and every other value from the activity, so both must be loaded before
 * this fragment is shown. Taps on the map or its card either hand off to the activity's
 * initApplication or open the full map screen, and when Play services are unavailable a store-link
 * placeholder replaces the map. The lifecycle overrides forward each event to the MapView.
 */
package ir.jalvetix.hotel.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.adapter.TouristInformationAdapter;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;
import co.belrario.play.nationalflight.fragment.MapFragment;
import ir.jalvetix.utils.AppConstants;

import java.util.LinkedList;
import java.util.List;

public class HotelDetailAddressFragment extends Fragment implements View.OnClickListener {
    /**
     * Hotel position, set in onCreateView before getMapAsync so the map callback and
     * initialMapFragment can read it.
     */
    private LatLng mLoc;
    private TextView mAddress;
    private MapView mMapView;
    private CardView mMapLayout;
    private String placeName;
    /**
     * Null until onMapReady runs; only the map callback uses it.
     */
    private GoogleMap googleMap;
    private RelativeLayout mServiceLayout;
    private RecyclerView mTouristRv;
    private TouristInformationAdapter touristInformationAdapter;
    /**
     * Final and kept across view recreations, which is why onCreateView clears it before
     * refilling.
     */
    private final List<HotelDetailResponse.PlaceTouristDestination> placeTouristDestinations = new LinkedList<>();
    /**
     * Compared against getDuration() / 60: walking destinations are kept at or below this value,
     * driving ones at or above mDrivingThreshold.
     */
    private int mWalkingThreshold = 45;
    private int mDrivingThreshold = 1;
    private CardView mTouristDistance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_detail_address, container, false);
        mMapView = (MapView) view.findViewById(R.id.map);
        mTouristDistance=(CardView)view.findViewById(R.id.tourist_distance);
        mTouristRv=(RecyclerView)view.findViewById(R.id.tourist_info_rv);
        // MapView needs the fragment's saved state forwarded before getMapAsync or any other
        // lifecycle call.
        mMapView.onCreate(savedInstanceState);
        mAddress = (TextView) view.findViewById(R.id.address);
        mServiceLayout = (RelativeLayout) view.findViewById(R.id.service_layout);
        mMapLayout=(CardView)view.findViewById(R.id.map_hotel);


        // The map position comes from the static BaseFragment.hotelDetail, not from the activity's hotelDetail
        // like every other field here.
        mLoc = new LatLng(BaseFragment.hotelDetail.getHotelInfo().getLatitude(), BaseFragment.hotelDetail.getHotelInfo().getLongitude());
        placeName = ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceName();
        // Without this clear, a second onCreateView on the same instance would append the
        // destinations again.
        placeTouristDestinations.clear();
        // An empty source list hides the whole distance card; a non-empty one keeps the card
        // visible even if no entry passes the filters below.
        if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceTouristDestinations().size()!=0) {
            for (int i = 0; i < ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceTouristDestinations().size(); i++) {
                // Example: a walking entry with duration 2700 gives 45 and is kept, while 2760
                // gives 46 and is dropped; travel modes other than walking and driving are never
                // added.
                if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceTouristDestinations().get(i).getDuration() / 60 <=
                        mWalkingThreshold && ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceTouristDestinations().get(i)
                        .getTravelMode().equals("walking")) {
                    placeTouristDestinations.add(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceTouristDestinations().get(i));
                } else if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceTouristDestinations().get(i).getDuration() / 60 >=
                        mDrivingThreshold && ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceTouristDestinations().get(i)
                        .getTravelMode().equals("driving")) {
                    placeTouristDestinations.add(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceTouristDestinations().get(i));
                }
            }
            touristInformationAdapter=new TouristInformationAdapter(getContext(),getActivity(),placeTouristDestinations);
            mTouristRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mTouristRv.setAdapter(touristInformationAdapter);
            mTouristRv.setHasFixedSize(true);
            // With nested scrolling off, the list scrolls with the surrounding page as one block.
            mTouristRv.setNestedScrollingEnabled(false);
        }
        else {
            mTouristDistance.setVisibility(View.GONE);
        }
        // With a detail, the text is the address, then " - ", then the detail, so "A" and "B"
        // become "A - B".
        if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getAddressDetail()!=null){
            mAddress.setText(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getAddress()+" - "+ ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getAddressDetail());
        }
        else {
            mAddress.setText(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getAddress());
        }


        mMapView.onResume();
        try {
            // Exceptions from initialization are only logged, so the map setup below runs either
            // way.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                // Toolbar and all gestures are turned off, so the preview cannot be panned or
                // zoomed by the user.
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.addMarker(new MarkerOptions().position(mLoc).title(placeName));
                // Camera is centred on the same point as the marker at zoom 16.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(mLoc).zoom(16).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Same branching as the card click in onClick: API 23 and above defers to
                        // the activity, older versions open the map screen directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ((HotelDetailActivity) getContext()).initApplication();
                        } else {
                            initialMapFragment();
                        }
                    }
                });
            }
        });

        // The card listener is set whether or not Play services exist; the service layout listener
        // is set only in the fallback branch.
        mMapLayout.setOnClickListener(this);

        if (AppConstants.isGooglePlayServiceAvailable){
            mServiceLayout.setVisibility(View.GONE);
            mMapView.setVisibility(View.VISIBLE);
        }
        else {
            mServiceLayout.setOnClickListener(this);
            mServiceLayout.setVisibility(View.VISIBLE);
            // INVISIBLE hides the map while keeping its size in the layout.
            mMapView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must receive each host lifecycle event: resume after super, pause and destroy
        // before super.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Tied to onDestroyView because the MapView is created in onCreateView, so each created
        // view gets destroyed.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_layout:
                try {
                    // If no app handles the store link, the exception is caught and the tap does
                    // nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en_GB")));
                } catch (ActivityNotFoundException anfe) {

                }
                break;
            case R.id.map_hotel:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((HotelDetailActivity) getContext()).initApplication();
                } else {
                    initialMapFragment();
                }
                break;
        }
    }

    /**
     * Starts the full map screen with the hotel position, the navigation type "hotel" and a title
     * of category name, a space and place name, so category "X" and place "Y" give "X Y".
     */
    private void initialMapFragment(){
        Intent intent = new Intent(getActivity(), MapFragment.class);
        intent.putExtra("Latlng", mLoc);
        intent.putExtra("nav_type", "hotel");
        intent.putExtra("hotel_name", ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getCategoryName() + " " + ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getPlaceName());
        startActivity(intent);
    }
}
