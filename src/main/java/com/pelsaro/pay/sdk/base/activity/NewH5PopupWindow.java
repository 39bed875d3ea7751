/*
 * Activity that shows the H5 cashier by POSTing the pay parameters to the server user URL in a
 * WebView and reporting page progress to the launch listener. goActivity stores the result
 * callback and the listener in static fields before it starts the activity, and onDestroy clears
 * them. The result comes from h5ResponsePayResult or from an Alipay PayTask run on a worker
 * thread, whose output returns through a Handler. finishPay sends it, or onDestroy does if it has
 * not been sent yet; if no result was set, a user-cancel result with status 6001 is sent.
 */
package com.pelsaro.pay.sdk.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.http.MyHttpClient;
import com.pelsaro.pay.sdk.interfaces.AlroVelClientListener;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;
import com.pelsaro.pay.sdk.interfaces.PayStateInterfaces;
import com.pelsaro.pay.sdk.util.JsInterface;
import com.pelsaro.pay.sdk.util.WebSettingUtils;
import com.alrovel.client.R;

import java.net.URL;
import java.net.URLEncoder;

public class NewH5PopupWindow extends Activity implements PayStateInterfaces {
    private WebView wv_h5pay;
    private ProgressBar progress;
    private Activity mActivity;
    private String payParams;
    private PayResult payResult;
    /**
     * Set once the result has been delivered, so onDestroy does not send it again after finishPay.
     */
    private boolean hadSendResult=false;

    /**
     * Static so goActivity can hand them to the instance it launches; a later goActivity call
     * replaces them for any window still open.
     */
    private static OpenSdkInterfaces mpsi;
    private static AlroVelClientListener launchListener;

    // 用Handler获取支付宝支付结果
    private final Handler mAliPayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The Handler is created in a field initializer with no Looper given, so it uses the
            // looper of the thread that builds the activity, and this callback runs there.
            payResult = new PayResult((String) message.obj);
            // Copies the memo into the result; getMemo already falls back to the result when the
            // memo is empty.
            payResult.setResult(payResult.getMemo());
            // Status 6001 keeps the page open; any other status finishes it, and onDestroy then
            // sends the stored result.
            if (!payResult.getResultStatus().equals("6001")) {
                // finish Pay
                mActivity.finish();
            }
            return false;
        }
    });

    public static void goActivity(Context context, String payParams, OpenSdkInterfaces msi, AlroVelClientListener mcl) {
        Intent intent = new Intent(context, NewH5PopupWindow.class);
        intent.putExtra("payParams", payParams);
        mpsi = msi;
        launchListener = mcl;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setPageInTransition();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpay_h5_cashier);
        mActivity = NewH5PopupWindow.this;
        payParams = getIntent().getStringExtra("payParams");
        initView();
    }

    private void initView(){
        wv_h5pay = findViewById(R.id.wv_h5pay);
        progress = findViewById(R.id.progress);

        wv_h5pay.setBackgroundColor(getResources().getColor(android.R.color.white));

        WebSettingUtils.addWebSetting(wv_h5pay, mActivity);
        wv_h5pay.setWebViewClient(new MyWebClicnt(launchListener));
        wv_h5pay.setWebChromeClient(new MyWebChromeClient());
        JsInterface ji = new JsInterface(wv_h5pay, this, launchListener);
        wv_h5pay.addJavascriptInterface(ji, "macaupay");

        String url = MyHttpClient.getServerUserUrl();
        try {
            // The body is MSG= followed by the URL-encoded params, so the text passed to getBytes
            // is plain ASCII.
            wv_h5pay.postUrl(url, ("MSG=" + URLEncoder.encode(payParams, "UTF-8")).getBytes());
            if (launchListener != null){
                // The listener receives the URL with the raw params appended, not the body that
                // was posted.
                launchListener.onLaunchMPayH5WebView("H5Launched_Init", url + payParams);
            }
        } catch (Exception e) {

        }
        Log.i("post地址:", wv_h5pay.getUrl());
    }

    private void setResultToSdk(){
        // No result received: report as cancelled by user
        if(payResult == null){
            payResult = new PayResult();
            payResult.setResultStatus("6001");
            payResult.setResult("用戶取消支付");
        }

        if (mpsi != null) {
            mpsi.MPayInterfaces(payResult);
        }
        hadSendResult=true;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied right after super.finish, where overridePendingTransition
        // takes effect for a finishing activity.
        setPageOutTransition();
    }

    @Override
    public void finishPay() {
        // Sending first sets hadSendResult, so the onDestroy that follows the finish skips
        // sending.
        setResultToSdk();
        mActivity.finish();
    }

    @Override
    public void h5ResponsePayResult(PayResult result) {
        payResult = result;
    }

    private boolean isServerUrl(String url) {
        String host = Uri.parse(url).getHost();
        // Compares hosts only, case-insensitively; scheme, port and path are ignored, and a URL
        // with no host never matches.
        return host != null && host.equalsIgnoreCase(Uri.parse(MyHttpClient.getServerUserUrl()).getHost());
    }

    public void setPageInTransition() {
        overridePendingTransition(R.anim.lcorekts_page_left_in, R.anim.lcorekts_page_left_out);
    }

    public void setPageOutTransition() {
        overridePendingTransition(R.anim.lcorekts_page_right_in, R.anim.lcorekts_page_right_out);
    }

    public class MyWebClicnt extends WebViewClient {
        private final AlroVelClientListener launchListener;
        public MyWebClicnt(AlroVelClientListener launchListener){
            this.launchListener=launchListener;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("NewH5PopupWindow", "shouldOverrideUrlLoading-->" + "url-->" + url);
            if (url.contains("downMPay")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } else if (url.contains("alipay")) {
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PayTask alipay = new PayTask(mActivity);
                            // Only the query string of the intercepted URL is passed to
                            // PayTask.pay; the true flag asks the Alipay SDK to show its loading
                            // view.
                            String alipayUrl = new URL(url).getQuery();
                            String result = alipay.pay(alipayUrl, true);
                            Log.d("NewH5PopupWindow", "PayTask-->" + result);
                            Message msg = new Message();
                            msg.obj = result;
                            mAliPayHandler.sendMessage(msg);
                        }catch (Exception e){
                        }
                    }
                };

                // PayTask.pay blocks until the payment ends, so it runs on a new thread and posts
                // its result through mAliPayHandler.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (isServerUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // Catches the exception thrown when no installed app can handle the URL.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (launchListener != null){
                launchListener.onLaunchMPayH5WebView("H5Launched_Start", "");
            }
            progress.setProgress(0);
            progress.setVisibility(View.VISIBLE);
            Log.d("NewH5PopupWindow", "onPageStarted-->" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println(url);
            progress.setVisibility(View.GONE);
            if (launchListener != null){
                launchListener.onLaunchMPayH5WebView("H5Launched_Success", url);
            }
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progress.setProgress(newProgress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers leaving by back or a system close: it sends the stored result, or the 6001 cancel
        // result if none arrived.
        if (!hadSendResult){
            setResultToSdk();
        }
        // Clearing the statics keeps this finished window's callback and listener from being held
        // or reused by the next launch.
        mpsi = null;
        launchListener = null;
    }
}
