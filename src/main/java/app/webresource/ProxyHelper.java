/*
 * Builds an HttpHost from the https.proxyHost and https.proxyPort system properties, or returns
 * null when no host is set.
 */
package app.webresource;

import android.text.TextUtils;

import org.apache.http.HttpHost;

public abstract class ProxyHelper {
    public static HttpHost getHttpsProxy() {
        String httpsHost = System.getProperty("https.proxyHost");
        String httpsPort = System.getProperty("https.proxyPort");

        HttpHost httpHost = null;
        if (!TextUtils.isEmpty(httpsHost)) {
            // If a host is set but the port is missing or non-numeric, this throws
            // NumberFormatException.
            int port = Integer.parseInt(httpsPort);
            httpHost = new HttpHost(httpsHost, port);
        }

        return httpHost;
    }
}
