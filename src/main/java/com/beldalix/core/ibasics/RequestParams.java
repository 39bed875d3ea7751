/*
 * Mutable bag of request fields: params, headers, page name and id, referer, URL and method.
 */
package com.beldalix.core.ibasics;

import java.util.Map;

public final class RequestParams {
   public Map params;
   public Map headers;
   public String pageName;
   public String pageId;
   public String referer;
   public String url;
   public String method;
}
