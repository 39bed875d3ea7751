package com.beldalix.boost.web.plugin;

public final class EnvModule {
    /**
     * Referencing INSTANCE loads the class and runs both env registrations once.
     */
    public static final EnvModule INSTANCE = new EnvModule();

    static {
        WebApiRegister.register("modulecenter://env/googlemap/apikey", new Env.GoogleMapApiKey());
        WebApiRegister.register("modulecenter://env/os", new Env.Os());
    }
}
