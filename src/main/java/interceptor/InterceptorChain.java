/*
 * Runs a list of request interceptors recursively. Each proceed call handles the interceptor at
 * index, then builds a new chain one index further and proceeds on it, until the index passes the
 * end of the list and the real call is made. The engine holder supplies two executors: second is
 * tried when OkHttp is present and it is set, and first is the fallback. For kind-0 handlers, the
 * elapsed time is passed on with the response or the failure.
 */
package interceptor;

import app.rpc.RpcRequestHandler;
import app.webview.MultiTypeHolder;


import androidx.camera.core.impl.utils.g_2;

import call.CallHandler;

import com.alipay.ams.component.b.a;
import com.alipay.ams.component.exception.b_2;

import com.google.common.reflect.x_2;

import coroutine.CoroutineSymbol;

import launcher.CoroutineLauncher;

import logging.Logger2;

import rpc.RpcInterceptor;
import rpc.RpcRequest;
import rpc.RpcResponse;

import util.ClassChecker;

import java.io.IOException;
import java.util.List;

public final class InterceptorChain extends CallHandler {
    public final MultiTypeHolder engine;
    public final List interceptors;
    public final int index;

    /**
     * index is the position of the interceptor this link runs; links are never advanced, and a new
     * one is made for each step.
     */
    public InterceptorChain(RpcRequest rpcRequest, int index, List interceptors, MultiTypeHolder engine) {
        super(rpcRequest);
        this.index = index;
        this.interceptors = interceptors;
        this.engine = engine;
    }

    public final RpcResponse proceed(RpcRequest rpcRequest) throws IOException {
        List list = this.interceptors;
        // This also covers an empty list, where the first call goes straight to the real call.
        if (this.index >= list.size()) {
            // All interceptors have run: perform the real call, through OkHttp when it is available.
            MultiTypeHolder holder = this.engine;
            Logger2.log("ApplicationInterceptorChain", "getRealResponse start");
            if (ClassChecker.isPresent("okhttp3.OkHttpClient")) {
                x_2 okHttpService = (x_2) holder.second;
                if (okHttpService != null) {
                    try {
                        return okHttpService.e(rpcRequest);
                    } catch (a e) {
                        Logger2.logException("OKHttpService#ExpectException", e);
                        return ((CoroutineSymbol) holder.first).execute(rpcRequest);
                    }
                }
            }
            return ((CoroutineSymbol) holder.first).execute(rpcRequest);
        }
        // The next link and each handler receive the request this chain was built with; the
        // proceed argument is used only once the list is exhausted.
        InterceptorChain next = new InterceptorChain((RpcRequest) this.request, this.index + 1, list, this.engine);
        RpcInterceptor rpcInterceptor = (RpcInterceptor) list.get(this.index);
        // Every element is cast to RpcRequestHandler; a nonzero kind is handled and passed on
        // without timing.
        if (((RpcRequestHandler) rpcInterceptor).kind != 0) {
            RpcRequestHandler rpcRequestHandler = (RpcRequestHandler) rpcInterceptor;
            rpcRequestHandler.handle((RpcRequest) this.request);
            return next.proceed((RpcRequest) this.request);
        }
        // Interceptors of kind 0 are timed and their outcome is reported.
        RpcRequest request = (RpcRequest) this.request;
        // The clock starts before the handler runs, so its own time counts in the elapsed value.
        long startTime = System.currentTimeMillis();
        ((RpcRequestHandler) rpcInterceptor).handle(request);
        try {
            RpcResponse response = next.proceed(request);
            g_2.c(request, response, System.currentTimeMillis() - startTime);
            return response;
        } catch (Exception e2) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (e2 instanceof b_2) {
                b_2 failure = (b_2) e2;
                g_2.b(failure.a, failure.b, CoroutineLauncher.describe(request), elapsed, request.config);
            } else {
                g_2.b("unknown_error", e2.getMessage(), CoroutineLauncher.describe(request), elapsed, request.config);
            }
            // Rethrowing lets each enclosing kind-0 link catch and report the same failure in
            // turn.
            throw e2;
        }
    }
}
