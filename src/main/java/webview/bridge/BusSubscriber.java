/*
 * Adapts a WebView to the bus. It reports the action names and group key given at construction,
 * and forwards each handled message to the page as a busPublish event through BridgeManager.
 */
package webview.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import app.bus.BusMessageHandler;
import app.shared.MultiHolder;
import app.jsbridge.BridgeManager;

import app.bus.BusMessage;

import java.lang.ref.WeakReference;

/**
 * H5 Bus 注册
 */
public
final class BusSubscriber extends app.bus.BusSubscriber {

    public final String[] actionNames;

    public final String name;

    /**
     * The weak reference lets the page be collected even while the subscriber is still registered.
     */
    public final WeakReference webViewRef;

    public BusSubscriber(WebView webView, String[] actionNames, String name) {
        this.actionNames = actionNames;
        this.name = name;
        this.webViewRef = new WeakReference(webView);
    }

    @Override
    public final String[] getActionNames() {
        return this.actionNames;
    }

    @Override
    public final String getGroupKey() {
        String groupKey = this.name;
        if (TextUtils.isEmpty(groupKey)) {
            // A null or empty name falls back to the "Web" group.
            groupKey = "Web";
        }
        return groupKey;
    }

    @Override
    public final BusMessage handleMessage(MultiHolder multiHolder, BusMessage bridgeResult) {
        // If the WebView has been collected, the message is dropped without any event.
        WebView webView = (WebView) this.webViewRef.get();
        if (webView != null) {
            BridgeManager manager = BridgeManager.getInstance();
            String json = bridgeResult.i().toString();
            BusMessageHandler busMessageHandler = new BusMessageHandler(multiHolder);
            manager.sendEvent(webView, "busPublish", json, busMessageHandler);
        }
        // Returns null in every case; the holder is passed to sendEvent wrapped in a
        // BusMessageHandler instead.
        return null;
    }
}
