/*
 * Wraps one response's id, URL, status code, parallel header name and value arrays, and extra
 * info. The header map is built from the two arrays by AwNetworkRequestInfoDelegate.a on first
 * need and then cached. setHeader writes into that map and passes the change, with requestId, to
 * AwNetworkRequestInfoDelegate.c.
 */
package com.uc.sdk_glue.extension;

import android.text.TextUtils;

import com.uc.webview.export.extension.INetworkDelegate;

import java.util.HashMap;
import java.util.Map;

import org.chromium.android_webview.AwNetworkRequestInfoDelegate;

final class ResponseDataImpl extends INetworkDelegate.IResponseData {
	private long requestId;
	private String url;
	private int statusCode;
	private String[] headerNames;
	private String[] headerValues;
	/**
	 * Null until getHeaders first runs, so read it through getHeaders rather than directly.
	 */
	private HashMap headers;
	private Map extraInfo;

	public ResponseDataImpl(long requestId, String url, int statusCode, String[] headerNames, String[] headerValues, HashMap extraInfo) {
		this.requestId = requestId;
		this.url = url;
		this.statusCode = statusCode;
		this.headerNames = headerNames;
		this.headerValues = headerValues;
		this.headers = null;
		this.extraInfo = extraInfo;
	}

	@Override
	public final Map getExtraInfo() {
		return extraInfo;
	}

	@Override
	public final String[] getHeaderNames() {
		return headerNames;
	}

	@Override
	public final String[] getHeaderValues() {
		return headerValues;
	}

	@Override
	public final Map getHeaders() {
		// Built once; later calls return the same map, including any setHeader changes.
		if (headers == null) {
			headers = AwNetworkRequestInfoDelegate.a(headerNames, headerValues);
		}
		return headers;
	}

	@Override
	public final int getStatusCode() {
		return statusCode;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	@Override
	public final void setExtraInfo(String name, String value) {
		throw new UnsupportedOperationException("NOT IMPLEMENTS");
	}

	@Override
	public final void setHeader(String key, String value) {
		// Keys and values are cleaned the same way as request headers: NUL characters are
		// stripped, keys that end up empty are ignored, and a null value becomes "". headerNames
		// and headerValues are left as constructed, so getHeaderNames still returns the original
		// names.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (key.indexOf("\0") >= 0) {
			key = key.replace("\0", "");
		}
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (!TextUtils.isEmpty(value) && value.indexOf("\0") >= 0) {
			value = value.replace("\0", "");
		}
		if (value == null) {
			value = "";
		}

		this.getHeaders().put(key, value);
		AwNetworkRequestInfoDelegate.c(requestId, key, value);
	}
}
