package app.checkout;

public final class ServiceTarget {
    public boolean enabled;
    public String name;
    public String packageName;

    public ServiceTarget(String str, String str2, boolean z) {
        this.name = str;
        this.packageName = str2;
        this.enabled = z;
    }

    /**
     * Fixes the package to com.google.android.gms.
     */
    public ServiceTarget(boolean z, String str) {
        this.packageName = "com.google.android.gms";
        this.name = str;
        this.enabled = z;
    }

    public ServiceTarget() {}
}
