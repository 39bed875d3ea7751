package com.beldalix.boost.web.plugin;

public final class PageModule {
    /**
     * Referencing INSTANCE loads the class, which registers the five page routes once.
     */
    public static final PageModule INSTANCE = new PageModule();

    static {
        WebApiRegister.register("modulecenter://page/renderReceipt", new Page.RenderReceipt());
        WebApiRegister.register("modulecenter://page/heartbeatRsp", new Page.HeartbeatRsp());
        WebApiRegister.register("modulecenter://page/takeDomScreenshot", new Page.TakeDomScreenshot());
        WebApiRegister.register("modulecenter://page/lifecycleState", new Page.LifecycleState());
        WebApiRegister.register("modulecenter://page/setPageBack", new Page.SetPageBack());
    }
}
