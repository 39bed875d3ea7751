/*
 * Holds one network request's id, URL, method, headers and extra info so a network delegate can
 * read and edit them. The getters return the stored maps themselves. Each setter or removal
 * changes the local copy and then passes the change, keyed by requestId, to
 * AwNetworkRequestInfoDelegate.
 */
package com.uc.sdk_glue.extension;

import android.text.TextUtils;

import com.uc.webview.export.extension.INetworkDelegate;

import java.util.HashMap;
import java.util.Map;

import org.chromium.android_webview.AwNetworkRequestInfoDelegate;

final class RequestDataImpl extends INetworkDelegate.IRequestData {
	private long requestId;
	private String url;
	private String method;
	/**
	 * The HashMap given to the constructor is kept, not copied, so edits made here show up in the
	 * caller's map too.
	 */
	private Map headers;
	private Map extraInfo;

	public RequestDataImpl(long requestId, String url, String method, HashMap headers, HashMap extraInfo) {
		this.requestId = requestId;
		this.url = url;
		this.method = method;
		this.headers = headers;
		this.extraInfo = extraInfo;
	}

	@Override
	public final Map getExtraInfo() {
		return extraInfo;
	}

	@Override
	public final Map getHeaders() {
		return headers;
	}

	@Override
	public final String getMethod() {
		return method;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	@Override
	public final void removeHeader(String key) {
		// NUL characters are stripped before the lookup, so removeHeader("A\0b") removes the key
		// "Ab"; the match is exact, as in any HashMap.
		if (!TextUtils.isEmpty(key) && key.indexOf("\0") >= 0) {
			key = key.replace("\0", "");
		}
		if (!TextUtils.isEmpty(key) && headers.containsKey(key)) {
			headers.remove(key);
			AwNetworkRequestInfoDelegate.b(requestId, key, null);
		}
	}

	@Override
	public final void setExtraInfo(String key, String value) {
		extraInfo.put(key, value);
		AwNetworkRequestInfoDelegate.a(requestId, key, value);
	}

	@Override
	public final void setHeader(String key, String value) {
		// A key that is empty before or after NUL stripping is ignored, so "\0\0" does nothing. A
		// null value is stored as "", so setHeader("X\0-A", null) stores "X-A" -> "".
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

		headers.put(key, value);
		AwNetworkRequestInfoDelegate.b(requestId, key, value);
	}

	@Override
	public final void setUrl(String url) {
		this.url = url;
		AwNetworkRequestInfoDelegate.a(requestId, url);
	}
}
