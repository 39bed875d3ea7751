// Stand-in for the hybrid container's page client (android.taobao.windvane.extra.uc).
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    protected final Context mContext;

    public WVUCWebViewClient(Context context) {
        this.mContext = context;
    }
}
