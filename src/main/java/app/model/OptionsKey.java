/*
 * API options with no fields: every instance equals every other, and the hash depends only on the
 * class, so all instances act as one key.
 */
package app.model;

import java.util.Arrays;

public final class OptionsKey implements com.google.android.gms.common.api.Api.ApiOptions {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof OptionsKey;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{OptionsKey.class});
    }
}
