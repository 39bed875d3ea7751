package com.beldalix.boost.web.plugin;

public final class OSModule {
    /**
     * Referencing INSTANCE loads the class, and the static block then registers all eight os
     * routes exactly once.
     */
    public static final OSModule INSTANCE = new OSModule();

    static {
        WebApiRegister.register("modulecenter://os/intent", new OS.Intent());
        WebApiRegister.register("modulecenter://os/broadcast", new OS.Broadcast());
        WebApiRegister.register("modulecenter://os/receive", new OS.Receive());
        WebApiRegister.register("modulecenter://os/callMap", new OS.CallMap());
        WebApiRegister.register("modulecenter://os/writeClipboard", new OS.WriteClipboard());
        WebApiRegister.register("modulecenter://os/readClipboard", new OS.ReadClipboard());
        WebApiRegister.register("modulecenter://os/ensureNotificationPermission", new OS.EnsureNotificationPermission());
        WebApiRegister.register("modulecenter://os/getNotificationSettings", new OS.GetNotificationSettings());
    }
}
