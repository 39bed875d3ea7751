/*
 * Declares the client telemetry feature at version 1 as the sole entry of the feature array.
 */
package app.telemetry;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {
    public static final Feature CLIENT_TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1);
    public static final Feature[] FEATURES = {CLIENT_TELEMETRY_FEATURE};
}
