/*
 * Lets page JavaScript change the container's title bar: its text, its color and its transparency.
 * Each action first answers INVALID_PARAM when params is null or empty or when no container host
 * is given. It then parses params as JSON, casts the host to WebPageRenderer to reach its title
 * bar, applies the change and answers SUCCESS. A ClassCastException or JSONException ends the
 * action before any response is sent.
 */
package app.jsapi;

import android.graphics.Color;
import android.text.TextUtils;

import com.alipay.plus.webview.render.page.WebPageRenderer;

import container.ContainerHost;
import container.TitleBar;

import logging.Logger2;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class TitleJSPlugin implements JSPlugin {
    private static final String TAG = "ContainerJSPlugin";
    private static final String JSAPI_SET_TITLE = "setTitle";

    /**
     * Returns false when there is no container host and, if a map is given, records success=false
     * and a message in it. When a host is present, the map is left untouched.
     */
    public boolean checkContainerPresenterExist(Map<String, String> map, ContainerHost container) {
        if (container == null) {
            if (map != null) {
                map.put("success", "false");
                map.put("msg", "Container is not running.");
            }
            return false;
        }
        return true;
    }


    /**
     * The action name is given explicitly through JSAPI_SET_TITLE.
     */
    @JSPluginAction(api = JSAPI_SET_TITLE)
    public void setTitle(JSPluginContext context, String params, ContainerHost container) throws Exception {
        if (params == null || params.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        if (!checkContainerPresenterExist(map, container)) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        // Malformed JSON throws here, and a missing title key throws on the next line, so neither
        // case reaches a response.
        JSONObject jsonObject = new JSONObject(params);
        String title = jsonObject.getString("title");

        Logger2.log(TAG, "setTitle title = " + title + ", subTitle = " + title);

        TitleBar titleBar = (TitleBar) ((WebPageRenderer) container).titleBar;
        // The title bar is dereferenced without a null check, unlike in SystemInfoJSPlugin.
        titleBar.setTitle(title, true);
        context.sendTypedResponse(JSPluginContext.SUCCESS);
    }

    @JSPluginAction
    public void setTitleColor(JSPluginContext context, String params, ContainerHost container) throws Exception {
        if (params == null || params.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        if (!checkContainerPresenterExist(map, container)) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        JSONObject jsonObject = new JSONObject(params);
        // A missing or non-numeric color falls back to opaque white. The value is a packed ARGB
        // int, so -16777216 (0xFF000000) is opaque black.
        int color = jsonObject.optInt("color", Color.WHITE);
        // reset defaults to false when it is absent or not a boolean.
        boolean needRestoreOverlay = jsonObject.optBoolean("reset", false);
        TitleBar titleBar = (TitleBar) ((WebPageRenderer) container).titleBar;
        titleBar.setTitleColor(color, needRestoreOverlay);
        context.sendTypedResponse(JSPluginContext.SUCCESS);
    }

    @JSPluginAction
    public void setTransparentTitle(JSPluginContext context, String params, ContainerHost container) throws Exception {
        if (params == null || params.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        if (!checkContainerPresenterExist(map, container)) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        JSONObject jsonObject = new JSONObject(params);
        // getString throws when transparentTitle is absent, so only present values reach the
        // checks below.
        String transparentTitle = jsonObject.getString("transparentTitle");

        // Both always and auto make the bar transparent, and none makes it opaque. Any other value
        // changes nothing but still reports SUCCESS.
        if (TextUtils.equals("always", transparentTitle) || TextUtils.equals("auto", transparentTitle)) {
            TitleBar titleBar = (TitleBar) ((WebPageRenderer) container).titleBar;
            titleBar.setTransparent(true);
        } else if (TextUtils.equals("none", transparentTitle)) {
            TitleBar titleBar = (TitleBar) ((WebPageRenderer) container).titleBar;
            titleBar.setTransparent(false);
        }
        context.sendTypedResponse(JSPluginContext.SUCCESS);
    }
}
