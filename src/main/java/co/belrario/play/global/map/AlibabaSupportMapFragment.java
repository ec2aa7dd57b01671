/*
 * Map fragment that stacks a CustomMapView over the standard map view and passes map loading and
 * route drawing on to that overlay.
 */
package co.belrario.play.global.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class AlibabaSupportMapFragment extends SupportMapFragment {
    public View supportView;
    public FrameLayout container;
    public CustomMapView mapView;

    /**
     * Adding mapView after supportView puts it on top inside the FrameLayout. getActivity() must
     * be non-null when this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        supportView = super.onCreateView(inflater, parent, savedInstanceState);
        mapView = new CustomMapView(getActivity().getApplicationContext());
        container = new FrameLayout(getActivity().getApplicationContext());
        container.addView(supportView);
        container.addView(mapView);
        return container;
    }

    /**
     * Returns the inner map view, not the container that onCreateView returned.
     */
    @Override
    public View getView() {
        return supportView;
    }

    /**
     * mapView exists only after onCreateView, so this method and showRoute must not be called
     * earlier.
     */
    public void loadMap(com.google.android.gms.maps.c_2 gmap) {
        mapView.loadMap(gmap);
    }

    public void showRoute(List<LatLng> routes, com.google.android.gms.maps.c_2 gmap, CustomMapView.MapDrawStyle mapDrawStyle) {
        mapView.showRoute(routes, gmap, mapDrawStyle);
    }
}
