// Stand-in for the maps renderer of Google Play services: the device's maps module, which the maps
// library loads at run time and which a device without Play services (Robolectric's) lacks, so no
// map ever becomes ready. install() hands the library a renderer that draws no tiles: each map is
// ready at once and keeps what the app adds to it (markers, lines …) in `drawn`; a marker keeps
// its place; the camera stays over (0, 0), zoomed out; a MapView shows an empty view. A test installs it
// as part of its device, and takes it out after.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.os.IInterface;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapsRendererStandIn implements InvocationHandler {

    /** The options of each marker, line and shape the app has added to a map, in order. */
    public static final List<Object> drawn = new CopyOnWriteArrayList<>();

    public static void install() {
        drawn.clear();
        setRenderer(proxy(zzf.class));
    }

    /** Takes the renderer out again (a device without Play services). */
    public static void uninstall() {
        setRenderer(null);
    }

    private static void setRenderer(Object renderer) {
        try {
            Field creator = zzca.class.getDeclaredField("zzc");
            creator.setAccessible(true);
            creator.set(null, renderer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The options a marker was added with (its place moves with setPosition); null for other parts. */
    private MarkerOptions marker;
    /** A MapView's view, in the context the view was made for; null for other parts. */
    private FrameLayout view;

    private static Object proxy(Class<?> type) {
        return proxy(type, null);
    }

    private static Object proxy(Class<?> type, MarkerOptions marker) {
        MapsRendererStandIn handler = new MapsRendererStandIn();
        handler.marker = marker;
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    @Override
    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
        Class<?> returns = method.getReturnType();
        switch (method.getName()) {
            case "equals":
                return self == args[0];
            case "hashCode":
                return System.identityHashCode(self);
            case "getMapAsync":
                ((zzar) args[0]).zzb((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class));
                return null;
            case "onCreateView":
                return ObjectWrapper.wrap(new FrameLayout(((LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0])).getContext()));
            case "getView":
                return ObjectWrapper.wrap(view);
        }
        if (returns == IMapViewDelegate.class) {
            MapsRendererStandIn handler = new MapsRendererStandIn();
            handler.view = new FrameLayout((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            return Proxy.newProxyInstance(returns.getClassLoader(), new Class<?>[] {returns}, handler);
        }
        if (method.getName().startsWith("add")) {
            drawn.add(args[0]);
            if (args[0] instanceof MarkerOptions)
                return proxy(returns, (MarkerOptions) args[0]);
        }
        if (marker != null && returns == LatLng.class) {
            // the marker's place (its delegate's members have short names: told apart by type)
            return marker.getPosition();
        }
        if (marker != null && args != null && args.length == 1 && args[0] instanceof LatLng) {
            marker.position((LatLng) args[0]);
            return null;
        }
        if (returns == IObjectWrapper.class) {
            // a camera update or an icon: kept as what it was made from
            return ObjectWrapper.wrap(args == null ? null : args[0]);
        }
        if (IInterface.class.isAssignableFrom(returns)) {
            return proxy(returns);
        }
        if (returns == CameraPosition.class) {
            // a camera that has not moved: over (0, 0), zoomed out
            return CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);
        }
        if (returns == boolean.class) {
            return false;
        }
        if (returns == int.class) {
            return 0;
        }
        if (returns == float.class) {
            return 0f;
        }
        return returns == String.class ? method.getDeclaringClass().getSimpleName() : null;
    }
}
