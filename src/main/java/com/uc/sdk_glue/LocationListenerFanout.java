/*
 * LocationListener that relays each callback, with its arguments unchanged, to the listeners in
 * its list in insertion order. Only the constructor adds to that list, so it holds the given
 * listener or, for null, nothing, in which case every callback returns without effect.
 */
package com.uc.sdk_glue;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.ArrayList;

final class LocationListenerFanout implements LocationListener {
    /**
     * Raw list read back as LocationListener through unchecked casts in each callback.
     */
    private ArrayList listeners = new ArrayList();

    public LocationListenerFanout(LocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        // A null location is dropped rather than passed to the listeners.
        if (location != null && !listeners.isEmpty()) {
            for (LocationListener listener : (ArrayList<LocationListener>) listeners) {
                listener.onLocationChanged(location);
            }
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String provider) {
        if (listeners.isEmpty()) {
            return;
        }
        for (LocationListener listener : (ArrayList<LocationListener>) listeners) {
            listener.onProviderDisabled(provider);
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String provider) {
        if (listeners.isEmpty()) {
            return;
        }
        for (LocationListener listener : (ArrayList<LocationListener>) listeners) {
            listener.onProviderEnabled(provider);
        }
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        if (listeners.isEmpty()) {
            return;
        }
        for (LocationListener listener : (ArrayList<LocationListener>) listeners) {
            listener.onStatusChanged(provider, status, extras);
        }
    }
}
