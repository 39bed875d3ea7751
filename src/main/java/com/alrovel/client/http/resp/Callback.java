package com.alrovel.client.http.resp;

/**
 * HTTP请求回调接口
 */
public interface Callback {
    /**
     * 请求成功时的回调
     *
     * @param response 响应结果
     */
    void onResponse(String response);

    /**
     * 请求失败时的回调
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onFailure(String errorCode, String errorMessage);
}
