/*
 * Surface container backed by a SurfaceView whose holder uses RGBA_8888. It registers one
 * HolderCallback on the holder when the first listener joins and removes it once the last one
 * leaves, so holder events reach every listener.
 */
package com.uc.media.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class SurfaceViewContainer extends SurfaceContainer {

	private HolderCallback callback;

	public SurfaceViewContainer(Context context) {
		super(context, new SurfaceView(context));
		
		SurfaceHolder holder = ((SurfaceView)content).getHolder();
		holder.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public final Bitmap captureFrame(int width, int height) {
		return null;
	}

	@Override
	public final void addListener(SurfaceListener listener) {
		callbacks.add(listener);
		
		// Only the move to exactly one listener registers the callback; adding the same listener
		// twice leaves the size unchanged.
		if (callbacks.size() == 1) {
			if (callback == null) callback = new HolderCallback(this);
			((SurfaceView)content).getHolder().addCallback(callback);
		}
	}

	@Override
	public final void removeListener(SurfaceListener listener) {
		callbacks.remove(listener);
		if (callbacks.isEmpty()) {
			((SurfaceView)content).getHolder().removeCallback(callback);
			callback = null;
		}
	}

	@Override
	public final void stop() {
	}
}
