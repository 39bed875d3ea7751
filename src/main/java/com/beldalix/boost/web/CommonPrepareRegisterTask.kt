/*
 * Delegates to registerIMAccs, passing the picker and web view on unchanged.
 */
package com.beldalix.boost.web

suspend fun commonPrepareRegister(picker: WebMediaPicker, webView: IGFCoreWebView) {
    registerIMAccs(picker, webView)
}
