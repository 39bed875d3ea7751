/*
 * Holds the organisation id and environment type for the client; the nested UAT and RELEASE
 * helpers each build a fresh instance with only the environment set, leaving orgId null until
 * setOrgId is called.
 */
package com.alrovel.client.config;

import com.alrovel.client.constant.ConstantBase;

public class AlroVelConfiguration {

    private String orgId;
    private String envType;

    public AlroVelConfiguration() {
    }

    public AlroVelConfiguration(String envType, String orgId) {
        this.envType = envType;
        this.orgId = orgId;
    }

    public static class UAT {
        public static AlroVelConfiguration get() {
            AlroVelConfiguration configuration = AlroVelConfiguration.get();
            configuration.setEnvType(ConstantBase.UAT);
            return configuration;
        }
    }

    public static class RELEASE {
        public static AlroVelConfiguration get() {
            AlroVelConfiguration configuration = AlroVelConfiguration.get();
            configuration.setEnvType(ConstantBase.PROD);
            return configuration;
        }
    }

    public static AlroVelConfiguration get() {
        return new AlroVelConfiguration();
    }

    public String getEnvType() {
        return envType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setEnvType(String env) {
        envType = env;
    }

    public void setOrgId(String orgid) {
        orgId = orgid;
    }

    @Override
    public String toString() {
        // Concatenates the fields into JSON-shaped text; a null field comes out as the quoted word
        // null, e.g. {"orgId":"null","envType":"UAT"}.
        return "{\"orgId\":\"" + orgId + "\",\"envType\":\"" + envType + "\"}";
    }
}
