/*
 * A mutable Serializable bean. The constructor sets all five response fields at once, and each
 * field has a plain getter and setter. Being Serializable lets FileUtil.object2Byte write it and
 * stream2Object read it back. That works only if the runtime class of the headers map is
 * serializable too.
 */
package com.iap.android.container.ams.resource.manifest.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 缓存返回模型
 *
 */
public class WebResourceConfig implements Serializable{

    /**
     * HTTP Response Content MimeType
     */
    public String mimeType;

    /**
     * HTTP Response Content Encoding
     */
    public String contentEncoding;

    /**
     * HTTP Response Headers
     */
    public Map<String, String> headers;

    /**
     * HTTP Response Status Code
     */
    public Integer statusCode;

    /**
     * HTTP Response Status Reason
     */
    public String reasonPhrase;

    /**
     * No argument is checked. statusCode is an Integer, so it may be null.
     */
    public WebResourceConfig(String mimeType, String encoding, Map<String, String> headers, Integer statusCode, String reasonPhrase){
        this.mimeType = mimeType;
        this.contentEncoding = encoding;
        // The map is kept by reference, so later changes the caller makes to it show through
        // getHeaders.
        this.headers = headers;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public Integer getStatusCode() {
        return statusCode;
    }


    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
