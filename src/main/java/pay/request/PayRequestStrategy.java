/*
 * Shapes and sends a payment RPC request in one of several ways, chosen by an integer scene fixed
 * at construction. Each override switches on scene and either rewrites the superclass result,
 * replaces it, or returns it unchanged. Scenes 2 and 6 add JSON fields to the superclass body.
 * Scenes 3 and 4 send orderInfo as the body. Scene 1 adds a JSON ap_req entry to the parameter
 * map. Scene 4 skips the superclass transport and posts the encoded body straight through
 * RpcClient.
 */
package pay.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.camera.core.d_2;
import androidx.camera.core.impl.utils.executor.h_2;

import app.call.CallHandler;
import app.config.EnvConfig;
import app.env.AppEnvironment;
import app.localconfig.LocalConfig;
import app.localconfig.LocalConfigInfo;
import app.log.DensityUtil;
import app.net.RpcResponse;
import app.payment.NetworkUtils;
import app.request.RequestContext;
import app.rpc.RpcClient;
import app.rules.StringBuilderHelper;
import app.runtime.ErrorLogger;
import app.util.MiscUtils;
import app.util.AppInstallChecker;

import com.alipay.sdk.app.EnvUtils;
import com.google.android.gms.internal.measurement.D1_2;
import com.taobao.aranger.utils.e_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRequestStrategy extends d_2 {

    /**
     * Read by every override to pick a branch. Values with no matching case get the superclass
     * behaviour, or in requestRpc the environment-based default path.
     */
    public final int scene;

    public PayRequestStrategy(int scene) {
        this.scene = scene;
    }

    /**
     * Scenes 2 and 6 parse the superclass string as a JSON object and add fields to it. Scenes 3
     * and 4 return orderInfo untouched, and all other scenes return the superclass result. If
     * editing fails, the unmodified superclass string is returned, so a body that is not a JSON
     * object still goes out.
     */
    @Override
    public final String b(RequestContext requestContext, String orderInfo, JSONObject jSONObject) {
        String buildBody;
        switch (this.scene) {
            case 2:
                buildBody = super.b(requestContext, orderInfo, jSONObject);
                try {
                    // The local config version is logged and recorded as an event before it is
                    // stamped into the body.
                    LocalConfigInfo localConfigInfo = LocalConfig.info;
                    DensityUtil.log("LocalWebPayManager",
                            "getLocalConfigVersion=" + localConfigInfo.version);
                    String localConfigVersion = localConfigInfo.version;
                    AppInstallChecker.recordEvent(requestContext, "", "localConfigVersion",
                            localConfigVersion);
                    JSONObject jSONObject2 = new JSONObject(buildBody);
                    // h5_local is the string "true", not a JSON boolean. The three routing fields
                    // below are forced to empty, and because put replaces existing keys, any
                    // values the superclass body carried for them are overwritten.
                    jSONObject2.put("h5_local", "true");
                    jSONObject2.put("h5_local_version", localConfigVersion);
                    jSONObject2.put("route_pay_from", "");
                    jSONObject2.put("init_from", "");
                    jSONObject2.put("cc", "");
                    buildBody = jSONObject2.toString();
                }
                catch (Throwable th) {
                    // Catches Throwable, so even a failure reading LocalConfig.info leaves
                    // buildBody as the plain superclass value.
                    AppInstallChecker.recordError(requestContext, "", "buildBody", th);
                    DensityUtil.logError(th);
                }
                return buildBody;
            case 6:
                buildBody = super.b(requestContext, orderInfo, jSONObject);
                try {
                    JSONObject jSONObject3 = new JSONObject(buildBody);
                    jSONObject3.put("trdfrom", "0");
                    // The caller's package name is written twice: at the top level as
                    // sourceBundleId and nested under env as invokeFromAppName. A null
                    // requestContext.context throws here, and the catch below then returns the
                    // plain body.
                    jSONObject3.put("sourceBundleId", requestContext.context.getPackageName());
                    jSONObject3.put("env", new JSONObject()
                            .put("invokeFromAppName", requestContext.context.getPackageName()));
                    return jSONObject3.toString();
                }
                catch (Throwable th) {
                    AppInstallChecker.recordError(requestContext, "", "buildBody",
                            th);
                    DensityUtil.logError(th);
                    return buildBody;
                }

            // No JSON wrapping for these scenes; orderInfo is already the full body, and the
            // superclass is not consulted.
            case 3:
            case 4:
                return orderInfo;
            default:
                return super.b(requestContext, orderInfo, jSONObject);
        }
    }

    /**
     * For scene 1, builds a JSON object of client, session, uid, network and link details and
     * stores its string under ap_req in hashMap2. It then falls through so the superclass still
     * produces the return value from the enriched map. Every other scene goes straight to the
     * superclass.
     */
    @Override
    public final String c(
            RequestContext requestContext,
            HashMap hashMap,
            HashMap hashMap2
    ) throws JSONException {
        switch (this.scene) {
            case 1:
                HashMap hashMap3 = new HashMap();
                try {
                    CallHandler callHandler = ErrorLogger.getCallHandler();
                    JSONObject jSONObject = new JSONObject();
                    // requestContext may be null. The context then comes from the application-wide
                    // environment, and the link token and extra fields use fallbacks.
                    Context context = requestContext != null ? requestContext.context : null;
                    if (context == null) {
                        context = AppEnvironment.getInstance().context.getApplicationContext();
                    }

                    String clientInfo = NetworkUtils.getClientInfo(context, requestContext);
                    String sessionInfo = ErrorLogger.getSessionInfo(context, requestContext);
                    jSONObject.put("", callHandler != null ? callHandler.getValue() : "");
                    jSONObject.put("ap_link_token",
                            requestContext != null ? requestContext.linkToken : "");
                    int uid;
                    try {
                        uid = android.os.Process.myUid();
                    } catch (Throwable e2) {
                        DensityUtil.logError(e2);
                        // If the uid lookup throws, -200 is sent in its place so the field is
                        // still present.
                        uid = -200;
                    }
                    jSONObject.put("", String.valueOf(uid));
                    jSONObject.put("",
                            String.valueOf(NetworkUtils
                                    .toCode(NetworkUtils.getState())));
                    jSONObject.put("",
                            String.valueOf(requestContext != null ? requestContext.extra :
                                    "_"));
                    jSONObject.put("", clientInfo);
                    jSONObject.put("",
                            sessionInfo);
                    hashMap3.put("ap_req", jSONObject.toString());
                    AppInstallChecker.recordEvent(requestContext, "", "",
                            (callHandler != null ? callHandler.getValue() : "") + "|" + clientInfo);
                } catch (Exception e3) {
                    AppInstallChecker.recordError(requestContext, "", "", e3);
                }
                // Entries are gathered in a separate map and merged only after the try. If
                // building fails partway, nothing is merged and the request continues without
                // ap_req. On success, any existing ap_req in hashMap2 is replaced.
                hashMap2.putAll(hashMap3);
                DensityUtil.log("", String.valueOf(hashMap2));
            // There is no break above, so scene 1 falls through here and also returns the
            // superclass result.
            default:
                return super.c(requestContext, hashMap, hashMap2);
        }
    }

    /**
     * Returns request headers per scene. Scene 2 gets only des-mode. Scene 3 gets the flag z as a
     * string, an octet-stream content type and des-mode. Scene 4 gets an empty map. Every other
     * scene gets the full dispatch header set plus an Msp-Param value distilled from the
     * &-separated string str.
     */
    @Override
    public final HashMap d(boolean z, String str) {
        switch (this.scene) {
            case 2:
                return StringBuilderHelper.mapOf("des-mode", "CBC");
            case 3:
                HashMap hashMap = new HashMap();
                hashMap.put("", String.valueOf(z));
                hashMap.put("content-type", "application/octet-stream");
                hashMap.put("des-mode", "CBC");
                return hashMap;
            case 4:
                return new HashMap();
            default:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("", String.valueOf(z));
                hashMap2.put("Operation-Type", "alipay.msp.cashier.dispatch.bytes");
                hashMap2.put("content-type", "application/octet-stream");
                hashMap2.put("Version", "2.0");
                hashMap2.put("AppId", "");
                String str2 = "";
                String str3 = null;
                // str is read as &-separated pairs. Each of the four values comes from the first
                // pair that matches and parses to a non-empty value, because a field is only
                // examined again while it is still empty.
                if (!TextUtils.isEmpty(str)) {
                    String[] split = str.split("&");
                    if (split.length != 0) {
                        String str4 = null;
                        String str5 = null;
                        String str6 = null;
                        int i = 0;

                        while (true) {
                            if (i >= split.length) {
                                break;
                            }

                            String str7 = split[i];

                            if (TextUtils.isEmpty(str3)) {
                                if (str7.contains("")) {
                                    str3 = MiscUtils.parseQueryValue(str7);
                                } else {
                                    str3 = null;
                                }
                            }

                            if (TextUtils.isEmpty(
                                    str4)) {
                                if (str7.contains("")) {
                                    str4 = MiscUtils.parseQueryValue(str7);
                                } else {
                                    str4 = null;
                                }
                            }

                            if (TextUtils.isEmpty(str5)) {
                                // Pairs starting with out_trade_no also contain trade_no, so they
                                // are excluded. For example, with "out_trade_no=9&trade_no=7" the
                                // first pair is skipped and str5 is parsed from the second.
                                if (str7.contains("trade_no") &&
                                        !str7.startsWith("out_trade_no")) {
                                    str5 = MiscUtils.parseQueryValue(str7);
                                } else {
                                    str5 = null;
                                }
                            }

                            if (TextUtils.isEmpty(str6)) {
                                if (str7.contains("app_userid")) {
                                    str6 = MiscUtils.parseQueryValue(str7);
                                } else {
                                    str6 = null;
                                }
                            }

                            i++;
                        }

                        // Found values are appended in this fixed order, whatever their order in
                        // str, each followed by ';'.
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(str3)) {
                            sb.append("" + str3 + ";");
                        }

                        if (!TextUtils.isEmpty(str4)) {
                            sb.append("" + str4 + ";");
                        }

                        if (!TextUtils.isEmpty(str5)) {
                            sb.append("trade_no=" + str5 + ";");
                        }

                        if (!TextUtils.isEmpty(str6)) {
                            sb.append("app_userid=" + str6 + ";");
                        }

                        String sb2 = sb.toString();
                        // A result that ends in ';' is passed through a.l. If no value was found,
                        // or str was empty, Msp-Param is set to an empty string.
                        if (sb2.endsWith(";")) {
                            sb2 = com.google.android.material.appbar.a.l(sb2, 1, 0);
                        }

                        str2 = sb2;
                    }
                }
                hashMap2.put("Msp-Param", str2);
                hashMap2.put("des-mode", "CBC");
                return hashMap2;
        }
    }

    /**
     * Sends the request. Scene 4 posts directly and wraps the decoded reply text in a D1_2. Scene
     * 3 and all other scenes delegate to a with the context, body and true. The default case
     * chooses the endpoint argument from EnvConfig.env.
     */
    public final D1_2 requestRpc(
RequestContext requestContext,
Context context,
String str
) throws IOException, JSONException {

        D1_2 d1_2;
        int i = this.scene;
        switch (i) {
            case 4:
                DensityUtil.log("", "mdap post");
                // The body is encoded as UTF-8 bytes and transformed by h_2.j. The headers below
                // declare Gzip content encoding and identify the product and version.
                byte[] j = h_2.j(str.getBytes(Charset.forName("UTF-8")));
                HashMap hashMap = new HashMap();
                hashMap.put("", AppEnvironment.getInstance().getHeaderValue());
                hashMap.put("logHeader", "RAW");
                hashMap.put("", "alipaysdk");
                hashMap.put("productId", "alipaysdk_android");
                hashMap.put("Content-Encoding", "Gzip");
                hashMap.put("productVersion", "15.8.40");
                RpcResponse response = RpcClient.send(context, new e_2("", hashMap, j));
                DensityUtil.log("", "mdap got " + response);
                // A missing response throws, but a failure while decoding a received body returns
                // null, so callers must handle both outcomes.
                if (response == null) {
                    throw new RuntimeException("Response is null");
                }
                // d_2.i decides from the response whether the body bytes go through h_2.n before
                // being read as UTF-8 text.
                boolean z = d_2.i(response);
                String result;
                try {
                    byte[] bArr = (byte[]) response.body;
                    byte[] decoded = z ? h_2.n(bArr) : bArr;
                    result = new String(decoded, Charset.forName("UTF-8"));
                }
                catch (Exception e2) {
                    DensityUtil.logError(e2);
                    return null;
                }
                return new D1_2("", result, 13);
            case 3:
                d1_2 = a(requestContext, context, str, "", true);
                break;
            default:
                String str2;
                // The string passed to a is chosen separately for pre-sandbox, sandbox and every
                // other environment.
                if (EnvConfig.env == EnvUtils.EnvEnum.PRE_SANDBOX) {
                    str2 = "";
                } else if (EnvConfig.env == EnvUtils.EnvEnum.SANDBOX) {
                    str2 = "";
                } else {
                    str2 = "";
                    if (context != null) {
                        TextUtils.isEmpty("https://mobilegw.alipay.com/mgw.htm");
                    }
                }
                d1_2 = a(requestContext, context, str, str2, true);
                break;
        }

        return d1_2;
    }
}
