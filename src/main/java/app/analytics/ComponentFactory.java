/*
 * Supplies components by passing the given WebPageRenderer to the Firebase analytics connector
 * registrar's component lambda; INSTANCE is a shared stateless instance.
 */
package app.analytics;

import app.components.ComponentCreator;

import com.alipay.plus.webview.render.page.WebPageRenderer;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

public final class ComponentFactory implements ComponentCreator {
    public static final ComponentFactory INSTANCE = new ComponentFactory();

    @Override
    public final Object createComponent(WebPageRenderer container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
