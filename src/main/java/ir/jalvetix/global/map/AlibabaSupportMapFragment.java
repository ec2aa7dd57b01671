/*
 * Wraps the map fragment's view in a FrameLayout and stacks a RouteMapView above it, so routes can
 * be drawn over the map. The route layer must get the GoogleMap, either directly or through
 * getMapAsync, before drawRoute is used. All of this needs onCreateView to have run first.
 */
package ir.jalvetix.global.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class AlibabaSupportMapFragment extends SupportMapFragment {
    public View mapView;
    public RouteMapView routeView;
    public FrameLayout container;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Kept in its own field because getView returns this inner view, not the container.
        mapView = super.onCreateView(layoutInflater, viewGroup, bundle);
        routeView = new RouteMapView(getActivity().getApplicationContext());
        container = new FrameLayout(getActivity().getApplicationContext());
        container.addView(mapView);
        // Added after the map so it sits on top in the FrameLayout's drawing order.
        container.addView(routeView);
        return container;
    }

    // Returns the map's own view rather than the wrapping container
    @Override
    public View getView() {
        // Null until onCreateView has run.
        return mapView;
    }

    public void setMapListener(GoogleMap map) {
        routeView.setMap(map);
    }

    /** Loads the map, gives it to the route layer, then hands it on to the listener. */
    public void setMapListener(final OnMapReadyCallback listener) {
        getMapAsync(map -> {
            setMapListener(map);
            listener.onMapReady(map);
        });
    }

    public void drawRoute(List<LatLng> latLngList, GoogleMap map, RouteMapView.RouteCallback callback) {
        routeView.drawRoute(latLngList, map, callback);
    }
}
