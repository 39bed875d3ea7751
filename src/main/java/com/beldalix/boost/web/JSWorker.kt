/*
 * Runs per-page JavaScript workers: a route event's page URL is mapped to a worker script URL, and
 * the script is loaded cache-first and evaluated in a new QuickJs worker context. That context is
 * cached by script URL, and the event is dispatched to it as JSON. The engine is created lazily on
 * one worker thread, and ctx must be assigned before the first event. A context whose evaluation
 * or dispatch fails is closed and not kept.
 */
package com.beldalix.boost.web

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.basics.StreamResponse
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.ibasics.LoadStrategy
import app.util.dispatchWorkerEvent
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean

object JSWorker {

	val engineReady = AtomicBoolean(false)
	lateinit var workerEngine: QuickJsEngine


	val workerThread = lazy(WorkerThreadFactory)
	val workerHandler = lazy(WorkerHandlerFactory)
	/**
	 * Keyed by worker script URL; holds only contexts whose script evaluated without error.
	 */
	val webPageWorkers = mutableMapOf<String, JsContextHolder?>()

	/**
	 * Throws unless called on workerThread; the first call builds the engine from ctx.
	 */
	fun ensureEngineReady(){
		if(Thread.currentThread().id != workerThread.value.id) { // 确保总是在同一子线程
			throw RuntimeException("ensureEngineReady must invoke on worker thread")
		}

		if(!engineReady.get()){
			DebugLogger.logStep("JSWorker.prepare","start",true)
			workerEngine = QuickJsEngine(ctx)
			engineReady.set(true)
			DebugLogger.logStep("JSWorker.prepare","end")
		}
	}

	lateinit var ctx: Context

	/**
	 * Only WebRouteEvent is handled; any other event is ignored.
	 */
	fun processEvent(event: JSWorkerEvent){
		if(event is WebRouteEvent) {

			DebugLogger.logStep("JSWorker.processEvent.${WebRouteEvent::class.simpleName}","start",true) { JSON.toJSONString(event) }

			val routeUrl = event.routeUrl.split("?")[0].trim().trim('/').trim()
			// Any exception, or a prefix that is not listed, yields null, which is logged as an
			// unknown url.
			val jsUrl = routeUrl.runCatching {
				if (contains("/beldalix-F2e/")) {
					val pagePath = split("/beldalix-F2e/")[1]
					when {
						startsWith("http://pre-h5-") -> "https://dev.assets.example/beldalix-F2e/$pagePath.worker.js"
						startsWith("https://pre-h5-") -> "https://dev.assets.example/beldalix-F2e/$pagePath.worker.js"
						startsWith("http://h5-") -> "https://assets.example/beldalix-F2e/$pagePath.worker.js"
						startsWith("https://h5-") -> "https://assets.example/beldalix-F2e/$pagePath.worker.js"
						else -> null
					}
				} else null
			}.getOrNull()

			if(jsUrl?.isNotEmpty() == true) {

				var jsContextHolder = webPageWorkers[jsUrl]

				if(jsContextHolder == null){
					DebugLogger.logStep("JSWorker.findOrBuildWebPageWorker.${WebRouteEvent::class.simpleName}", "readWorkerJS",true, FindWorkerReadUrl(jsUrl))
					val resInfo = ctx.moduleCenter().remoteResourceManager.tryReadResource(
						ctx,
						jsUrl, HttpMethod.Get,
						null, LoadStrategy.CacheFirst
					)
					// The whole response stream is read as text, and use closes the reader.
					val resBuilder = if(resInfo != null){
						BufferedReader(InputStreamReader((resInfo as StreamResponse).inputStream)).use { it.readText() }
					}else null

					if(resBuilder?.isNotEmpty() == true){
						DebugLogger.logStep("JSWorker.findOrBuildWebPageWorker.${WebRouteEvent::class.simpleName}","buildWorkerStart",false, FindWorkerBuildStartUrl(jsUrl))

						// ensureEngineReady runs inside runCatching, so a call off the worker
						// thread becomes a logged build error.
						val build = runCatching {
							ensureEngineReady()
							val jsContext = workerEngine.createWorkerContext()
							JsContextHolder(jsContext, jsUrl).also {
								// On evaluation failure the new context is closed and the error
								// rethrown, so it is never cached.
								runCatching { jsContext.evaluate(resBuilder) }.onFailure { jsContext.close() }.getOrThrow()
								webPageWorkers[jsUrl] = it
								DebugLogger.logStep("JSWorker.findOrBuildWebPageWorker.${WebRouteEvent::class.simpleName}","buildWorkerDone",false, FindWorkerBuildDoneUrl(jsUrl))
							}
						}
						build.exceptionOrNull()?.let { throwable ->
							DebugLogger.logStep("JSWorker.findOrBuildWebPageWorker.${WebRouteEvent::class.simpleName}","error",false, FindWorkerError(jsUrl,throwable))
							DebugLogger.error(
								"JSWorker.BuildWebPageWorkerError",
								"BuildWebPageWorkerError, jsUrl:$jsUrl message:${throwable.message}"
							)
						}
						jsContextHolder = build.getOrNull()

					}else{
						DebugLogger.log("JSWorker.LoadWorkerJSError",true, FindWorkerLoadErrorLabel(jsUrl))
					}
				}

				jsContextHolder?.jsContext?.let { jsContext ->

					// 让 js worker 处理消息
					runCatching {
						dispatchWorkerEvent(jsContext, JSON.toJSONString(event))
						DebugLogger.logStep("JSWorker.processEvent.${WebRouteEvent::class.simpleName}","done")
					}.onFailure { throwable ->
						DebugLogger.logStep("JSWorker.processEvent.${WebRouteEvent::class.simpleName}","onWorkerEventError",false) { "event:${JSON.toJSONString(event)} message:${throwable.message}" }
						DebugLogger.error(
							"JSWorker.CallOnWorkerEventError",
							"CallOnWorkerEventError, event:${JSON.toJSONString(event)} message:${throwable.message}"
						)
						// Evicting and closing the context makes the next event for this page
						// rebuild the worker from its script.
						webPageWorkers.remove(jsUrl)?.jsContext?.close()
					}

				}

			}else{
				DebugLogger.logStep("JSWorker.processEvent.${WebRouteEvent::class.simpleName}","error",false) { "unknown url" }
			}

			DebugLogger.logStep("JSWorker.processEvent.${WebRouteEvent::class.simpleName}","end")
		}

	}
}
