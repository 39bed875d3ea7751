/*
 * Delivers snapshot results to a ValueCallback on the Looper of the thread that created the
 * handler, as a Bundle with "succeed" and "bitmap" entries.
 */
package com.uc.sdk_glue.extension;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.ValueCallback;

final class SnapshotHandler extends Handler {
	public SnapshotHandler() {
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			SnapshotMessage msgObj = (SnapshotMessage) msg.obj;
			boolean succeeded = msgObj.succeeded;
			Bitmap bitmap = msgObj.bitmap;
			SnapshotRequestResult result = msgObj.result;
			ValueCallback<Bundle> callback = msgObj.callback;
			// Nothing is sent when there is no callback or the request was cancelled; messages
			// other than 1000 are ignored.
			if (callback != null && !result.requestCanceled()) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("succeed", succeeded);
				bundle.putParcelable("bitmap", bitmap);
				callback.onReceiveValue(bundle);
			}

			break;
		}
	}
}
