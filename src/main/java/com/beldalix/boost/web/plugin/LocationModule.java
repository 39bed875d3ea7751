package com.beldalix.boost.web.plugin;

public final class LocationModule {
    /**
     * Referencing INSTANCE loads the class, which registers the location route once.
     */
    public static final LocationModule INSTANCE = new LocationModule();

    static {
        WebApiRegister.register("modulecenter://location/get", new Location.GetLocation());
    }
}
