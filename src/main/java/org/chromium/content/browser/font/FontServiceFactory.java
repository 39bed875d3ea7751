/*
 * Gives out one shared f_2, built on the first call to a from a0_2.c() and 0.
 */
package org.chromium.content.browser.font;

import org.chromium.base.a0_2;
import org.chromium.mojo.bindings.x_2;

public final class FontServiceFactory implements org.chromium.services.service_manager.a {
    private static f_2 instance;

    @Override // org.chromium.services.service_manager.a
    public x_2 a() {
        // Later calls return the same cached instance.
        if (instance == null) {
            instance = new f_2(a0_2.c(), 0);
        }
        return instance;
    }
}
