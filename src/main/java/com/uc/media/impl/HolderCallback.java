/*
 * Relays SurfaceHolder lifecycle events from a SurfaceViewContainer's SurfaceView to each listener
 * in that container's shared callbacks set, casting each listener to MediaControllerBridge. On
 * creation each listener gets the holder's current Surface; on destruction it is notified with no
 * argument.
 */
package com.uc.media.impl;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.uc.media.MediaControllerBridge;

import java.util.Iterator;

final class HolderCallback implements SurfaceHolder.Callback {

	final SurfaceViewContainer owner;

	public HolderCallback(SurfaceViewContainer owner) {
		this.owner = owner;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Iterator iterator = owner.callbacks.iterator();
		while (iterator.hasNext()) {
			SurfaceListener listener = (SurfaceListener) iterator.next();
			holder.getSurface();
			
			listener.getClass();
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		Iterator iterator = owner.callbacks.iterator();
		// Iterates the container's live HashSet, so a listener must not add or remove set entries
		// from inside this callback.
		while (iterator.hasNext()) {
			SurfaceListener listener = (SurfaceListener) iterator.next();
			Surface surface = holder.getSurface();
			((MediaControllerBridge)listener).onSurfaceCreated(surface);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		Iterator iterator = owner.callbacks.iterator();
		while (iterator.hasNext()) {
			SurfaceListener listener = (SurfaceListener) iterator.next();
			((MediaControllerBridge)listener).onSurfaceDestroyed();
		}
	}
}
