/*
 * Bridges TextureView SurfaceTexture events to the listeners held by a TextureSurfaceProvider,
 * casting each listener to MediaControllerBridge. When a texture becomes available, it is wrapped
 * in Surface objects for the provider and for each listener. On destruction, listeners are
 * notified and the texture is queued in the provider's pending list, with a ReleaseRunnable posted
 * on the provider's handler to release it 3 seconds later.
 */
package com.uc.media.impl;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.uc.media.MediaControllerBridge;

import java.util.Iterator;

final class TextureListener implements TextureView.SurfaceTextureListener {
	final TextureSurfaceProvider provider;

	public TextureListener(TextureSurfaceProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		provider.surface = new Surface(texture);
		com.uc.media.util.Logger2.log("mediaperf", "SurfaceProvider::onSurfaceTextureAvailable " + texture);
		Iterator iterator = provider.callbacks.iterator();
		while (iterator.hasNext()) {
			SurfaceListener listener = (SurfaceListener) iterator.next();
            // Each listener gets its own Surface wrapping the same texture, separate from the one
            // stored in provider.surface.
            Surface surface = new Surface(texture);
			((MediaControllerBridge)listener).onSurfaceCreated(surface);
		}
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
	    com.uc.media.util.Logger2.log("mediaperf", "SurfaceProvider::onSurfaceTextureDestroyed " + texture);
	    Iterator iterator = provider.callbacks.iterator();
	    while (iterator.hasNext()) {
	    	SurfaceListener listener = (SurfaceListener) iterator.next();
	    	((MediaControllerBridge)listener).onSurfaceDestroyed();
	    }
		
	    // keep the texture for a while and release it later
	    if (provider.handler == null) {
	        // The handler is created lazily on the looper of the thread delivering this callback,
	        // then reused.
	        provider.handler = new Handler(Looper.myLooper());
	    }
    	TextureSurfaceProvider.pendingTextures(provider).add(texture);
	    // A second destruction within the delay cancels the pending release and posts it again, so
	    // one release runs 3000 ms after the latest destruction.
	    if (TextureSurfaceProvider.releaseTask(provider) != null) {
	        provider.handler.removeCallbacks(TextureSurfaceProvider.releaseTask(provider));
	    } else {
	        TextureSurfaceProvider.setReleaseTask(provider, new ReleaseRunnable(this));
	    }
	    provider.handler.postDelayed(TextureSurfaceProvider.releaseTask(provider), 3000L);
	    
		// Returning false tells TextureView not to release the SurfaceTexture itself, leaving it
		// in the pending list.
		return false;
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	    com.uc.media.LogUtil.log(new StringBuilder().append("onSurfaceTextureSizeChanged ").append(texture).append(" ")
	            .append(width).append("x"), height, "mediaperf");
		Iterator iterator = provider.callbacks.iterator();
		while (iterator.hasNext()) {
			SurfaceListener listener = (SurfaceListener) iterator.next();
			Surface surface = provider.surface;
			
			listener.getClass();
		}
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
		Iterator iterator = provider.callbacks.iterator();
		while (iterator.hasNext()) {
			SurfaceListener listener = (SurfaceListener) iterator.next();
			((MediaControllerBridge)listener).onSurfaceUpdated();
		}
	}
}
