// Stand-in for the web engine's keep marker (com.uc.webview.base.annotations.Api).
package com.uc.webview.base.annotations;

public @interface Api {
}
