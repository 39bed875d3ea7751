/*
 * Supplies the MTOP SDK log level from the client's environment, picking one of two level strings
 * by whether it is the main process.
 */
package com.beldalix.basics.net;

import mtopsdk.common.log.LogAdapter;

public final class MtopLogAdapter implements LogAdapter {

    /**
     * Read on each getLogLevel call, so the level follows the client's current environment.
     */
    public final MtopNetworkClient client;

    public MtopLogAdapter(MtopNetworkClient mtopNetworkClient) {
        this.client = mtopNetworkClient;
    }

    /**
     * Only env.isMainProcess() selects which of the two level strings is used.
     */
    public final String getLogLevel() {
        return this.client.getEnv().isMainProcess() ? "1" : "16";
    }

    public final void printLog(int level, String tag, String msg, Throwable throwable) {
    }

    public final void traceLog(String tag, String msg) {
    }
}
