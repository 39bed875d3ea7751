/*
 * Callback for received frame data slices and frame-level errors with a retry hint.
 */
package app.netconfig;

import app.transport.ResponseFrame;

public interface DataListener {
    public void onDataReceive(ResponseFrame frame, byte[] data, int offset, int length);
    public void onException(int frameId, int errorCode, boolean retry, String message);
}
