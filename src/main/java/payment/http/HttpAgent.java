/*
 * Named HTTP agents. getAgent keeps one agent per name in a static map. Each agent holds a client
 * and an interceptor list. request hands the client that init last built, which is null before any
 * init, and the interceptors to an InterceptorChain starting at index 0. If the chain throws an
 * Exception, request logs it and returns null.
 */
package payment.http;

import com.google.common.reflect.x_2;

import logging.Logger2;

import app.webview.MultiTypeHolder;

import interceptor.InterceptorChain;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import coroutine.CoroutineSymbol;

import rpc.RpcRequest;
import rpc.RpcResponse;

public final class HttpAgent {
    public static final ConcurrentHashMap agents = new ConcurrentHashMap();
    public Boolean disableOkHttp;
    public MultiTypeHolder client;
    public ArrayList interceptors;

   public static synchronized HttpAgent getAgent(String name) {
      ConcurrentHashMap<String,HttpAgent> concurrentHashMap = agents;
      HttpAgent httpAgent;
      // Check, lock, then check again: only the first caller for a name creates the agent, and
      // later callers reuse it.
      if (concurrentHashMap.get(name) == null) {
         synchronized (HttpAgent.class) {
            if (concurrentHashMap.get(name) == null) {
               HttpAgent newAgent = new HttpAgent();
               newAgent.disableOkHttp = null;
               newAgent.interceptors = new ArrayList();
               concurrentHashMap.put(name, newAgent);
            }
         }
      }
       httpAgent = (HttpAgent) concurrentHashMap.get(name);
      return httpAgent;
   }
    public static synchronized HttpAgent getDefault(){
        return getAgent("Default");
    }

    public final void init(boolean disable) {
      try {
         StringBuilder sb = new StringBuilder("init: disableOkHttp ");
         sb.append(disable);
         sb.append(" ");
         Logger2.info("HttpAgent", sb.toString());
         Boolean disabled = this.disableOkHttp;
         if (disabled != null) {
            // Skips the rebuild when a client exists and the flag is unchanged. For example,
            // calling init(false) twice keeps the first client.
            if (this.client != null && disable == disabled.booleanValue()) {
               return;
            }
         }
         // When disable is true, the second argument is null instead of an x_2, so the client is
         // built without it.
         this.client = new MultiTypeHolder(new CoroutineSymbol(), disable ? null : new x_2(8, 0), 8);
         this.disableOkHttp = Boolean.valueOf(disable);
      } catch (Throwable th) {
         // sneakyThrow rethrows checked throwables unchanged without declaring them.
         throw sneakyThrow(th);
      }
   }

   public final RpcResponse request(RpcRequest rpcRequest) {
      try {
         return new InterceptorChain(rpcRequest, 0, this.interceptors, this.client).proceed(rpcRequest);
      } catch (Exception exception) {
         Logger2.logException("HttpAgent.request#exception", exception);
         return null;
      }
   }
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T) t; }
}
