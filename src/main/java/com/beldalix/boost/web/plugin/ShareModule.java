package com.beldalix.boost.web.plugin;

public final class ShareModule {
    /**
     * Referencing INSTANCE loads the class, which registers both share routes once.
     */
    public static final ShareModule INSTANCE = new ShareModule();

    static {
        WebApiRegister.register("modulecenter://share/facebook", new Share.Facebook());
        WebApiRegister.register("modulecenter://share/instagram", new Share.Instagram());
    }
}
