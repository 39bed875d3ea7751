/*
 * Adapts the system LocationManager to ILocationManager; each method does nothing when the
 * location service could not be obtained.
 */
package com.uc.sdk_glue;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.uc.webview.export.extension.ILocationManager;

public final class GlueLocationManager implements ILocationManager {
    private final LocationManager locationManager;

    public GlueLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override // com.uc.webview.export.extension.ILocationManager
    public final void removeUpdates(LocationListener listener) {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    @Override // com.uc.webview.export.extension.ILocationManager
    public final void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
        if (locationManager != null) {
            // If the provider request throws, it retries by Criteria on the main Looper, asking
            // for fine accuracy for the GPS provider and ignoring the passed time and distance; a
            // failure in the retry is not caught.
            try {
                locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
            } catch (Throwable ignored) {
                Criteria criteria = new Criteria();
                if (LocationManager.GPS_PROVIDER.equals(provider)) criteria.setAccuracy(1);
                locationManager.requestLocationUpdates(0L, 0.0f, criteria, listener, Looper.getMainLooper());
            }
        }
    }

    @Override // com.uc.webview.export.extension.ILocationManager
    public final void requestLocationUpdatesWithUrl(String provider, long minTime, float minDistance, LocationListener listener, String url) {
        // The url is not passed on, so this behaves exactly like requestLocationUpdates.
        requestLocationUpdates(provider, minTime, minDistance, listener);
    }
}
