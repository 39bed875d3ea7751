/*
 * Callback for streamed response data chunks, the response code with headers, and request
 * completion.
 */
package app.netconfig;

import anet.channel.statist.RequestStatistic;

import bytecache.PooledByteArray;

import java.util.Map;

public interface RequestCallback {
    void onDataReceive(PooledByteArray data, boolean complete);
    void onFinish(int resultCode, String message, RequestStatistic stat);
    void onResponseCode(int resultCode, Map headers);
}
