package com.beldalix.boost.web.plugin;

public final class RouterModule {
    /**
     * Referencing INSTANCE loads the class. The six router routes are registered then, and not
     * before.
     */
    public static final RouterModule INSTANCE = new RouterModule();

    static {
        WebApiRegister.register("modulecenter://router/open", new Router.Open());
        WebApiRegister.register("modulecenter://router/openWeb", new Router.OpenWeb());
        WebApiRegister.register("modulecenter://router/openUrl", new Router.OpenUrl());
        WebApiRegister.register("modulecenter://router/pop", new Router.Pop());
        WebApiRegister.register("modulecenter://router/registerResult", new Router.RegisterResult());
        WebApiRegister.register("modulecenter://router/openSystemPage", new Router.OpenSystemPage());
    }
}
