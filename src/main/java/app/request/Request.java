/*
 * Holds one outgoing HTTP request built from a BridgeResult. When no final URL was supplied, the
 * constructor encodes params either into a form body or into the query string. urlEntry then stays
 * fixed, while setIPAndPort and setHttps edit a separate mutableUrl copy. getUrl prefers that copy
 * and caches a java.net.URL, and both setters clear the cache. toBuilder copies the fields back
 * into a BridgeResult so that a changed request can be rebuilt.
 */
package app.request;

import common.Logger2;
import common.ParsedUrl;

import android.text.TextUtils;

import anet.channel.request.BodyEntry;
import anet.channel.request.ByteArrayEntry;
import anet.channel.statist.RequestStatistic;

import app.netconfig.RuntimeConfig;

import util.DensityUtil;

import support.BitmapSizes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class Request {
    public final Map headers;
    public final HostnameVerifier hostnameVerifier;
    public ParsedUrl mutableUrl;
    public final String bizId;
    public final String charset;
    public int connectTimeout;
    public boolean followRedirect;
    public int readTimeout;
    public int retryTimes;
    public String method;
    public final String requestTag;
    public final SSLSocketFactory sslSocketFactory;
    public final RequestStatistic statistics;
    public final boolean statisticsEnabled;
    public URL url;
    public final ParsedUrl originalUrl;
    public ParsedUrl urlEntry;
    public final Map params;
    public BodyEntry body;

    /**
     * Precondition: result must supply originalUrl or urlEntry, because the statistics step reads
     * urlEntry.host and would throw if both were null.
     */
    public Request(BridgeResult result) {
        this.method = "GET";
        this.followRedirect = true;
        this.retryTimes = 0;
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
        // Each default set above is overwritten from result here, so result's values always win.
        this.method = result.method;
        this.headers = result.headers;
        this.params = result.params;
        this.body = result.body;
        this.charset = result.charset;
        this.followRedirect = result.followRedirect;
        this.retryTimes = result.retryTimes;
        this.hostnameVerifier = result.hostnameVerifier;
        this.sslSocketFactory = result.sslSocketFactory;
        this.bizId = result.bizId;
        this.requestTag = result.requestTag;
        this.connectTimeout = result.connectTimeout;
        this.readTimeout = result.readTimeout;
        ParsedUrl urlEntry = result.originalUrl;
        this.originalUrl = urlEntry;
        this.urlEntry = result.urlEntry;
        // A urlEntry supplied by result is used unchanged; params are only encoded when it is
        // null.
        if (this.urlEntry == null) {
            String charsetName = "UTF-8";
            // The charset falls back to UTF-8 when result gives none.
            String query = DensityUtil.encodeParams(this.params, this.charset == null ? charsetName : this.charset);
            if (!TextUtils.isEmpty(query)) {
                // Params go into the body when the method allows one, otherwise into the URL query.
                if (BitmapSizes.permitsBody(this.method) && this.body == null) {
                    try {
                        String customCharset = this.charset;
                        if (customCharset != null) {
                            charsetName = customCharset;
                        }
                        // If the charset name is unknown, the catch leaves body null and sets no
                        // Content-Type.
                        this.body = new ByteArrayEntry(query.getBytes(charsetName));
                        Map map = this.headers;
                        StringBuilder sb = new StringBuilder("application/x-www-form-urlencoded; charset=");
                        String headerCharset = this.charset;
                        if (headerCharset != null) {
                            charsetName = headerCharset;
                        }
                        sb.append(charsetName);
                        // This writes into the same map object that came from result.
                        map.put("Content-Type", sb.toString());
                    } catch (UnsupportedEncodingException e) {
                    }
                } else {
                    String baseUrl = this.originalUrl.url;
                    StringBuilder urlBuilder = new StringBuilder(baseUrl);
                    int indexOf = urlBuilder.indexOf("?");
                    if (indexOf == -1) {
                        urlBuilder.append('?');
                    } else if (baseUrl.charAt(baseUrl.length() - 1) != '&') {
                        urlBuilder.append('&');
                    }
                    urlBuilder.append(query);
                    ParsedUrl parsed = ParsedUrl.parse(urlBuilder.toString());
                    // If the joined string does not parse, urlEntry stays null and falls back to
                    // originalUrl below.
                    if (parsed != null) {
                        this.urlEntry = parsed;
                    }
                }
            }
            // This covers the cases of no params, params sent in the body, and a failed parse; in
            // each the URL is the original.
            if (this.urlEntry == null) {
                this.urlEntry = this.originalUrl;
            }
        }
        RequestStatistic requestStatistic = result.statistics;
        // When result brings no statistics object, a new one is keyed by the final host and bizId.
        this.statistics = requestStatistic == null ? new RequestStatistic(this.urlEntry.host, this.bizId) : requestStatistic;
        this.statisticsEnabled = result.statisticsEnabled;
    }

    /**
     * Streams the body through writeTo into a fresh buffer and returns its bytes, or null when
     * there is no body. An IOException is swallowed, so the bytes written before the failure are
     * returned.
     */
    public final byte[] getBodyBytes() {
        if (this.body != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(128);
            try {
                BodyEntry bodyEntry = this.body;
                if (bodyEntry != null) {
                    bodyEntry.writeTo(byteArrayOutputStream);
                }
            } catch (IOException e) {
            }
            return byteArrayOutputStream.toByteArray();
        }
        return null;
    }

    public final Map getHeaders() {
        // A read-only view over the live map, so later changes to the underlying map still show
        // through it.
        return Collections.unmodifiableMap(this.headers);
    }

    public final String getHost() {
        // This reads urlEntry, not mutableUrl, so it still gives the logical host after
        // setIPAndPort.
        return this.urlEntry.host;
    }

    public final ParsedUrl getUrlEntry() {
        return this.urlEntry;
    }

    public final String getMethod() {
        return this.method;
    }

    public final String getRequestTag() {
        return this.requestTag;
    }

    /**
     * The URL is built lazily from mutableUrl if set, otherwise from urlEntry, and then cached. A
     * malformed string leaves it null, so the next call tries again.
     */
    public final URL getUrl() {
        if (this.url == null) {
            ParsedUrl mutable = this.mutableUrl;
            try {
                if (mutable != null) {
                    this.url = new URL(this.mutableUrl.url);
                } else {
                    ParsedUrl parsedUrl = this.urlEntry;
                    this.url = new URL(parsedUrl.url);
                }
            } catch (MalformedURLException e) {
            }
        }
        return this.url;
    }

    public final String getUrlString() {
        return this.urlEntry.url;
    }

    public final BridgeResult toBuilder() {
        BridgeResult result = new BridgeResult();
        result.method = this.method;
        Map map = this.headers;
        // Headers are copied only when RuntimeConfig.copyHeaders is set; otherwise the builder
        // shares this map. Params, body and statistics are always shared by reference.
        result.headers = RuntimeConfig.copyHeaders ? new HashMap(map) : map;
        result.params = this.params;
        result.body = this.body;
        result.charset = this.charset;
        result.followRedirect = this.followRedirect;
        result.retryTimes = this.retryTimes;
        result.hostnameVerifier = this.hostnameVerifier;
        result.sslSocketFactory = this.sslSocketFactory;
        result.originalUrl = this.originalUrl;
        result.urlEntry = this.urlEntry;
        result.bizId = this.bizId;
        result.requestTag = this.requestTag;
        result.connectTimeout = this.connectTimeout;
        result.readTimeout = this.readTimeout;
        result.statistics = this.statistics;
        result.statisticsEnabled = this.statisticsEnabled;
        return result;
    }

    public final void setIPAndPort(int port, String ip) {
        if (ip != null) {
            if (this.mutableUrl == null) {
                // The copy is made on first use so that urlEntry itself is never edited.
                this.mutableUrl = new ParsedUrl(this.urlEntry);
            }
            ParsedUrl mutable = this.mutableUrl;
            // Skip past the authority to where the path starts.
            int hostEnd = mutable.url.indexOf("//") + 2;
            // When no '/' follows the host, hostEnd reaches the end of the string and nothing is
            // appended after the port.
            while (hostEnd < mutable.url.length() && mutable.url.charAt(hostEnd) != '/') {
                hostEnd++;
            }
            boolean ipv6 = DensityUtil.isIPv6(ip);
            StringBuilder sb = new StringBuilder(mutable.url.length() + ip.length());
            sb.append(mutable.scheme);
            sb.append("://");
            if (ipv6) {
                sb.append('[');
            }
            sb.append(ip);
            if (ipv6) {
                sb.append(']');
            }
            if (port != 0) {
                sb.append(':');
                sb.append(port);
            } else if (mutable.port != 0) {
                sb.append(':');
                sb.append(mutable.port);
            }
            sb.append(mutable.url.substring(hostEnd));
            mutable.url = sb.toString();
        } else {
            this.mutableUrl = null;
        }
        // The cached URL is cleared so that getUrl rebuilds it from the new string.
        this.url = null;
        // Statistics record the ip and port even when ip is null.
        this.statistics.setIPAndPort(ip, port);
    }

    public final void setHttps(boolean https) {
        if (this.mutableUrl == null) {
            this.mutableUrl = new ParsedUrl(this.urlEntry);
        }
        ParsedUrl mutable = this.mutableUrl;
        String scheme = "http";
        if (https) {
            scheme = "https";
        }
        if (!mutable.schemeLocked && !scheme.equalsIgnoreCase(mutable.scheme)) {
            mutable.scheme = scheme;
            String oldUrl = mutable.url;
            String substring = oldUrl.substring(oldUrl.indexOf("//"));
            String newUrl = Logger2.concat(scheme, ":", substring);
            mutable.url = newUrl;
            String newSimpleUrl = Logger2.concat(scheme, ":", mutable.simpleUrl.substring(mutable.simpleUrl.indexOf("//")));
            mutable.simpleUrl = newSimpleUrl;
        }
        this.url = null;
    }
}
