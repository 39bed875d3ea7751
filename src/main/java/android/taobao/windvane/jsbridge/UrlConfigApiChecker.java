/*
 * Decides whether a page URL may call a bridge method. It looks up the URL's api permission group
 * in the url config and matches the object and method names against that group's JSON array of
 * patterns. The first matching pattern grants access. Any other outcome reports the denied
 * object.method with the URL to the monitor and returns false.
 */
package android.taobao.windvane.jsbridge;

import android.text.TextUtils;

import monitor.JsApiMonitor;

import urlconfig.UrlConfigManager;

import app.webresource.Logger2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class UrlConfigApiChecker extends ApiPermissionChecker {
    @Override
    public final boolean checkApiPermission(String url, String objectName, String methodName) {
        UrlConfigManager manager = UrlConfigManager.getInstance();
        // All three inputs must be non-empty; otherwise no pattern is checked.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(objectName) && !TextUtils.isEmpty(methodName)) {
            HashMap apiGroups = manager.apiGroupMap;
            if (apiGroups != null && !apiGroups.isEmpty()) {
                String group = manager.getConfigGroup(url, "api");
                if (TextUtils.isEmpty(group)) {
                    Logger2.debug("URLMATCHER",
                            "checkApiPermission: \u672a\u80fd\u6b63\u786e\u83b7\u53d6api\u6743\u9650\u7ec4");
                } else {
                    JSONArray array = (JSONArray) manager.apiGroupMap.get(group);
                    if (array != null && array.length() != 0) {
                        // Entries are "*" or "object.method", where the method part may be "*"
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                String entry = array.getString(i);
                                if (!"*".equals(entry)) {
                                    int dotIndex = entry.indexOf('.');
                                    // No dot (-1) or a dot at index 0 skips the entry, and so does
                                    // an object prefix other than objectName.
                                    if (dotIndex <= 0 || !entry.substring(0, dotIndex).equals(objectName)) {
                                        continue;
                                    }
                                    dotIndex++;
                                    // The method part is everything after the first dot. For
                                    // object geo and method locate, "geo.locate" and "geo.*"
                                    // match, while "geo.scan" does not.
                                    if (!"*".equals(entry.substring(dotIndex))
                                            && !methodName.equals(entry.substring(dotIndex))) {
                                        continue;
                                    }
                                }
                                return true;
                            } catch (JSONException e) {
                                // An entry that getString cannot read is skipped, and the loop
                                // goes on to the next one.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                Logger2.error("URLMATCHER", "checkApiPermission: apiGroup\u914d\u7f6e\u4e0d\u5e94\u4e3a\u7a7a!");
            }
        } else {
            Logger2.error("URLMATCHER", "checkApiPermission: \u8f93\u5165\u53c2\u6570\u4e3a\u7a7a!");
        }
        // Every path that did not return true reaches this point, including empty input; a null
        // name appears as "null" in the report.
        JsApiMonitor.report(1, "UrlConfigJsApiType", objectName + "." + methodName, url);
        return false;
    }
}
