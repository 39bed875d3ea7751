/*
 * Runnable whose run() simply calls schedule() on the FrameScheduler given at construction.
 */
package com.uc.media.impl;

final class ProviderRunnable implements Runnable {

	final FrameScheduler target;

	public ProviderRunnable(FrameScheduler frameScheduler) {
		this.target = frameScheduler;
	}

	@Override
	public final void run() {
		target.schedule();
	}

}
