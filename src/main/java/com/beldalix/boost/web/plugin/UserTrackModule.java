package com.beldalix.boost.web.plugin;

public final class UserTrackModule {
    public static final UserTrackModule INSTANCE = new UserTrackModule();

    static {
        // These paths use the ut prefix, not usertrack, and register once when the class loads.
        WebApiRegister.register("modulecenter://ut/pageUpdate", new UserTrack.PageUpdate());
        WebApiRegister.register("modulecenter://ut/pageEvent", new UserTrack.PageEvent());
        WebApiRegister.register("modulecenter://ut/gaEvent", new UserTrack.GaEvent());
    }
}
