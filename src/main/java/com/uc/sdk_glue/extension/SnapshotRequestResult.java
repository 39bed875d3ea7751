/*
 * Tracks whether one snapshot request was cancelled or succeeded; both flags start false, and
 * SnapshotHandler checks the cancel flag before calling back.
 */
package com.uc.sdk_glue.extension;

import com.uc.webview.internal.interfaces.ISnapshotRequestResult;

final class SnapshotRequestResult implements ISnapshotRequestResult {
	private boolean canceled = false;
	private boolean succeeded = false;
	
	private SnapshotRequestResult() {
	}
	
	public final void setSucceeded(boolean succeeded) {
		this.succeeded = succeeded;
	}
	
	@Override
	public final void cancelRequest() {
		// Cancelling is one-way; nothing resets the flag.
		canceled = true;
	}
	
	@Override
	public final boolean requestCanceled() {
		return canceled;
	}
	
	@Override
	public final boolean requestSucceed() {
		return succeeded;
	}

	public SnapshotRequestResult(int i) {
		this();
	}
}
