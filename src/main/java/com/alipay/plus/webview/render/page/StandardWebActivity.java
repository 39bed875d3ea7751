/*
 * Hosts a web page in an activity. onCreate reads the launch extras into a RenderBundle and
 * inflates the layout; when a URL is present it builds a WebPageRenderer whose holder supplies the
 * WebView. The title and progress methods act on the title bar and fragment views only when those
 * exist. Lifecycle callbacks post events through EventManager tagged with the WebView's instance
 * id, and forward resume, pause and back to the bridge when the page registered for them.
 * onDestroy unregisters the WebView from the bus, the bridge and the renderer state, and destroys
 * it.
 */
package com.alipay.plus.webview.render.page;

import titlebar.TitleBar;

import logging.Logger2;

import web.activity.BackPressedCallback;
import web.activity.LogOnlyCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;


import app.bus.BusManager;
import bus.BusSubscriber;
import app.container.StandardContainerFragment;
import app.media.fetch.CompositeHolder;

import com.alipay.ams.component.orientation.ScreenOrientation;

import nativeweb.NativeWebFragment;
import model.RenderBundle;
import services.EventBridgeService;
import services.PopupController;
import locator.ServiceLocator;
import listeners.ListenerHolder;
import events.EventManager;
import bridge.BridgeManager;
import subscribers.WebViewSubscriber;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class StandardWebActivity extends Activity implements TitleBar {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Always assigned in onCreate, even when there are no extras, before any early return;
     * onResume reads its url and would fail if it were never set.
     */
    public RenderBundle renderBundle;

    /**
     * Taken from the renderer's holder in onCreate. It stays null when the url or originUrl extra
     * is empty, and clearReferences nulls it again.
     */
    public WebView webView;

    public ViewGroup titleBarContainer;
    public TextView titleView;
    public StandardContainerFragment webFragment;
    public WebPageRenderer renderer;
    /**
     * Read at the end of onCreate: when true, the status bar turns white with dark icons.
     * Subclasses must change it before calling super.onCreate.
     */
    public boolean statusBarEnabled = true;
    public WebViewHolder webViewHolder;

    /**
     * Posts a lifecycle event carrying this page's instance id, but only when an
     * EventBridgeService is registered. A null id leaves the key out, since JSONObject.put with a
     * null value removes the mapping.
     */
    public final void dispatchEvent(String eventName) {
        if (ServiceLocator.get(EventBridgeService.class) != null) {
            EventBridgeService eventBridgeService = (EventBridgeService) ServiceLocator.get(EventBridgeService.class);
            JSONObject object = new JSONObject();
            try {
                object.put("webViewInstanceId", getInstanceId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventManager.getInstance().postEvent(object, eventName);
        }
    }

    /**
     * A forced call always replaces the title. An unforced one writes only while the view is
     * empty, so the first title sticks: unforced "A" then unforced "B" leaves "A" showing.
     */
    @Override
    public final void setTitle(String title, boolean force) {
        if (this.titleView != null) {
            if (force) {
                this.titleView.setText(title);
            } else {
                if (TextUtils.isEmpty(this.titleView.getText())) {
                    this.titleView.setText(title);
                }
            }
        }
    }

    /**
     * An unforced call applies the given color unless it is -1, which means "leave as is". A
     * forced call uses the app's dark text color resource.
     */
    @Override public final void setTitleColor(int color, boolean force) {
        if (this.titleView != null) {
            if (force) {
                titleView.setTextColor(getResources().getColor(R.color.app_main_dark_text_color));
            } else {
                if (color != -1) {
                    this.titleView.setTextColor(color);
                }
            }
        }
    }

    /**
     * Hides or shows both the activity's title bar container and the fragment's own title bar.
     * NativeWebFragment instances are left untouched.
     */
    @Override
    public final void setTransparentTitle(boolean transparentTitle) {
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(transparentTitle ? View.GONE : View.VISIBLE);
        }
        if (webFragment != null) {
            if (!(webFragment instanceof NativeWebFragment)) {
                webFragment.titleBarView.setVisibility(transparentTitle ? View.GONE : View.VISIBLE);
            }
        } else {
            Logger2.logError("StandardWebActivityTag", "onSetTransparentTitle fragment is null");
        }
    }

    /**
     * The progress methods touch only the fragment's progress bar. They do nothing for a
     * NativeWebFragment, or when the fragment or its bar is missing.
     */
    @Override
    public final void showProgress() {
        if (webFragment != null && !(webFragment instanceof NativeWebFragment)) {
            ProgressBar progressBar = webFragment.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void hideProgress() {
        if (webFragment != null && !(webFragment instanceof NativeWebFragment)) {
            ProgressBar progressBar = webFragment.progressBar;
            if (progressBar != null) {
                // Resetting to 0 makes the next showProgress start from an empty bar instead of
                // the last value.
                progressBar.setVisibility(View.GONE);
                webFragment.progressBar.setProgress(0);
            }
        }
    }

    @Override
    public final void updateProgress(int progress) {
        if (webFragment != null && !(webFragment instanceof NativeWebFragment)) {
            ProgressBar progressBar = webFragment.progressBar;
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    }

    @Override
    public final int getTitleHeight() {
        // Also returns 0 before the first layout pass, because getHeight is 0 until then.
        if (titleBarContainer != null) return this.titleBarContainer.getHeight();
        return 0;
    }

    @Override
    public final boolean handleClose() {
        // Drops the WebView references before finishing. onDestroy still reaches the WebView
        // through the renderer's holder, so it is destroyed there.
        clearReferences();
        finish();
        return true;
    }


    public final void clearReferences() {
        webViewHolder = null;
        webView = null;
    }

    /**
     * The id is the decimal hashCode of the WebView: first this activity's own, then the fragment
     * holder's, otherwise null. onDestroy builds the same string to remove bridge entries, so the
     * two must stay in step.
     */
    public final String getInstanceId() {
        return webView != null ? String.valueOf(webView.hashCode()) : (webFragment != null && webFragment.webViewHolder != null && (WebView) webFragment.webViewHolder.webView != null
                ? String.valueOf(((WebView) webFragment.webViewHolder.webView).hashCode()) : null);
    }

    public final void handleBackPressed() {
        // Once the activity is finishing or destroyed, back is ignored instead of navigating or
        // finishing twice.
        if (isFinishing() || isDestroyed()) {
            Logger2.logError("StandardWebActivityTag", "handleBackPressed: activity not running! ");
            return;
        }
        // Walks back through the page history while possible and finishes only at its start; with
        // no WebView it finishes directly.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public final void dispatchBackEvent() {
        if (BridgeManager.getInstance().hasPending(getInstanceId(),"back")){
            BridgeManager.getInstance().dispatch(webView, "back", null, new LogOnlyCallback());
        }
    }

    @Override
    public void onBackPressed() {
        Logger2.log("StandardWebActivityTag","onBackPressed: ");
        // With no page handler for "back", the default navigation runs. Otherwise the event is
        // sent to the page with a BackPressedCallback, and if the dispatch reports false the
        // default runs after all.
        if (!BridgeManager.getInstance().hasPending(getInstanceId(),"back")){
            handleBackPressed();
        }else {
            AtomicBoolean isDispatch = new AtomicBoolean(false);
            boolean canDispatch = BridgeManager.getInstance().dispatch(webView, "back", null, new BackPressedCallback(this, isDispatch));
            if (!canDispatch) {
                handleBackPressed();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.currentTimeMillis();
        // super.onCreate must run first, and it does so through onCreateWithEvent. No WebView
        // exists yet, so that create event carries no instance id.
        onCreateWithEvent(savedInstanceState);
        Logger2.log("StandardWebActivityTag", "WebActivity onCreate start: ");
        Bundle extras = getIntent().getExtras();
        RenderBundle fromBundle = new RenderBundle();
        if (extras != null) {
            fromBundle.url = extras.getString("url");
            fromBundle.originUrl = extras.getString("originUrl");
            // When the extra is missing, the id falls back to this RenderBundle's own hashCode.
            fromBundle.instanceId = extras.getString("instanceId", "" + fromBundle.hashCode());
            fromBundle.pageId = extras.getString("pageId");
            fromBundle.transparentTitle = extras.getString("transparentTitle");
            fromBundle.startMethod = extras.getString("startMethod");
            fromBundle.postParams = extras.getString("postParams");
            fromBundle.bizCode = extras.getString("bizCode");
            // A missing primitive extra reads as 0, false or 0f from the Bundle getters.
            fromBundle.manifestCode = extras.getInt("manifestCode");
            fromBundle.containerStartTime = extras.getLong("containerStartTime");
            fromBundle.manifestMode = extras.getBoolean("manifestMode");
            fromBundle.windowGravity = extras.getInt("windowGravity");
            fromBundle.closeButtonHidden = extras.getBoolean("closeButtonHidden");
            fromBundle.disableRound = extras.getBoolean("disableRound");
            fromBundle.disableWindowAnim = extras.getBoolean("disableWindowAnim");
            fromBundle.canCloseOnOutsideClick = extras.getBoolean("canCloseOnOutsideClick");
            fromBundle.disableScreenRecord = extras.getBoolean("disableScreenRecord");
            fromBundle.screenRotateAngle = extras.getString("screenRotateAngle");
            fromBundle.webviewBackgroundColor = extras.getString("webviewBackgroundColor");
            fromBundle.dimAmount = extras.getFloat("dimAmount");
            // An unknown name makes valueOf throw. The error is only logged, and screenOrientation
            // keeps whatever RenderBundle starts it with.
            try {
                fromBundle.screenOrientation = ScreenOrientation.valueOf(extras.getString("ScreenOrientation",
                        ScreenOrientation.UNSPECIFIED.name()));
            } catch (Exception e) {
                Logger2.log("WebViewRenderBundle", "fromBundle: error in key : ScreenOrientation");
            }
            Logger2.log("WebViewRenderBundle", "bundle param: " + fromBundle);
        } else {
            Logger2.log("WebViewRenderBundle", "bundle is null ... ");
        }
        renderBundle = fromBundle;
        // getLayoutId is overridable, so subclasses inflate their own layout here.
        setContentView(getLayoutId());

        String _originUrl = fromBundle.url;
        // With no url, setup stops after the layout is set; onResume then finishes the activity.
        if (TextUtils.isEmpty(_originUrl)) {
            return;
        }
        if (fromBundle.disableScreenRecord) {
            // FLAG_SECURE blocks screenshots and screen recording of this window.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (!TextUtils.isEmpty(fromBundle.screenRotateAngle)) {
            try {
                // Rotates the content view by the given degrees, so "90" gives 90f. A non-numeric
                // value only logs an error and leaves the view unrotated.
                getWindow().getDecorView().findViewById(android.R.id.content).setRotation(Float.parseFloat(fromBundle.screenRotateAngle));
            } catch (Exception e) {
                Logger2.logError("StandardWebActivityTag", "screenRotateAngle is invalid:" + fromBundle.screenRotateAngle);
            }
        }
        renderer = new WebPageRenderer(this, this, fromBundle);
        titleBarContainer = findViewById(R.id.titleBar_container);
        // The title mode and the WebView are set up only when originUrl is present. Without it
        // webView stays null, so handleBackPressed simply finishes.
        if (!TextUtils.isEmpty(fromBundle.originUrl)) {
            String _transparentTitle = fromBundle.transparentTitle;
            // 初始化状态栏
            Logger2.log("StandardWebActivityTag", "initStatusBar " + _transparentTitle);
            // "always" and "auto" both hide the title bar and "none" shows it. Any other value,
            // null included, keeps the visibility from the layout.
            if (TextUtils.equals("always", _transparentTitle) || TextUtils.equals("auto", _transparentTitle)) {
                setTransparentTitle(true);
            } else if (TextUtils.equals("none", _transparentTitle)) {
                setTransparentTitle(false);
            }
            webViewHolder = renderer.n();
            CompositeHolder compositeHolder = new CompositeHolder(this, 24);
            renderer.j(compositeHolder);
            webView = (WebView) webViewHolder.webView;
        } else {
            Logger2.logError("StandardWebActivityTag", "onCreate: originalUrl is null");
        }
        titleView = findViewById(R.id.titlebar_text_tv);
        View titleCloseTv = findViewById(R.id.titlebar_close_tv);
        // Tapping the close text runs the same path as handleClose: references are cleared, then
        // the activity finishes.
        if (titleCloseTv != null) {
            titleCloseTv.setOnClickListener(v -> {
                handleClose();
            });
        }
        if (statusBarEnabled) {
            Logger2.log("StandardWebActivityTag", "setStatusBar...");
            getWindow().getDecorView();
            // Dark status bar icons on a white bar; FullScreenActivity skips this by clearing
            // statusBarEnabled first.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        Logger2.log("StandardWebActivityTag", "WebActivity onCreate end");
    }

    @Override
    public void onResume() {
        // The resume event is posted before the bridge call. An empty url then finishes the
        // activity, which covers launches where onCreate returned early.
        onResumeWithEvent();
        if (BridgeManager.getInstance().hasPending(getInstanceId(),"resume")){
            BridgeManager.getInstance().dispatch(this.webView, "resume", null, null);
        }
        if (TextUtils.isEmpty(renderBundle.url)){
            Logger2.logError("StandardWebActivityTag","onResume: url is null finish()...");
            finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        onNewIntentWithLog(intent);
    }


    @Override
    public void onPause() {
        // Posts the pause event, then forwards "pause" to the page only when it registered for it.
        onPauseWithEvent();
        if (BridgeManager.getInstance().hasPending(getInstanceId(),"pause")){
            BridgeManager.getInstance().dispatch(this.webView, "pause", null, null);
        }
    }

    /**
     * The event is sent before super.onResume, and onPauseWithEvent does the same before
     * super.onPause. onStartWithEvent instead posts after super.onStart.
     */
    public final void onResumeWithEvent() {
        dispatchEvent("EVENT_ON_ONRESUME");
        super.onResume();
        Logger2.log("BaseWebActivityTag", "lifecycle-h5-onResume");
    }

    public final void onNewIntentWithLog(Intent intent) {
        super.onNewIntent(intent);
        Logger2.log("BaseWebActivityTag", "lifecycle-h5-onNewIntent");
    }

    public final void onPauseWithEvent() {
        dispatchEvent("EVENT_ON_ONPAUSE");
        super.onPause();
        Logger2.log("BaseWebActivityTag", "lifecycle-h5-onPause");
    }

    @Override
    public void onDestroy() {
        // The destroy event goes out first, while the WebView still exists. The teardown that
        // follows runs only when onCreate got as far as building a renderer.
        onDestroyWithEvent();
        Logger2.log("StandardWebActivityTag", "Container activity onDestroy.");
        if (renderer != null) {
            PopupController popupService = (PopupController) ServiceLocator.get(PopupController.class);
            // The EVENT_CLOSE_WEB_VIEW entry is dropped from the shared listener map only when a
            // PopupController service is registered; the whole key is removed.
            if (popupService != null) {
                HashMap listenerMap = EventManager.getInstance().listenerMap;
                if (listenerMap.containsKey("EVENT_CLOSE_WEB_VIEW")) {
                    listenerMap.remove("EVENT_CLOSE_WEB_VIEW");
                }
            }
            // Nulling the holder's listener, callback and handler stops them from reaching back
            // into this finished activity.
            ListenerHolder listenerHolder = (ListenerHolder) renderer.d;
            if (listenerHolder != null) {
                listenerHolder.listener = null;
                listenerHolder.callback = null;
                listenerHolder.handler = null;
            }
            // Read from the renderer's holder rather than this.webView, which handleClose may
            // already have nulled.
            WebView holderWebView = (WebView) ((WebViewHolder) renderer.c).webView;
            if (holderWebView != null){
                Set registry = BusManager.registry;
                // Drop every bus subscriber still bound to this WebView
                synchronized (BusManager.class) {
                    List webViews = BusManager.webViews;
                    if (webViews != null) {
                        // Looks for the weak-reference entry of this WebView. Subscribers are
                        // scanned only on a match, and the break removes at most one entry.
                        Iterator iterator = webViews.iterator();
                        while (iterator.hasNext()) {
                            if (!holderWebView.equals((WebView) ((WeakReference) iterator.next()).get())) {
                                continue;
                            }
                            for (Iterator keyIterator = ((AbstractMap) BusManager.subscriberMap).keySet().iterator(); keyIterator.hasNext();) {
                                String key = (String) keyIterator.next();
                                Set subscribers = (Set) BusManager.subscriberMap.get(key);
                                if (subscribers == null) {
                                    continue;
                                }
                                Iterator subscriberIterator = subscribers.iterator();
                                while (subscriberIterator.hasNext()) {
                                    BusSubscriber subscriber = (BusSubscriber) subscriberIterator.next();
                                    // Only WebViewSubscriber entries whose reference still points
                                    // to this WebView are removed. Other subscriber types and
                                    // cleared references stay.
                                    if (subscriber instanceof WebViewSubscriber) {
                                        Reference webViewRef = ((WebViewSubscriber) subscriber).webViewRef;
                                        if (webViewRef != null && holderWebView.equals(webViewRef.get())) {
                                            subscriberIterator.remove();
                                        }
                                    }
                                }
                            }
                            // Removing through the iterators avoids a
                            // ConcurrentModificationException while the lists are being walked.
                            iterator.remove();
                            break;
                        }
                    }
                }
                ((WebView) ((WebViewHolder) renderer.c).webView).destroy();
            }
            // The reference is still non-null after destroy, so the bridge cleanup below also
            // runs. The key is the same hashCode string as getInstanceId, so a hashCode of 12345
            // removes key "12345" from both maps.
            if ((WebView) ((WebViewHolder) renderer.c).webView != null) {
                BridgeManager bridgeManager = BridgeManager.getInstance();
                String id = "" + ((WebView) ((WebViewHolder) renderer.c).webView).hashCode();
                ConcurrentHashMap handlers = bridgeManager.handlers;
                if (handlers != null) {
                    handlers.remove(id);
                }
                HashMap registrations = bridgeManager.registrations;
                if (registrations != null) {
                    registrations.remove(id);
                }
            }
            Map extras = (Map) renderer.g;
            // Emptying this map ends the renderer's hold on its entries.
            if (extras != null) {
                extras.clear();
            }
        }
    }

    /**
     * Runs before onCreate assigns webView, so the create event's instance id is null.
     */
    public final void onCreateWithEvent(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchEvent("EVENT_ON_ONCREATE");
    }

    public final void onDestroyWithEvent() {
        dispatchEvent("EVENT_ON_ONDESTORY");
        super.onDestroy();
        Logger2.log("BaseWebActivityTag", "lifecycle-h5-onDestroy");
    }

    public final void restoreInstanceStateWithPersistable(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Logger2.log("BaseWebActivityTag", "lifecycle-h5-onRestoreInstanceState#2");
    }

    public int getLayoutId() {
        return R.layout.activity_web;
    }

    public final void restoreInstanceStateWithLog(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger2.log("BaseWebActivityTag", "lifecycle-h5-onRestoreInstanceState#1");
    }

    public final void onStartWithEvent() {
        super.onStart();
        dispatchEvent("EVENT_ON_ONSTART");
        Logger2.log("BaseWebActivityTag", "lifecycle-h5-onStart");
    }

    public final void onStopWithEvent() {
        dispatchEvent("EVENT_ON_ONSTOP");
        super.onStop();
        Logger2.log("BaseWebActivityTag", "lifecycle-h5-onStop");
    }

    public final void saveInstanceStateWithLog(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.log("BaseWebActivityTag", "lifecycle-h5-onSaveInstanceState");
    }

    /**
     * The final lifecycle overrides route each callback through the matching helper above, so
     * subclasses cannot bypass the events and logs.
     */
    @Override
    public final void onStart() {
        onStartWithEvent();
    }

    @Override
    public final void onStop() {
        onStopWithEvent();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        saveInstanceStateWithLog(outState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreInstanceStateWithLog(savedInstanceState);
    }

    public String getFragmentClassName() {
        return StandardContainerFragment.class.getName();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        restoreInstanceStateWithPersistable(savedInstanceState, persistentState);
    }
}
