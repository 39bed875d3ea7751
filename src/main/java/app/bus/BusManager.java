/*
 * Routes named messages to subscribers kept in static, process-wide collections keyed by action
 * name. sendMessage looks the action up directly. If no subscriber is registered for it,
 * sendMessage asks the filters in turn, and it retries only if the action has appeared in the map
 * afterwards. registerSubscriber files a subscriber under each of its action names and can
 * announce those names to every WebView still alive with a "busSubscribe" event. clearAll empties
 * the filters, the action map and the WebView list.
 */
package app.bus;

import android.text.TextUtils;
import android.webkit.WebView;


import logging.Logger2;
import app.shared.MultiHolder;
import filter.BusFilter;
import jsbridge.BridgeManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BusManager {

    /**
     * Filters kept in insertion order, so sendMessage asks them in the order they were added.
     */
    public static final Set<BusFilter> subscribers = Collections.synchronizedSet(new LinkedHashSet<>());
    /**
     * Each action name maps to its subscribers in registration order; registerSubscriber creates
     * the set the first time a name is used.
     */
    public static final ConcurrentHashMap<String, Set<BusSubscriber>> subscribersByAction = new ConcurrentHashMap<>();
    /**
     * Stays null until assigned from outside, and while null no WebView is notified; the weak
     * references let views that have been released drop out.
     */
    public static List<WeakReference<WebView>> webViews;

    public static synchronized void clearAll() {
        subscribers.clear();
        subscribersByAction.clear();
        if (webViews != null) {
            webViews.clear();
        }
    }

    /**
     * The action name is read from message.d. The return value is the result of the last
     * subscriber that ran without throwing, or null if none ran.
     */
    public static BusMessage sendMessage(MultiHolder bridge, BusMessage message) {
        String actionName = (String) message.d;
        if (!subscribersByAction.containsKey(actionName)) {
            boolean hasProcessor = false;

            // Filters are asked in order until one of them accepts the action
            for (BusFilter filter : new LinkedList<>(subscribers)) {
                // Once hasProcessor is true the || skips processMessage, so any filters after the
                // first accepting one are never called.
                hasProcessor = hasProcessor || filter.processMessage((String) message.d);
            }

            if (!hasProcessor) {
                Logger2.warn("BusManager", "notSubscribeMessage: " + message);
                return null;
            }

            BusMessage result = null;
            // A filter can accept the action without registering a subscriber for it; the result
            // is then null and no further retry happens.
            if (subscribersByAction.containsKey(actionName)) {
                result = sendMessage(bridge, message);
            }

            return result;
        } else {
            Set<BusSubscriber> topSubscribers = subscribersByAction.get(actionName);
            BusMessage result = null;
            Set<String> groupKeysSent = new HashSet<>();
            // Iterates over a copy, so subscribing or clearing during a handler call does not
            // disturb this loop.
            Iterator<BusSubscriber> iterator = (new LinkedList<>(topSubscribers)).iterator();

            while (iterator.hasNext()) {
                BusSubscriber topSubscriber = iterator.next();

                try {
                    // Subscribers sharing a group key receive the message only once
                    if (TextUtils.isEmpty(topSubscriber.getGroupKey())) {
                        // Example: subscribers with group keys null, "a" and "a" are handled in
                        // that order; the first two are called and the third is skipped.
                        result = topSubscriber.handleMessage(bridge, message);
                    } else if (!groupKeysSent.contains(topSubscriber.getGroupKey())) {
                        result = topSubscriber.handleMessage(bridge, message);
                        groupKeysSent.add(topSubscriber.getGroupKey());
                    }
                } catch (Throwable error) {
                    // A failing subscriber is logged and the remaining subscribers still run;
                    // result keeps the value from the previous successful one.
                    Logger2.error("BusManager", String.format("sendMessageError: message = %s, error = %s ", message, error));
                }
            }

            return result;
        }
    }

    public static synchronized void subscribe(BusSubscriber bridge) {
        registerSubscriber(bridge, true);
    }

    /**
     * With shouldReplace true, every existing subscriber for each of its action names is removed
     * first, leaving this one as the only subscriber for those names. A subscriber already in the
     * set is not added a second time.
     */
    public static synchronized void registerSubscriber(BusSubscriber subscriber, boolean notifyWeb) {
        String[] actionNames = subscriber.getActionNames();
        int count = actionNames.length;

        for (int index = 0; index < count; ++index) {
            String actionName = actionNames[index];
            if (!subscribersByAction.containsKey(actionName)) {
                subscribersByAction.put(actionName, Collections.synchronizedSet(new LinkedHashSet<>()));
            }

            Set<BusSubscriber> set = subscribersByAction.get(actionName);
            if (subscriber.shouldReplace()) {
                set.clear();
            }

            if (!set.contains(subscriber)) {
                set.add(subscriber);
            }
        }

        if (!notifyWeb) {
            return;
        }

        if (webViews != null) {
            notifyWebViews(subscriber.getActionNames());
        }

    }

    /**
     * Sends one JSON string of the form {"actionNames":[...]} to each live WebView; a JSON failure
     * is logged and nothing further is sent.
     */
    public static synchronized void notifyWebViews(String[] actionNames) {
        if (webViews == null) {
            return;
        }

        JSONObject json = new JSONObject();

        try {
            json.put("actionNames", new JSONArray(actionNames));
            String jsonStr = json.toString();
            Iterator<WeakReference<WebView>> iterator = webViews.iterator();

            while (true) {
                WebView webView;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    WeakReference<WebView> ref = iterator.next();
                    // A collected view yields null; it is skipped but left in the list.
                    webView = ref.get();
                } while (webView == null);

                BridgeManager.getInstance().sendEvent(webView, "busSubscribe", jsonStr, null);
            }
        } catch (JSONException error) {
            Logger2.logException("BusManager", error);
        }
    }
}
