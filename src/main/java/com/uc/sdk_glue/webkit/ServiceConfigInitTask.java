/*
 * Runnable whose only work is calling ServiceConfig.ensureState when run.
 */
package com.uc.sdk_glue.webkit;

import com.uc.proc.ServiceConfig;

final class ServiceConfigInitTask implements Runnable {
    @Override
    public final void run() {
        ServiceConfig.ensureState();
    }

    public ServiceConfigInitTask() {}
}
