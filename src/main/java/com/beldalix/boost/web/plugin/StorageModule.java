package com.beldalix.boost.web.plugin;

public final class StorageModule {
    /**
     * Referencing INSTANCE loads the class, which registers the set, get and remove routes once.
     */
    public static final StorageModule INSTANCE = new StorageModule();

    static {
        WebApiRegister.register("modulecenter://storage/set", new Storage.Set());
        WebApiRegister.register("modulecenter://storage/get", new Storage.Get());
        WebApiRegister.register("modulecenter://storage/remove", new Storage.Remove());
    }
}
