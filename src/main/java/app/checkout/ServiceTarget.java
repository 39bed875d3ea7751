/*
 * Plain holder pairing a name with a package name and an enabled flag; the two-argument
 * constructor sets the package name to a fixed constant.
 */
package app.checkout;

public final class ServiceTarget {
    public boolean enabled;
    public String name;
    public String packageName;

    public ServiceTarget(String name, String packageName, boolean enabled) {
        this.name = name;
        this.packageName = packageName;
        this.enabled = enabled;
    }

    public ServiceTarget(boolean enabled, String name) {
        this.packageName = "com.google.android.gms";
        this.name = name;
        this.enabled = enabled;
    }

    public ServiceTarget() {}
}
