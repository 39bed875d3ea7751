/*
 * JavaScript bridge actions that change the page's hosting H5TransparentBaseActivity: they show or
 * hide its View fields x and y and resize its View field w. Every action logs the raw params and
 * reaches the activity through the WebPageRenderer container host. It answers the page with
 * SUCCESS once the activity is found, or UNKNOWN_ERROR when getActivity returns null.
 * setPopupViewHeight also stores the requested height in the static field z, shared by the whole
 * class rather than one activity.
 */
package webview.windowresize;

import container.ContainerHost;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.plus.webview.render.page.WebPageRenderer;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ActivityCallback;
import logging.Logger2;
import util.DensityUtil;

public final class WindowResizeJSPlugin implements JSPlugin {
    private static final String TAG = "WindowResizeJSPluginTag";

    /**
     * Makes x visible; when x is null nothing changes but SUCCESS is still sent.
     */
    @JSPluginAction
    public void showCloseButton(JSPluginContext jSPluginContext, String params, ContainerHost containerHost)
            throws Exception {
        View view;
        Logger2.debug(TAG, "showCloseButton: paras " + params);
        // containerHost must be a WebPageRenderer and getActivity() must return an H5TransparentBaseActivity, or the
        // casts throw ClassCastException.
        ActivityCallback i = (ActivityCallback) ((WebPageRenderer) containerHost).getActivity();
        // A null activity falls through to the error response below.
        if (i != null) {
            View view2 = ((H5TransparentBaseActivity) i).x;
            if (!(view2 == null || (view = ((H5TransparentBaseActivity) i).x) == null)) {
                view.setVisibility(View.VISIBLE);
            }
            jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
            return;
        }
        Logger2.error(TAG, "showCloseButton: callback is null ");
        jSPluginContext.sendTypedResponse(JSPluginContext.UNKNOWN_ERROR);
    }

    /**
     * Reads status from params: show makes y visible, hide sets it GONE, and any other value
     * changes nothing yet still reports SUCCESS.
     */
    @JSPluginAction
    public void setMaskCloseButton(JSPluginContext jSPluginContext, String params, ContainerHost containerHost)
            throws JSONException {
        View view;
        Logger2.debug(TAG, "setMaskCloseButton: paras " + params);
        // Parsed before the activity check, so malformed JSON throws JSONException even with no
        // activity; getString also throws when status is missing.
        JSONObject jSONObject = new JSONObject(params);
        ActivityCallback i = (ActivityCallback) ((WebPageRenderer) containerHost).getActivity();
        if (i != null) {
            if (TextUtils.equals(jSONObject.getString("status"), "show")) {
                View view2 = ((H5TransparentBaseActivity) i).y;
                if (!(view2 == null || (view = ((H5TransparentBaseActivity) i).y) == null)) {
                    view.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(jSONObject.getString("status"), "hide")) {
                // GONE, so y stops taking layout space.
                View view3 = ((H5TransparentBaseActivity) i).y;
                if (!(view3 == null || ((H5TransparentBaseActivity) i).y == null)) {
                    ((H5TransparentBaseActivity) i).y.setVisibility(View.GONE);
                }
            }
            jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
            return;
        }
        Logger2.error(TAG, "setMaskCloseButton: callback is null ");
        jSPluginContext.sendTypedResponse(JSPluginContext.UNKNOWN_ERROR);
    }

    /**
     * Counterpart of showCloseButton: sets x to GONE, with the same null handling and responses.
     */
    @JSPluginAction
    public void hideCloseButton(JSPluginContext jSPluginContext, String params, ContainerHost containerHost)
            throws Exception {
        View view;
        Logger2.debug(TAG, "hideCloseButton: paras " + params);
        ActivityCallback i = (ActivityCallback) ((WebPageRenderer) containerHost).getActivity();
        if (i != null) {
            View view2 = ((H5TransparentBaseActivity) i).x;
            if (!(view2 == null || (view = ((H5TransparentBaseActivity) i).x) == null)) {
                view.setVisibility(View.GONE);
            }
            jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
            return;
        }
        Logger2.error(TAG, "hideCloseButton: callback is null ");
        jSPluginContext.sendTypedResponse(JSPluginContext.UNKNOWN_ERROR);
    }

    @JSPluginAction
    public void setPopupViewHeight(JSPluginContext jSPluginContext, String params, ContainerHost containerHost)
            throws Exception {
        View view;
        Logger2.debug(TAG, "setPopupViewHeight: paras " + params);
        // A missing height yields -1, which later skips the resize.
        int optInt = new JSONObject(params).optInt("height", -1);
        float f = (float) optInt;
        // z is written before the activity check, so it changes even when the call ends in
        // UNKNOWN_ERROR.
        H5TransparentBaseActivity.z = f;
        ActivityCallback i = (ActivityCallback) ((WebPageRenderer) containerHost).getActivity();
        if (i != null) {
            // SUCCESS goes out before any layout change, so the page is answered even when w is
            // null.
            jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
            H5TransparentBaseActivity h5TransparentBaseActivity = (H5TransparentBaseActivity) i;
            if (!(h5TransparentBaseActivity.w == null || (view = h5TransparentBaseActivity.w) == null)) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                Logger2.info("H5TransparentActivityTag", "updateContentSize#height=" + layoutParams.height + " & setHeight=" + DensityUtil.dpToPx(h5TransparentBaseActivity, f));
                // Resizes only for non-negative heights, and only when the request is 0 or its
                // pixel size differs from the current layout height; z equals f here, so the z
                // test only checks for a zero request.
                if (optInt >= 0 && (H5TransparentBaseActivity.z == 0.0f || DensityUtil.dpToPx(h5TransparentBaseActivity, f) != layoutParams.height)) {
                    // Capped at the screen height: if dpToPx returns 1200 and heightPixels is
                    // 1080, the height becomes 1080; multiplying by 1.0 and adding 0 leave
                    // heightPixels unchanged.
                    layoutParams.height = Math.min(DensityUtil.dpToPx(h5TransparentBaseActivity, f), (int) ((((float) h5TransparentBaseActivity.getResources().getDisplayMetrics().heightPixels) * 1.0f) + 0.0f));
                    // Setting the params back makes w lay out again at the new height.
                    h5TransparentBaseActivity.w.setLayoutParams(layoutParams);
                }
            }
            return;
        }
        Logger2.error(TAG, "setPopupViewHeight: callback is null ");
        jSPluginContext.sendTypedResponse(JSPluginContext.UNKNOWN_ERROR);
    }
}
