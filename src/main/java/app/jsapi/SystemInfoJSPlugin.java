/*
 * Answers JavaScript bridge calls with device, display, window and app details as a JSON string
 * sent through the plugin context. getDeviceBaseInfo returns only brand, model, OS release and
 * platform. getSystemInfo adds window and screen sizes, orientation, package name, app version,
 * API level, font scale and status bar height, plus the title bar height when a container host is
 * given. getWindowInfo returns the display and window sizes and the status bar height. Each action
 * builds a fresh JSONObject and sends it once, at the end.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alipay.plus.webview.render.page.WebPageRenderer;

import container.ContainerHost;
import container.TitleBar;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import org.json.JSONObject;

public final class SystemInfoJSPlugin implements JSPlugin {

    @JSPluginAction
    public void getDeviceBaseInfo(JSPluginContext dJSPluginContext, String dParam) throws Exception {
        JSONObject resp = new JSONObject();
        resp.put("brand", Build.BRAND);
        resp.put("model", Build.MODEL);
        resp.put("system", Build.VERSION.RELEASE);
        resp.put("platform", "Android");

        dJSPluginContext.sendJSONResponse(resp.toString());
    }

    @JSPluginAction
    public void getSystemInfo(JSPluginContext dJSPluginContext, String dParam, ContainerHost dContainerPresenter) throws Exception {
        JSONObject resp = new JSONObject();
        Resources res = dJSPluginContext.getAppContext().getResources();
        // Any orientation other than portrait, including an undefined one, is reported as
        // landscape.
        boolean isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        DisplayMetrics displayMetrics = dJSPluginContext.getAppContext().getResources().getDisplayMetrics();
        resp.put("success", true);

        //窗口信息
        Activity activity = dJSPluginContext.getActivity();
        if (activity != null && activity.getWindow() != null) {
            // The decor view reports 0 until it has been laid out, and both window keys are left
            // out when there is no activity or window.
            resp.put("windowHeight", activity.getWindow().getDecorView().getHeight());
            resp.put("windowWidth", activity.getWindow().getDecorView().getWidth());
        }

        //屏幕信息
        if (displayMetrics != null) {
            resp.put("density", displayMetrics.density);//该设备的密度因子
            // pixelRatio repeats the density factor, so a device with density 2.75 reports 2.75
            // under both keys.
            resp.put("pixelRatio", displayMetrics.density);//设备像素和CSS中像素之间的比率
            resp.put("screenHeight", displayMetrics.heightPixels);//屏幕高度
            resp.put("screenWidth", displayMetrics.widthPixels);//屏幕宽度
        }

        //设备方向信息
        resp.put("orientation", isPortrait ? "portrait" : "landscape");

        //应用信息
        resp.put("app", dJSPluginContext.getAppContext().getPackageName());

        //自定义了title，返回高度
        if (dContainerPresenter != null) {
            // This cast throws ClassCastException if the host is not a WebPageRenderer.
            TitleBar titleBar = (TitleBar) ((WebPageRenderer) dContainerPresenter).titleBar;
            // When the host has no title bar, titleBarHeight is simply left out of the response.
            if (titleBar != null) {
                resp.put("titleBarHeight", titleBar.getHeight());
            }
        }

        //手机信息
        Context dContext = dJSPluginContext.getAppContext();
        String appPackageName = dContext.getPackageName();
        String versionName = "";
        if (!TextUtils.isEmpty(appPackageName)) {
            try {
                // Flag 0 asks only for the basic package record. If the lookup throws, the trace
                // is printed and versionName keeps its initial value.
                PackageInfo packageInfo = dContext.getPackageManager().getPackageInfo(appPackageName, 0);
                versionName = packageInfo == null ? null : packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        //操作系统API版本，Android(api_level)
        resp.put("version", versionName);//应用版本号
        resp.put("apiLevel", Build.VERSION.SDK_INT);

        resp.put("brand", Build.BRAND);
        // fontScale is the user's font size multiplier, 1.0 at the default setting.
        resp.put("fontSizeSetting", res.getConfiguration().fontScale);
        resp.put("model", Build.MODEL);
        //状态栏的高度
        Context context = dJSPluginContext.getAppContext();
        int statusBarHeight = 0;
        // The platform dimension is looked up by name. An id of 0 means it was not found, so the
        // height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // The dimension is converted to whole pixels for the current display.
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        resp.put("statusBarHeight", statusBarHeight);
        resp.put("system", Build.VERSION.RELEASE);
        dJSPluginContext.sendJSONResponse(resp.toString());
    }

    @JSPluginAction
    public void getWindowInfo(JSPluginContext dJSPluginContext, String dParam) throws Exception {
        Resources res = dJSPluginContext.getAppContext().getResources();
        // Both display keys are skipped when no metrics are returned.
        DisplayMetrics displayMetrics = dJSPluginContext.getAppContext().getResources().getDisplayMetrics();
        JSONObject resp = new JSONObject();
        if (displayMetrics != null) {
            resp.put("pixelRatio", displayMetrics.density);
            resp.put("screenWidth", displayMetrics.widthPixels);
            resp.put("screenHeight", displayMetrics.heightPixels);
        }

        //窗口信息
        Activity activity = dJSPluginContext.getActivity();
        if (activity != null && activity.getWindow() != null) {
            resp.put("windowHeight", activity.getWindow().getDecorView().getHeight());
            resp.put("windowWidth", activity.getWindow().getDecorView().getWidth());
        }

        //状态栏的高度
        Context context = dJSPluginContext.getAppContext();
        // The same status bar lookup as in getSystemInfo, with 0 when the resource is missing.
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        resp.put("statusBarHeight", statusBarHeight);
        dJSPluginContext.sendJSONResponse(resp.toString());
    }
}
