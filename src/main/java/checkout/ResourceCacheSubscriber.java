/*
 * Bus subscriber whose kind selects one of four services on target. Kind 0 answers getOption from
 * a map of SDK options. Kind 1 shows the checkout's loading view. Kind 2 stores, reads and removes
 * text responses in a ManifestResourceCache under the app cache directory. Any other kind starts
 * preloadApp or manifestOfflineApp. getActionNames, shouldReplace and handleMessage switch on the
 * same kind, and each constructor sets target to the type that kind later casts it to; only the
 * cache kind asks to replace an existing registration.
 */
package checkout;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import logging.Logger2;
import app.bus.BusSubscriber;
import app.bus.BusMessage;
import config.SdkConfig;
import dialog.MenuDialogCallback;
import payment.http.HttpAgent;
import json.JsonUtils;
import app.util.MiscUtils;
import options.OptionReader;
import app.shared.MultiHolder;

import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import app.analytics2.MonitorEvent;
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceCache;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * option 数据监听
 */
public final class ResourceCacheSubscriber extends BusSubscriber {
	/**
	 * Holds an options Map for kind 0, the CheckoutView for 1, a ManifestResourceCache for 2 (null
	 * if it could not be built) and the SdkConfig for 3.
	 */
	public final Object target;
	public final int kind;

	@Override
	public String[] getActionNames() {

		switch (kind) {
			case 0:
				return new String[]{"getOption"};
			case 1:
				return new String[]{"showLoading"};
			case 2:
				return new String[]{"getStringResourceCache", "saveStringResourceCache", "removeStringResourceCache"};
			default:
				return new String[]{"preloadApp", "manifestOfflineApp"};

		}
	}


	@Override
	public boolean shouldReplace() {
		switch (kind) {
			case 2:
				return true;
			default:
				return false;
		}
	}

	@Override
	public BusMessage handleMessage(MultiHolder holder, BusMessage in) {
		switch (kind) {
			case 0: {
				// Messages for which h() is false are dropped without a response.
				if (!in.h()) {
					return null;
				}
				JSONObject message = in.g();
				String key = null;
				String fallBack = null;
				try {
					// A missing key makes getString throw before fallBack is read, so the response
					// then carries null.
					key = message.getString("key");
					fallBack = message.optString("fallBack");
				} catch (JSONException e) {
					logging.Logger2.logException("OptionSubscriber", e);
				}
				// A stored option overrides fallBack; for example, key currency with fallBack USD
				// returns the map's value when one exists, and USD otherwise.
				if (!TextUtils.isEmpty(key) && target != null && !((Map) target).isEmpty()) {
					Object object = ((Map) target).get(key);
					if (object != null) {
						fallBack = object.toString();
					}
				}
				BusMessage response = new BusMessage("getOption", fallBack);
				// The response is both sent to the holder and returned.
				holder.sendResponse(response);
				return response;
			}
			case 1: {
				// in.d holds the action name; only showLoading has an effect, using the holder's
				// context.
				String type = (String) in.d;
				if ("showLoading".equals(type)) {
					((CheckoutSdk) target).showLoading(holder.getContext2());
				}
			}
			return null;
			case 2: {
				String currentAction = (String) in.d;
				BusMessage bridgeMessage = null;
				switch (currentAction) {
					case "saveStringResourceCache":
						String url = in.g().optString("url");
						String content = in.g().optString("content");
						String cacheControl = in.g().optString("cacheControl");
						JSONObject headers = in.g().optJSONObject("headers");
						Map<String, String> headersMap = new HashMap();
						if (headers != null) {
							headersMap = JsonUtils.toMap(headers);
						}
						// When either the MIME type or the encoding derived from the headers is
						// empty, nothing is saved and no reply is sent.
						String[] mimeAndEncoding = FileUtil.getMineAndEncoding(headersMap);
						String mimeType = mimeAndEncoding[0];
						String encoding = mimeAndEncoding[1];
						if (!TextUtils.isEmpty(mimeType) && !TextUtils.isEmpty(encoding)) {
							// content is encoded with the header's charset, falling back to the
							// platform default when the name is unknown.
							ByteArrayInputStream bias = new ByteArrayInputStream(content.getBytes(charsetOf(encoding)));
							WebResourceResponse stringResourceResponse = new WebResourceResponse(mimeType, encoding, bias);
							if (!TextUtils.isEmpty(cacheControl)) {
								headersMap.put("Cache-Control", cacheControl);
							}
							stringResourceResponse.setResponseHeaders(headersMap);
							// The entry is stored as a 200 OK response, with Cache-Control added
							// only when one was given.
							stringResourceResponse.setStatusCodeAndReasonPhrase(200, "OK");
							((ManifestResourceCache) this.target).saveResource(url, stringResourceResponse);
							String actionName = (String) in.d;
							// The reply goes straight to the JS plugin context in holder.second as
							// actionName with empty data, so this branch returns null.
							JSPluginContext sender = (JSPluginContext) holder.second;
							JSONObject dataJSON = new JSONObject();

							try {
								dataJSON.put("actionName", actionName);
								dataJSON.put("data", "");
							} catch (JSONException e) {
								Logger2.error("BusMessage", e);
							}

							sender.sendJSONResponse(dataJSON.toString());
						}
						break;
					case "getStringResourceCache":
						url = in.g().optString("url");
						WebResourceResponse cachedResponse = ((ManifestResourceCache) this.target).getResource(url);
						// A missing entry or an unreadable stream leaves content empty, and the
						// reply then carries only the url.
						content = "";
						if (cachedResponse != null) {
							InputStream inputStream = cachedResponse.getData();

							try {
								content = readStream(inputStream, charsetOf(cachedResponse.getEncoding()));
							} catch (IOException e) {
								Logger2.error("ResourceCacheSubscriberTaggetStringResourceCache error", e);
							}
						}

						String requestAction = (String) in.d;
						JSONObject resultMessage = new JSONObject();

                        try {
                            resultMessage.put("url", url);
                            if (!TextUtils.isEmpty(content)) {
                                resultMessage.put("content", content);
                            }
                        } catch (JSONException e) {
							Logger2.error("ResourceCacheSubscriberTag", e);
						}
						bridgeMessage = new BusMessage(requestAction, resultMessage.toString());
                        holder.sendResponse(bridgeMessage);
						break;
					case "removeStringResourceCache":
						url = in.g().optString("url");
						((ManifestResourceCache) this.target).removeResource(url);
						break;

				}

				return bridgeMessage;
			}
			default:
				try {
					JSONObject message = in.g();
					// preloadUrl is required for both actions, and manifestOfflineApp also needs
					// webAppUrl; a missing field is logged and nothing is loaded.
					String preloadUrl = message.getString("preloadUrl");
					switch ((String) in.d) {
						case "manifestOfflineApp":
							String webAppUrl = message.getString("webAppUrl");
							HttpAgent httpAgent = HttpAgent.getAgent("ManifestDownloader");
							// The download agent is set up from the disableOkHttp option, read
							// from the SdkConfig that kind 3 keeps as target.
							httpAgent.init(OptionReader.read((SdkConfig) this.target, "disableOkHttp"));
							MonitorEvent manifestParams = new MonitorEvent("a3753.b101271.c388193.d512448");
							manifestParams.add(preloadUrl, "preLoadUrl");
							// M here and P below tag which load path produced the same metric.
							manifestParams.add("M", "loadWebAppType");
							manifestParams.commit();
							MiscUtils.prefetchManifest(webAppUrl, preloadUrl, new MenuDialogCallback(httpAgent, 19));
							break;
						case "preloadApp":
							MonitorEvent preloadParams = new MonitorEvent("a3753.b101271.c388193.d512448");
							preloadParams.add(preloadUrl, "preLoadUrl");
							preloadParams.add("P", "loadWebAppType");
							preloadParams.commit();
							MiscUtils.preRenderUrl(preloadUrl);
							break;
					}
				} catch (JSONException e) {
					Logger2.error("PreLoadSubscriber", e);
				}

				return null;
		}
	}

	public ResourceCacheSubscriber(CheckoutView checkout) {
		this.kind = 1;
		target = checkout;
	}

	public ResourceCacheSubscriber(SdkConfig dataHolder, int kind) {
		this.kind = kind;
		// Kinds 0 to 2 keep only the config's options, while kind 3 keeps the whole config for
		// option reads.
		if (kind != 3) {
			target = dataHolder.options;
		} else {
			this.target = dataHolder;
			String transform = dataHolder.data;
		}
	}

	public ResourceCacheSubscriber(Context context) {
		kind = 2;
		String cacheDiskPath = null;
		// The cache lives in AMSCommonResourceCache under the app cache directory, and a failed
		// mkdirs only logs a warning.
		if (TextUtils.isEmpty(cacheDiskPath)) {

			cacheDiskPath = new File(context.getCacheDir(), "AMSCommonResourceCache").getAbsolutePath();

			File cacheDiskPathFile = new File(cacheDiskPath);
			if (!cacheDiskPathFile.exists()) {
				boolean res = cacheDiskPathFile.mkdirs();
				if (!res) {
					Logger2.warn("ResourceCacheSubscriberTag", " cacheDiskPath not exist " + cacheDiskPath);
				}
			}
		}

		Object resourceCache = null;
		try {
			// On failure the error is logged and target is left null.
			resourceCache = new ManifestResourceCache(context, null, null, cacheDiskPath);
		} catch (Exception e) {
			Logger2.error("ResourceCacheSubscriberTag", e);
		}
		target = resourceCache;

	}

	/**
	 * Unknown, malformed or null charset names all throw IllegalArgumentException subtypes, so
	 * each falls back to the platform default.
	 */
	private static Charset charsetOf(String encoding) {
		try {
			return Charset.forName(encoding);
		} catch (IllegalArgumentException e) {
			return Charset.defaultCharset();
		}
	}

	/**
	 * Decodes the stream with the platform default charset.
	 */
	public static String readStream(InputStream inputStream) throws IOException {
		return readStream(inputStream, Charset.defaultCharset());
	}

	/**
	 * Reads the whole stream in 4096-char chunks. On an error the reader is closed, any close
	 * failure is attached as suppressed, and the original error is rethrown.
	 */
	private static String readStream(InputStream inputStream, Charset charset) throws IOException {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));

		try {
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, count);
			}
		} catch (Throwable e) {
			try {
				throw e;
			} finally {
				try {
					reader.close();
				} catch (Throwable closeError) {
					e.addSuppressed(closeError);
				}

			}
		}

		reader.close();
		return builder.toString();
	}

}
