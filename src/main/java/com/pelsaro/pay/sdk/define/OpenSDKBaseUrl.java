/*
 * Gateway URLs per environment (dev, SIT, UAT, production) that MyHttpClient.getOpenUrl selects
 * from by the configured env type.
 */
package com.pelsaro.pay.sdk.define;

public class OpenSDKBaseUrl {

    public static  String OPEN_URL_SIT = "https://sitopenapi.gateway.example/masl/umpg/gateway/";

    public static  String OPEN_URL_UAT = "https://uatopenapi.gateway.example/masl/umpg/gateway";

    public static  String OPEN_URL_DEV = "https://openapi-dev.gateway.example:7443/masl/umpg/gateway";

    public static  String OPEN_URL_PRD = "https://openapi.gateway.example/masl/umpg/gateway";
}
