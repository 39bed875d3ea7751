/*
 * Bridges find-on-page results from the AOSP-side listener interface to the exported
 * WebView.FindListener; when no exported listener was supplied, the result is dropped after an
 * error is logged, and no exception is raised.
 */
package com.uc.sdk_glue.webkit;

import android.util.Log;

import com.uc.aosp.android.webkit.AospFindListener;

final class FindListenerAdapter implements AospFindListener{
    private com.uc.webview.export.WebView.FindListener listener;

    public FindListenerAdapter(com.uc.webview.export.WebView.FindListener listener){
        this.listener = listener;
    }

    public final void onFindResultReceived(int numberOfMatches,int activeMatchOrdinal,boolean isDone){
        if(listener == null){
            Log.e("WebViewAdapter", "onFindResultReceived, mListener is null! You must setFindListener before find-on-page.");            
            return;
        }
        // The exported listener takes its first two arguments in the opposite order.
        listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDone);
    }
}
