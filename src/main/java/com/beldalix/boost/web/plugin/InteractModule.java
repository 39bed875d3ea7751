package com.beldalix.boost.web.plugin;

public final class InteractModule {
    /**
     * Referencing INSTANCE loads the class, which registers the vibrate route once.
     */
    public static final InteractModule INSTANCE = new InteractModule();

    static {
        WebApiRegister.register("modulecenter://interact/vibrate", new Interact.Vibrate());
    }
}
