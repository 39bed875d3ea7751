/*
 * Builds and sends one auth request to the server. The constructor takes the address from
 * RequestIdGenerator. send assembles a backtick-separated parameter string (app name, settings, a
 * signed key hash, the platform, a product name and the current Unix seconds), signs that string
 * with the key appended, and form-encodes both into the body. openConnection2 posts the body, or
 * uses GET when no body was produced. The outcome goes back to the listener session either as a
 * parsed AuthResponse or as an error code. schedule runs send later through ExtensionBridge, so
 * listener must be set before schedule is called.
 */
package com.uc.sdk_glue.auth;

import android.text.TextUtils;

import com.uc.sdk_glue.extension.ExtensionBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 授权校验网络请求
 */
public final class AuthRequest {

    /**
     * 授权认证的authkey
     */
    private final AuthKey authKey;
    /**
     * 授权认证的应用包信息
     */
    private final AppInfo appInfo;
    /**
     * 请求地址
     */
    private final String url;
    /**
     * 网络连接时长
     */
    private int connectTimeout = 10000;
    /**
     * 网络读取时长
     */
    private int readTimeout = 10000;
    /**
     * 请求延迟时间
     */
    private long delayMillis = 30000;
    /**
     * 请求结果回调的授权会话
     */
    protected AuthSession listener = null;
    /**
     * 网络请求正文
     */
    private String requestBody = null;
    /**
     * 当前连接的返回内容
     */
    private String responseBody = null;
    /**
     * 当前连接的返回状态码
     */
    private int responseCode = 0;
    /**
     * 注入request的请求头属性
     */
    private HashMap headers = null;


    /**
     * 授权认证网络请求
     *
     * @param appInfo 入参app包信息
     * @param authKey 入参授权key
     */
    public AuthRequest(AppInfo appInfo, AuthKey authKey) {
        // An empty address makes schedule decline to post the request.
        this.url = RequestIdGenerator.generate();
        this.appInfo = appInfo;
        this.authKey = authKey;
    }

    /**
     * 设置请求延迟
     *
     * @param delay 发起请求前的延迟时间
     * @return 返回本对象
     */
    public final AuthRequest setDelay(long delay) {
        // AuthSession replaces the 30000 ms default with attempts times 60000 ms.
        this.delayMillis = delay;
        return this;
    }

    /**
     * Null until handleBody has read a body. It is then the body lines joined without line breaks.
     */
    public final String getResponseBody() {
        return responseBody;
    }

    /**
     * Stays 0 when the connection fails before any status arrives; AuthStatReporter reports it as
     * is.
     */
    public final int getResponseCode() {
        return responseCode;
    }

    /**
     * 发送授权认证请求
     */
    public final void send() {
        // The raw key name is never placed in the body. Only its signed hash and the signature
        // computed with it are sent.
        final String key = this.authKey.keyName;
        final StringBuilder bodyBuilder = new StringBuilder();
        bodyBuilder.append("");
        bodyBuilder.append("");
        bodyBuilder.append(this.appInfo.getAppName());
        bodyBuilder.append("`");
        bodyBuilder.append(AuthSettings.getString(183));
        bodyBuilder.append("`");
        String keyHash = null;
        byte[] bytes = Signer.sign(key.getBytes(), "");
        // A null or empty signature leaves keyHash null, and StringBuilder then appends the text
        // "null".
        if (bytes != null && bytes.length > 0) {
            keyHash = String.format(Locale.CHINA, "", new BigInteger(1, bytes));
        }
        bodyBuilder.append( keyHash);
        bodyBuilder.append("`");
        bodyBuilder.append("");
        bodyBuilder.append("`");
        bodyBuilder.append("");
        bodyBuilder.append("`");
        bodyBuilder.append("android");
        bodyBuilder.append("`");
        String pn = AuthSettings.getString(185);
        // Product name order: the setting, then ExtensionBridge's product name, then its fallback
        // name. An exception keeps whatever pn already held, possibly null.
        if (TextUtils.isEmpty(pn)) {
            try {
                pn = ExtensionBridge.getProductName();
                if (TextUtils.isEmpty(pn)) {
                    pn = ExtensionBridge.getFallbackProductName();
                }
            } catch (Throwable ignored) {
            }
        }

        bodyBuilder.append(pn);
        bodyBuilder.append("`");
        // Whole seconds are sent, for example 12345 ms becomes 12.
        bodyBuilder.append(System.currentTimeMillis() / 1000);

        String paramsString = bodyBuilder.toString();
        // 使用参数串和authkey生成签名
        String authSig = null;
        // The signature covers the parameter string plus a backtick and the key. The server can
        // recompute it only with the same key and the exact same string.
        byte[] sigBytes = Signer.sign((paramsString + "`" + key).getBytes(), "");
        if (sigBytes != null && sigBytes.length > 0) {
            authSig = String.format(Locale.CHINA, "", new BigInteger(1, sigBytes));
        }
        // If signing or encoding fails, requestBody stays null and openConnection2 sends a GET
        // without parameters.
        if (TextUtils.isEmpty(authSig)) {
            AuthLog.e("CoreAuthS", "md5 failed: " + paramsString);
            paramsString = null;
        } else {
            try {
                paramsString = "sdkAuthParams=" + URLEncoder.encode(paramsString, "UTF-8") + "&sdkAuthSignature=" + URLEncoder.encode(authSig, "UTF-8");
            } catch (Throwable e) {
                AuthLog.e("CoreAuthS", "encode failed", e);
                paramsString = null;
            }
        }
        if (!TextUtils.isEmpty(paramsString)) {
            if (this.headers == null) {
                this.headers = new HashMap();
            }
            this.headers.put("Content-Type", "application/x-www-form-urlencoded");
            this.requestBody = paramsString;
        }
        HttpURLConnection connection = null;
        try {
            connection = openConnection2();
            connection.connect();
            this.responseCode = connection.getResponseCode();
            // Statuses 200 through 303 go on to read the body. Anything else is reported to the
            // listener as error 16 with no body.
            if (this.responseCode >= 200 && this.responseCode <= 303) {
                handleBody(connection);
            } else {
                this.listener.handleError(this, 16, null);
            }
        } catch (Throwable throwable) {
            // Any exception becomes error 18, including one thrown from handleBody or from the
            // listener's response handling.
            this.listener.handleError(this, 18, throwable);
        } finally {
            if (connection != null) {
                try {
                    // Disconnecting in finally releases the connection on every path, including
                    // errors.
                    connection.disconnect();
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * 延迟发起网络请求
     *
     * @return true: 已安排发起请求
     *         false: 缺少地址或回调, 未发起
     */
    public final boolean schedule() {
        boolean scheduled = false;
        // Returns false without posting when the address is empty or no listener is set; the
        // request then never runs.
        if ((!TextUtils.isEmpty(this.url)) && this.listener != null) {
            ExtensionBridge.postDelayed(this::send, this.delayMillis);
            scheduled = true;
        }
        return scheduled;
    }

    /**
     * Address, status and body joined by backticks. AuthStatReporter logs this text.
     */
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(this.url);
        builder.append("`");
        builder.append(this.responseCode);
        builder.append("`");
        builder.append(this.responseBody);
        return builder.toString();
    }

    /**
     * 创建网络连接, 有请求正文时写入正文并使用POST, 否则使用GET
     *
     * @return 产生的网络连接
     * @throws IOException 打开连接或获取输出流失败
     */
    private HttpURLConnection openConnection2() throws IOException {
        String method = "GET";
        HttpURLConnection con = (HttpURLConnection) new URL(this.url).openConnection();
        con.setInstanceFollowRedirects(true);
        con.setConnectTimeout(this.connectTimeout);
        con.setReadTimeout(this.readTimeout);

        // Only send fills headers, with Content-Type, and only when a form body was built.
        if (this.headers != null) {
            Iterator i = this.headers.entrySet().iterator();
            Map.Entry e;
            while (i.hasNext()) {
                e = (Map.Entry) i.next();
                con.setRequestProperty((String) e.getKey(), (String) e.getValue());
            }
        }
        if (!TextUtils.isEmpty(this.requestBody)) {
            method = "POST";
            con.setDoOutput(true);

            // Write failures are only logged. The request then continues with whatever part of the
            // body was written.
            OutputStream outputStream = con.getOutputStream();
            try {
                if (outputStream != null) {
                    outputStream.write(this.requestBody.getBytes());
                    outputStream.flush();
                } else {
                    AuthLog.w("CoreAuthS", "body stream null");
                }
            } catch (Throwable e) {
                AuthLog.i("CoreAuthS", "body failed", e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable ignored) {}
                }
            }
        }
        con.setRequestMethod(method);
        return con;
    }

    /**
     * 处理返回内容
     *
     * @param con 网络连接
     * @throws IOException 读取输入流失败
     */
    private void handleBody(HttpURLConnection con) throws IOException {
        // Null input stream → the error stream is read for the log only, and error 17 is reported.
        // Empty body → error 19. Otherwise the body is parsed into an AuthResponse and handed to
        // the listener.
        InputStream inputStream = con.getInputStream();
        if (inputStream == null) {
            InputStream result = con.getErrorStream();
            String readError = readStream(result);
            AuthLog.w("CoreAuthS", "handleBody error:" + readError);
            this.listener.handleError(this, 17, null);
        } else {
            this.responseBody = readStream(inputStream);
            if (TextUtils.isEmpty(this.responseBody)) {
                this.listener.handleError(this, 19, null);
            } else {
                AuthResponse response = new AuthResponse(this.responseBody);
                this.listener.handleResponse(this, response);
            }
        }
    }

    /**
     * 读取数据流
     *
     * @param inputStream 输入流
     * @return 流数据, 输入流为null时返回null
     */
    private static String readStream(InputStream inputStream) {
        // readLine drops line breaks, so a multi-line body is joined into one string. A read error
        // is logged, and the text read so far is returned.
        if (inputStream == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String s;
            while ((s = reader.readLine()) != null) {
                result.append(s);
            }
        } catch (Throwable throwable) {
            AuthLog.i("CoreAuthS", "readData failed", throwable);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {}
            }
        }
        return result.toString();
    }

}
