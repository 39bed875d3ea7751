/*
 * Base for share builders: each instance owns a fresh empty Bundle, and one static CaseSelector
 * made from 11 and 0 is shared by all.
 */
package app.share2;

import android.os.Bundle;

import common.CaseSelector;

public abstract class ShareBuilder {

    final Bundle bundle;

    static {
        DEFAULT_VERSION = new CaseSelector(11, 0);
    }

    ShareBuilder() {
        this.bundle = new Bundle();
    }

    public static final CaseSelector DEFAULT_VERSION;
}
