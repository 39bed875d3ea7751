package com.beldalix.boost.web.plugin;

public final class UIModule {
    /**
     * Referencing INSTANCE loads the class, which registers the three ui routes once.
     */
    public static final UIModule INSTANCE = new UIModule();

    static {
        WebApiRegister.register("modulecenter://ui/toast", new UI.Toast());
        WebApiRegister.register("modulecenter://ui/setSoftKeyboardVisible", new UI.SetSoftKeyboardVisible());
        WebApiRegister.register("modulecenter://ui/injectClickEvent", new UI.InjectClickEvent());
    }
}
