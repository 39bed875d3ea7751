/*
 * Keeps one process-wide current OpenSdkConfiguration behind a lazily created singleton, falling
 * back to a RELEASE configuration when none was set. It also builds a broadcast action name and a
 * storage key, each by suffixing the current WeChat app id. All public methods are static and
 * reach the state through getInstance().
 */
package com.pelsaro.pay.sdk.config;

public class OpenSdkConfigurationManager {
    private volatile static OpenSdkConfigurationManager instance;

    /**
     * 单例
     */
    public static OpenSdkConfigurationManager getInstance() {
        if(null == instance){
            synchronized (OpenSdkConfigurationManager.class) {
                if(null == instance){
                    instance = new OpenSdkConfigurationManager();
                }
            }
        }
        return instance;
    }

    private OpenSdkConfiguration configuration = null;

    /**
     * 获取当前配置，未设置时使用RELEASE配置
     */
    public static OpenSdkConfiguration getConfiguration(){
        // The first read with nothing set installs a fresh RELEASE instance, so later reads and
        // setConfigWeChatAppId all share that same object.
        if(getInstance().configuration == null){
            getInstance().configuration = OpenSdkConfiguration.RELEASE.get();
        }
        return getInstance().configuration;
    }

    /**
     * 设置配置信息
     */
    public static void setConfiguration(OpenSdkConfiguration configuration){
        getInstance().configuration = configuration;
    }

    /**
     * 设置WeChatAppId
     */
    public static void setConfigWeChatAppId(String id){
        // Mutates the current configuration in place, so call it after setConfiguration; a later
        // setConfiguration replaces the object and the id set here is no longer used.
        getConfiguration().setWeChatAppId(id);
    }

    //WeChat pay response action name
    public static String getAction_WechatPayResp(){
        // With WeChat id "wx1" this yields "Action_OpenSDK_PayResp_wx1"; an unset id is
        // concatenated as "null".
        return "Action_OpenSDK_PayResp_" + getConfiguration().getWeChatAppId();
    }

    //获取微信支付认证数据的key
    public static String getWeChatPayAuthenticationKey(){
        return "MPayAuthenticationField_" + getConfiguration().getWeChatAppId();
    }

    /**
     * 私有构造方法
     */
    private OpenSdkConfigurationManager(){

    }
}
