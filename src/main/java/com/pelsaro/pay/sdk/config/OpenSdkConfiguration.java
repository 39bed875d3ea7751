/*
 * Holds the SDK settings: an app identifier, a WeChat app id and an environment type that the HTTP
 * client matches case-insensitively to pick server URLs. The nested UAT and RELEASE classes are
 * factories that each return a new instance with only the environment type set.
 */
package com.pelsaro.pay.sdk.config;

public class OpenSdkConfiguration {
    private String appId;
    private String weChatReq_WXEntryActivity;
    private String env_type;

    public String getAppIdentifier() {
        return appId;
    }

    public String getEnvType() {
        return env_type;
    }

    public String getWeChatAppId() {
        return weChatReq_WXEntryActivity;
    }

    public void setAppIdentifier(String name) {
        appId = name;
    }

    public void setEnvType(String type) {
        env_type = type;
    }

    public void setWeChatAppId(String appid) {
        weChatReq_WXEntryActivity = appid;
    }

    /**
     * Returns a new configuration whose env type is "UAT"; the app identifier and WeChat app id
     * stay null until set.
     */
    public static class UAT{
        public static OpenSdkConfiguration get(){
            OpenSdkConfiguration config = new OpenSdkConfiguration();
            config.setEnvType("UAT");
            return config;
        }
    }

    public static class RELEASE{
        public static OpenSdkConfiguration get(){
            OpenSdkConfiguration config = new OpenSdkConfiguration();
            config.setEnvType("RELEASE");
            return config;
        }
    }

}
