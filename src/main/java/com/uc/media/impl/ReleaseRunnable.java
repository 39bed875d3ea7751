/*
 * TextureListener posts this with a delay; running it calls TextureSurfaceProvider.release on the
 * listener's provider.
 */
package com.uc.media.impl;

final class ReleaseRunnable implements Runnable {

	final TextureListener listener;

	public ReleaseRunnable(TextureListener holdtextureListener) {
		this.listener = holdtextureListener;
	}

	@Override
	public final void run() {
		TextureSurfaceProvider.release(listener.provider);
	}

}
