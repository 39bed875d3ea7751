/*
 * Gives page JavaScript log, error and toast methods through both WebView bridge annotations;
 * errors are always logged, and they are also toasted only when the app is debuggable or debugging
 * is enabled on the install.
 */
package com.beldalix.boost.web

import android.content.Context
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.beldalix.boost.appEnv
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import app.util.AppInstallChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IGFJSDebuger(val ctx: Context) {

	val scope: ContextScope = ContextScope(Dispatchers.Main)

	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	fun log(tag: String, log: String) {
		DebugLogger.log(tag, false) { log }
	}

	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	fun error(tag: String, info: String){
		DebugLogger.log("JS_ERROR", true) { "$tag>>$info" }
		if(ctx.appEnv().isDebuggable || AppInstallChecker.isDebugEnabled(ctx)){
			toast("JS_ERROR:\ntag:$tag\ninfo:$info")
		}
	}

	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	fun toast(toast: String) {
		// Bridge calls may arrive off the main thread, so the Toast is shown through the
		// Main-dispatched scope.
		scope.launch {
			Toast.makeText(ctx, toast, Toast.LENGTH_SHORT).show()
		}
	}

}
