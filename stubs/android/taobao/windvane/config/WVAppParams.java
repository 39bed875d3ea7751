// Stand-in for the hybrid container's app parameters (android.taobao.windvane.config.WVAppParams).
package android.taobao.windvane.config;

public class WVAppParams {
    public String ttid;
    public String appKey;
    public String appTag;
    public String appVersion;
    public String[] ucsdkappkeySec;
    public boolean openUCDebug;
}
