/*
 * Intercepts RPC requests in a mode fixed by the constructor's kind. Kind 0 reports a monitoring
 * event with the operation type, URL and extra parameters. Any other kind fills in default JSON
 * headers and a request timestamp on the request's own header map.
 */
package app.rpc;

import util.CoroutineLauncher;

import app.analytics2.MonitorEvent;

import java.util.HashMap;

import logging.Logger2;
import rpccore.RpcInterceptor;
import rpccore.RpcRequest;

public final class RpcRequestHandler implements RpcInterceptor {
  public final int kind;

  public RpcRequestHandler(int kind) {
    this.kind = kind;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void handle(RpcRequest request) {
    switch (kind) {
      case 0: {
        try {
          String operationType = CoroutineLauncher.getOperationType(request);
          HashMap<String, Object> params = CoroutineLauncher.getExtraParams(request);
          String url = request.url;
          HashMap<String, Object> attributes = new HashMap<>();
          attributes.put("operationType", operationType);
          attributes.put("url", url);
          // Extra params go in last, so a param named operationType or url replaces those entries.
          attributes.putAll(params);

          new MonitorEvent("a3753.b101271.c388193.d512425", attributes).commit();
        } catch (Exception e) {
          Logger2.error("RpcLogEvent", "reportRpcStart error: " + e.getMessage());
        }
        break;
      }

      default: {
        HashMap<String, String> headers = request.headers;

        // Keys and values are parallel arrays: index i of one pairs with index i of the other.
        String[] keys = {"Content-Type", "Accept", "Connection", "requestTime"};
        String[] values = {
            "application/json;charset=UTF-8",
            "application/json",
            "Keep-Alive",
            System.currentTimeMillis() + ""
        };

        for (int i = 0; i < keys.length; i++) {
          String key = keys[i];
          // 避免多次覆盖
          if (!headers.containsKey(key)) {
            headers.put(key, values[i]);
          }
        }
        break;
      }
    }
  }
}
