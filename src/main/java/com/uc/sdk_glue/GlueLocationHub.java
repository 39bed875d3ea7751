/*
 * Singleton LocationProvider that forwards location requests to an ILocationManager; init installs
 * a GlueLocationManager and registers the hub with GeolocationService. Each caller listener is
 * wrapped once in a LocationListenerFanout kept in a map keyed by that listener, so removeUpdates
 * can hand the manager the same wrapper it registered. Requests and removals made before a manager
 * is set do nothing.
 */
package com.uc.sdk_glue;

import android.content.Context;
import android.location.LocationListener;

import com.uc.webkit.GeolocationService;
import com.uc.webkit.LocationProvider;
import com.uc.webview.export.extension.ILocationManager;

import java.util.HashMap;

public final class GlueLocationHub implements LocationProvider {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile GlueLocationHub instance = null;
    private ILocationManager locationManager;
    private HashMap wrappers = new HashMap();

    public static GlueLocationHub getInstance() {
        if (instance == null) {
            synchronized (GlueLocationHub.class) {
                if (instance == null) {
                    instance = new GlueLocationHub();
                }
            }
        }
        return instance;
    }

    @Override // com.uc.webkit.LocationProvider
    public final void requestLocationUpdates(String provider, LocationListener listener) {
        if (locationManager != null) {
            // Reusing the stored wrapper means repeated requests for one listener register the
            // same object, which a single removeUpdates later cancels.
            LocationListenerFanout fanout = (LocationListenerFanout) wrappers.get(listener);
            if (fanout == null) {
                wrappers.put(listener, fanout = new LocationListenerFanout(listener));
            }
            // Zero minimum time and distance ask for every update the provider delivers.
            locationManager.requestLocationUpdates(provider, 0L, 0.0f, fanout);
        }
    }

    @Override // com.uc.webkit.LocationProvider
    public final void requestLocationUpdatesWithUrl(String provider, String url, LocationListener listener) {
        if (locationManager != null) {
            LocationListenerFanout fanout = (LocationListenerFanout) wrappers.get(listener);
            if (fanout == null) {
                wrappers.put(listener, fanout = new LocationListenerFanout(listener));
            }
            locationManager.requestLocationUpdatesWithUrl(provider, 0L, 0.0f, fanout, url);
        }
    }

    public final void setLocationManager(ILocationManager manager) {
        locationManager = manager;
        GeolocationService.getInstance().setLocationProvider(this);
    }

    @Override // com.uc.webkit.LocationProvider
    public final void removeUpdates(LocationListener listener) {
        LocationListenerFanout fanout = (LocationListenerFanout) wrappers.get(listener);
        // With no manager set the wrapper stays in the map; once removed, a new request builds a
        // fresh wrapper.
        if (locationManager != null && fanout != null) {
            locationManager.removeUpdates(fanout);
            if (wrappers.containsKey(listener)) {
                wrappers.remove(listener);
            }
        }
    }

    public static void init(Context context) {
        GlueLocationHub.getInstance().setLocationManager(new GlueLocationManager(context));
    }
}
