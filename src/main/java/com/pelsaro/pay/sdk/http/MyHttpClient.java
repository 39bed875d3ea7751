/*
 * Sends JSON POST and plain GET requests on the shared worker pool and reports each outcome
 * through a Callback. The POST target is derived from the current OpenSdkConfiguration env type at
 * call time, so changing the configuration affects later requests only. Each request runnable
 * opens its own HttpURLConnection, treats only status 200 as success and disconnects in a finally
 * block.
 */
package com.pelsaro.pay.sdk.http;

import com.pelsaro.pay.sdk.config.OpenSdkConfiguration;
import com.pelsaro.pay.sdk.config.OpenSdkConfigurationManager;
import com.pelsaro.pay.sdk.define.MPaySDKBaseUrl;
import com.pelsaro.pay.sdk.define.OpenSDKBaseUrl;
import com.pelsaro.pay.sdk.http.resp.Callback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyHttpClient {
    /**
     * Seconds; multiplied by 1000, it gives 10000 ms for both the connect and read timeouts.
     */
    private static final int DELAY_TIME = 10;
    private static MyHttpClient instance;

    public static MyHttpClient getInstance()
    {
        // The lock is taken on every call, so the null check is always made under it; the nested
        // lock on the same class is re-entrant and adds nothing.
        synchronized(MyHttpClient.class) {
            if(null == instance) {
                synchronized(MyHttpClient.class) {
                    instance = new MyHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Post
     */
    public void post(String content, com.pelsaro.pay.sdk.http.resp.Callback reqCallBack) {
        // Targets the ASL bill endpoint for the current env type.
        String aslUrl = getASLServerUrl();
        postRequest(content,aslUrl, reqCallBack);
    }

    /**
     * Post to UMPG
     */
    public void postOpen(String content, com.pelsaro.pay.sdk.http.resp.Callback reqCallBack) {
        // Targets the gateway URL for the current env type.
        String url = getOpenUrl();
        postRequest(content,url, reqCallBack);
    }

    //网络请求
    public void postRequest(String content,String url, com.pelsaro.pay.sdk.http.resp.Callback reqCallBack) {
        // Returns at once; the callback later runs on a pool thread, not on the caller's thread.
        ExecutorUtils.runHttpRequest(new HttpReqThread(content,url,reqCallBack));
    }



    /**
     * 网络请求线程
     */
    public static class HttpReqThread implements Runnable
    {
        private final String postData;
        private final String reqUrl;
        private final com.pelsaro.pay.sdk.http.resp.Callback callback;

        public HttpReqThread(String data, String url, com.pelsaro.pay.sdk.http.resp.Callback reqCallBack)
        {
            this.postData = data;
            this.reqUrl = url;
            this.callback = reqCallBack;
        }

        /**
         * Writes the body, reads the status, then reads the full response on 200 or reports the
         * status code as a failure.
         */
        public void run()
        {
            HttpURLConnection conn = null;
            try
            {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(DELAY_TIME * 1000);
                conn.setConnectTimeout(DELAY_TIME * 1000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("Content-Type", "application/json");

                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                try
                {
                    // getBytes() encodes with the platform default charset, and a null postData
                    // throws here and is reported through the catch below.
                    os.write(postData.getBytes());
                    os.flush();
                } finally {
                    os.close();
                }
                // Reading the status completes the request; any status other than 200, including
                // other 2xx codes, goes to onFailure with that code.
                int responseCode = conn.getResponseCode();

                if (responseCode == 200)
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    try
                    {
                        // readLine drops line terminators, so a multi-line body arrives as one
                        // concatenated string.
                        while ((line = in.readLine()) != null)
                        {
                            builder.append(line);
                        }
                    } finally {
                        in.close();
                    }
                    String Result=builder.toString();
                    if(null != callback)
                    {
                        callback.onResponse(Result);
                    }
                } else {
                    if(null != callback)
                    {
                        callback.onFailure(responseCode, "網絡異常，請檢查網絡");
                    }
                }
            } catch (Exception e) {
                if(null != callback)
                {
                    callback.onFailure(500, "網絡異常，請檢查網絡" + "-->" + e.getLocalizedMessage());
                }
            } finally {
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
        }
    }


    /**
     * 网络请求线程
     */
    public static class HttpGetReqThread implements Runnable
    {
        private final String reqUrl;
        private final com.pelsaro.pay.sdk.http.resp.Callback callback;

        public HttpGetReqThread(String url, com.pelsaro.pay.sdk.http.resp.Callback reqCallBack)
        {
            this.reqUrl = url;
            this.callback = reqCallBack;
        }

        public void run()
        {
            HttpURLConnection conn = null;
            try
            {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(DELAY_TIME * 1000);
                conn.setConnectTimeout(DELAY_TIME * 1000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setRequestProperty("Content-Type", "application/json");

                int responseCode = conn.getResponseCode();

                if (responseCode == 200)
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    try
                    {
                        while ((line = in.readLine()) != null)
                        {
                            builder.append(line);
                        }
                    } finally {
                        in.close();
                    }
                    String Result=builder.toString();
                    if(null != callback)
                    {
                        callback.onResponse(Result);
                    }
                } else {
                    if(null != callback)
                    {
                        callback.onFailure(responseCode, "網絡異常，請檢查網絡");
                    }
                }
            } catch (Exception e) {
                if(null != callback)
                {
                    callback.onFailure(500, "網絡異常，請檢查網絡" + "-->" + e.getLocalizedMessage());
                }
            } finally {
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
        }
    }






    /**
     * Only "sit" and "uat" have their own entries, so "dev" and any other value resolve to
     * production; a null env type makes equalsIgnoreCase throw NullPointerException.
     */
    private static String getASLServerUrl(){
        OpenSdkConfiguration config = OpenSdkConfigurationManager.getConfiguration();
        if(config.getEnvType().equalsIgnoreCase("sit")){
            return MPaySDKBaseUrl.asl_SIT;
        }else  if(config.getEnvType().equalsIgnoreCase("uat")){
            return MPaySDKBaseUrl.asl_UAT;
        }else {
            return MPaySDKBaseUrl.asl_PRD;
        }
    }

    /**
     * Checked case-insensitively in order dev, sit, uat; anything else, including "RELEASE", gives
     * the production gateway.
     */
    private static String getOpenUrl(){
        OpenSdkConfiguration config = OpenSdkConfigurationManager.getConfiguration();
        if(config.getEnvType().equalsIgnoreCase("dev")){
            return OpenSDKBaseUrl.OPEN_URL_DEV;
        }else if(config.getEnvType().equalsIgnoreCase("sit")) {
            return OpenSDKBaseUrl.OPEN_URL_SIT;
        }else  if(config.getEnvType().equalsIgnoreCase("uat")){
            return OpenSDKBaseUrl.OPEN_URL_UAT;
        }else {
            return OpenSDKBaseUrl.OPEN_URL_PRD;
        }
    }

    /**
     * E.g. env type "UAT" gives payment_UAT + "billCreate.do"; "RELEASE" or any unmatched value
     * uses payment_PRD.
     */
    public static String getServerUserUrl(){
        OpenSdkConfiguration config = OpenSdkConfigurationManager.getConfiguration();
        String url ;
        if(config.getEnvType().equalsIgnoreCase("dev")){
            url =  MPaySDKBaseUrl.payment_DEV;
        }else if(config.getEnvType().equalsIgnoreCase("sit")) {
            url =  MPaySDKBaseUrl.payment_SIT;
        }else  if(config.getEnvType().equalsIgnoreCase("uat")){
            url = MPaySDKBaseUrl.payment_UAT;
        }else {
            url = MPaySDKBaseUrl.payment_PRD;
        }
        return url+MPaySDKBaseUrl.BILL_CREATE;
    }



    /**
     * Unlike post, the URL is used as given and not derived from the configuration.
     */
    public void getRequest(String url, com.pelsaro.pay.sdk.http.resp.Callback callback) {
        ExecutorUtils.runHttpRequest(new HttpGetReqThread(url, callback));
    }
}
