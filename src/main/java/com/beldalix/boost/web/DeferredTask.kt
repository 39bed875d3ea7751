/*
 * A Runnable choosing by code: 0 runs debugScript in the payload web view, and any other code
 * passes the payload to JSWorker.
 */
package com.beldalix.boost.web

class DeferredTask(val payload: Any, val code: Int) : Runnable {

    override fun run() {
        when (code) {
            0 -> {
                with(payload as IGFCoreWebView) {
                    evaluateJavascript(debugScript) { }
                }
            }

            else -> {
                JSWorker.processEvent(payload as JSWorkerEvent)
            }
        }
    }
}
