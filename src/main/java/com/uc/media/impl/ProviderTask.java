/*
 * Wraps a FrameScheduler so that running this task calls its schedule() method.
 */
package com.uc.media.impl;

final class ProviderTask implements Runnable {

	final FrameScheduler target;

	public ProviderTask(FrameScheduler frameScheduler) {
		this.target = frameScheduler;
	}

	@Override
	public final void run() {
		target.schedule();
	}

}
