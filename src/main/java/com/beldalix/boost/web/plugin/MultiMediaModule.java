package com.beldalix.boost.web.plugin;

public final class MultiMediaModule {
    /**
     * Referencing INSTANCE runs this block once. The V2 routes are separate entries, so select and
     * capture stay registered too.
     */
    public static final MultiMediaModule INSTANCE = new MultiMediaModule();
    static {
        WebApiRegister.register("modulecenter://multimedia/select", new MultiMedia.Select());
        WebApiRegister.register("modulecenter://multimedia/selectV2", new MultiMedia.SelectV2());
        WebApiRegister.register("modulecenter://multimedia/capture", new MultiMedia.Capture());
        WebApiRegister.register("modulecenter://multimedia/captureV2", new MultiMedia.CaptureV2());
        WebApiRegister.register("modulecenter://multimedia/upload", new MultiMedia.Upload());
    }
}
