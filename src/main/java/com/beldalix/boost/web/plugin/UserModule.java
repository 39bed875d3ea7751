package com.beldalix.boost.web.plugin;

public final class UserModule {
    /**
     * Referencing INSTANCE loads the class, which registers the four user routes once.
     */
    public static final UserModule INSTANCE = new UserModule();

    static {
        WebApiRegister.register("modulecenter://user/info", new User.Info());
        WebApiRegister.register("modulecenter://user/login", new User.Login());
        WebApiRegister.register("modulecenter://user/refresh", new User.Refresh());
        WebApiRegister.register("modulecenter://user/logout", new User.Logout());
    }
}
