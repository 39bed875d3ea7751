// Stand-in for the hybrid container's chrome client (android.taobao.windvane.extra.uc).
package android.taobao.windvane.extra.uc;

import com.uc.webview.export.WebChromeClient;

public class WVUCWebChromeClient extends WebChromeClient {
}
