// Stand-in for the web engine's bridge-method marker (com.uc.webview.export.JavascriptInterface);
// the system WebView reads android.webkit.JavascriptInterface, which the app puts beside it.
package com.uc.webview.export;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
