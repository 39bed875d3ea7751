/*
 * HTTP methods, each holding its verb text in a public, non-final value field.
 */
package com.alipay.ams.component.http;

public enum HttpMethod2 {

    POST("POST"),

    GET("GET");

    public String value;

    HttpMethod2(String value) {
        this.value = value;
    }



}
