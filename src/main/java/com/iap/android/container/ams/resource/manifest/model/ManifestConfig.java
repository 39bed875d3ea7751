/*
 * Turns a JSON manifest string into a ManifestConfig with a version, optional offline-resource
 * settings and a list of link pages. parseConfig reads each key leniently with the opt* calls and
 * leaves a list null when its array is missing or empty. It returns null when the JSONObject
 * constructor throws JSONException. The nested OfflineResource groups a cache-control string with
 * sync and async string lists.
 */
package com.iap.android.container.ams.resource.manifest.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * manifest配置映射模型
 *
 */
public class ManifestConfig {


    public String version;


    public OfflineResource offlineResource;


    public List<String> linkPages;


    public List<String> getLinkPages() {
        return linkPages;
    }


    public OfflineResource getOfflineResource() {
        return offlineResource;
    }


    public String getVersion() {
        return version;
    }


    public static ManifestConfig parseConfig(String configData){
        try {
            JSONObject json = new JSONObject(configData);

            ManifestConfig config = new ManifestConfig();
            // optString gives an empty string for a missing key, so version is not null after
            // parsing.
            config.setVersion(json.optString("version"));
            // The key is tested with has, so an offlineResources value that is not an object still
            // yields an OfflineResource with all fields null rather than none.
            if ( json.has("offlineResources")) {
                JSONObject offlineObj = json.optJSONObject("offlineResources");
                OfflineResource offlineRes = new OfflineResource();
                if ( offlineObj != null ) {
                    offlineRes.cacheControl = offlineObj.optString("cacheControl");
                }

                JSONArray syncArr = offlineObj != null ? offlineObj.optJSONArray("sync") : null;
                // A missing or empty sync array leaves sync null, not an empty list. A non-string
                // item is added as its optString text.
                if ( syncArr != null && syncArr.length() > 0 ) {
                    List<String> syncList = new ArrayList<String>();
                    for (int i = 0; i < syncArr.length(); i++) {
                        syncList.add(syncArr.optString(i));
                    }
                    offlineRes.sync = syncList;
                }

                // Same rule as sync: a missing or empty async array leaves async null.
                JSONArray aysncArr = offlineObj != null ? offlineObj.optJSONArray("async") : null;
                if ( aysncArr != null && aysncArr.length() >0 ) {
                    List<String> asyncList = new ArrayList<String>();
                    for (int i = 0; i < aysncArr.length(); i++) {
                        asyncList.add(aysncArr.optString(i));
                    }
                    offlineRes.async = asyncList;
                }

                config.setOfflineResource(offlineRes);
            }

            // linkPages is read whether or not offlineResources exists. A missing or empty array
            // leaves it null.
            JSONArray linkPageArr = json.optJSONArray("linkPages");
            if ( linkPageArr != null && linkPageArr.length() >0 ){
                List<String> linkPageList = new ArrayList<String>();
                for( int i = 0; i < linkPageArr.length(); i++ ) {
                    linkPageList.add(linkPageArr.optString(i));
                }
                config.setLinkPages(linkPageList);
            }

            return config;
        } catch (JSONException e){
            // malformed config yields null
        }
        return null;
    }

    /**
     * 设置linkpages数据
     */
    public void setLinkPages(List<String> linkpages) {
        this.linkPages = linkpages;
    }

    public void setOfflineResource(OfflineResource offlineResource) {
        this.offlineResource = offlineResource;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A plain holder. cacheControl, sync and async may each be null after parseConfig.
     */
    public static class OfflineResource{


        public String cacheControl;


        public List<String> sync;


        public List<String> async;
    }

}
