/*
 * Gateway settings that fillHeaders turns into request headers. getInstance lazily creates a
 * shared instance. The fields are public and mutable, so callers can set deployEnv, loadTest,
 * notRedirectAfterComplete and sessionConfig before a request reads them.
 */
package payment.http;

import config.SessionConfig;

import java.util.HashMap;

public final class GatewayConfig {
   public final EnvConfig envConfig;
   public String deployEnv;
   public String sofaGroupName;
   public boolean loadTest;
   public SessionConfig sessionConfig;
   public boolean notRedirectAfterComplete;
   public static GatewayConfig instance;
   public static GatewayConfig getInstance() {
      if (instance == null) {
         instance = new GatewayConfig();
      }
      return instance;
   }
    public GatewayConfig() {
        // EnvConfig(0) sets env to prod, so fillHeaders sends workspaceid default and leaves out
        // sofa-group-name.
        this.envConfig = new EnvConfig(0);
        this.deployEnv = "";
        this.sofaGroupName = "GROUP_20230427104826";
    }
    public final void fillHeaders(HashMap map) {
        String env = this.envConfig.env;

        map.put("appId", "YOUR_APP_ID");
        map.put(
                "workspaceid",
                "pre".equals(env) ? "pre" : "default");
        // Builds the header name x-cors-your_app_id-default and sets it to 1.
        StringBuilder sb = new StringBuilder("x-cors-");
        sb.append("YOUR_APP_ID".toLowerCase());
        sb.append("-default");
        map.put(sb.toString(), "1");
        // The group name is sent only for environments other than pre and prod, so never under the
        // default prod setting.
        if (!"pre".equals(env) && !"prod".equals(env)) {
            map.put("sofa-group-name", this.sofaGroupName);
        }
        map.put("tntInstId", "YOUR_TENANT_ID");
        map.put("needEnvInfo", "true");
        map.put("version", "2.0");
        if (this.loadTest) {
            map.put("load-test", "true");
            map.put("sofaPenAttrs", "instMock=O&loadMode=2");
        }
    }

}
