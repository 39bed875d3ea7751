/*
 * Singleton that bridges the public service-worker API to the engine's controller. Each call
 * fetches the factory provider from WebViewProviderHolder, casts it to
 * WebViewChromiumFactoryProvider and reaches its service-worker controller. Settings come back in
 * a new adapter on every call, and a client is wrapped before it is registered.
 */
package com.uc.sdk_glue.webkit;

import com.uc.aosp.android.webkit.WebViewProviderHolder;
import com.uc.webkit.impl.ServiceWorkerSettingsImpl;
import com.uc.webkit.impl.WebViewChromiumFactoryProvider;
import com.uc.webview.export.ServiceWorkerClient;
import com.uc.webview.export.ServiceWorkerWebSettings;
import com.uc.webview.internal.interfaces.IServiceWorkerController;

public final class ServiceWorkerControllerAdapter implements IServiceWorkerController {
  private static final ServiceWorkerControllerAdapter INSTANCE = new ServiceWorkerControllerAdapter();

  /**
   * INSTANCE is built eagerly at class load, so every caller gets the same object and the lock
   * creates nothing.
   */
  public static synchronized ServiceWorkerControllerAdapter getInstance() {
    return INSTANCE;
  }

  private ServiceWorkerControllerAdapter() { }

  /**
   * Returns the web settings for service workers.
   */
  @Override
  public final ServiceWorkerWebSettings getServiceWorkerWebSettings() {
    // The cast requires the installed factory provider to be a WebViewChromiumFactoryProvider; any
    // other provider throws ClassCastException here.
    ServiceWorkerSettingsImpl impl = ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getFactoryProvider()).getServiceWorkerController().getServiceWorkerWebSettings();
    return new ServiceWorkerWebSettingsAdapter(impl);
  }

  /**
   * Sets the ServiceWorkerClient for handling service workers specific contents.
   */
  @Override
  public final void setServiceWorkerClient(ServiceWorkerClient client) {
    // A new adapter is made for each call, so passing the same client twice registers two distinct
    // wrappers.
    ServiceWorkerClientAdapter adapter = new ServiceWorkerClientAdapter(client);
    ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getFactoryProvider()).getServiceWorkerController().setServiceWorkerClient(adapter);
  }
}
