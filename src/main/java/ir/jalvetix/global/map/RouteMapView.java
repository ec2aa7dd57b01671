package ir.jalvetix.global.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer over the map that draws a route through its points, placed where the map shows them;
 * it is drawn again whenever the map's camera moves.
 */
public class RouteMapView extends View {

    /** How a route is drawn: PATH joins its points in order with a line. */
    public enum RouteCallback {
        PATH
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<LatLng> points = new ArrayList<>();
    private GoogleMap map;

    public RouteMapView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setMap(GoogleMap map) {
        this.map = map;
        map.setOnCameraMoveListener(this::invalidate);
    }

    public void drawRoute(List<LatLng> latLngList, GoogleMap map, RouteCallback callback) {
        this.map = map;
        points = latLngList == null ? new ArrayList<LatLng>() : new ArrayList<>(latLngList);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null || points.size() < 2)
            return;
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            Point point = map.getProjection().toScreenLocation(points.get(i));
            if (i == 0)
                path.moveTo(point.x, point.y);
            else
                path.lineTo(point.x, point.y);
        }
        canvas.drawPath(path, paint);
    }
}
