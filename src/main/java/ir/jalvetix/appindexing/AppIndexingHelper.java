/*
 * Turns the data URI of the activity's launching intent into search requests. The last path
 * segment, split on hyphens, gives the origin and destination codes, and the query values give the
 * dates. Domestic flight and train parsing return null when the link has no usable route, so
 * callers must handle that. The international path does not parse the link and forwards it
 * unchanged to the results screen.
 */
package ir.jalvetix.appindexing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ir.jalvetix.internationalflight.activity.InternationalFlightListActivity;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.train.model.SearchTrainRequest;

/**
 * Reads a search from the web link the app was opened with: /flights/THR-MHD, /train/THR-MHD and
 * /international/IKA-IST, with the date in the "departing" query value (and "returning" for a
 * round trip).
 */
public class AppIndexingHelper {

    /**
     * Returns null when there is no URI, no path segment or fewer than two hyphen-separated parts;
     * for example, THR-MHD gives {THR, MHD}. Extra parts are kept, but callers read only the first
     * two.
     */
    private static String[] route(Activity activity) {
        Uri data = activity.getIntent().getData();
        String segment = data == null ? null : data.getLastPathSegment();
        String[] route = segment == null ? null : segment.split("-");
        return route == null || route.length < 2 ? null : route;
    }

    /**
     * The code serves as both domain code and display name, because the link carries only codes.
     */
    private static ResponseCity.Result city(String code) {
        ResponseCity.Result city = new ResponseCity.Result();
        city.setDomainCode(code);
        city.setName(code);
        return city;
    }

    /**
     * Assumes the URI is non-null, which holds because each caller checks route first. A missing
     * value becomes an empty string.
     */
    private static String query(Activity activity, String name) {
        String value = activity.getIntent().getData().getQueryParameter(name);
        return value == null ? "" : value;
    }

    public static DomesticFlightSearchRequestModel parseFlightSearch(Activity activity) {
        String[] route = route(activity);
        if (route == null) return null;
        DomesticFlightSearchRequestModel request = new DomesticFlightSearchRequestModel();
        request.setOrigin(city(route[0]));
        request.setDestination(city(route[1]));
        request.setDepartureDate(query(activity, "departing"));
        request.setReturnDate(query(activity, "returning"));
        // A round trip is inferred from a non-empty returning value, so a link without returning
        // is one-way.
        request.setTwoWay(!request.getReturnDate().isEmpty());
        return request;
    }

    public static SearchTrainRequest parseTrainSearch(Activity activity) {
        String[] route = route(activity);
        if (route == null) return null;
        SearchTrainRequest request = new SearchTrainRequest();
        request.setOrigin(route[0]);
        request.setDestination(route[1]);
        request.setFromShowName(route[0]);
        request.setToShowName(route[1]);
        request.setDepartureDate(query(activity, "departing"));
        request.setReturnDate(query(activity, "returning"));
        request.setReturn(!request.getReturnDate().isEmpty());
        request.setPassengers("1");
        return request;
    }

    /** Opens the international flight results for the link's route and dates. */
    public static void openInternationalSearch(Activity activity) {
        Uri link = activity.getIntent().getData();
        activity.startActivity(new Intent(activity, InternationalFlightListActivity.class).setData(link));
    }
}
