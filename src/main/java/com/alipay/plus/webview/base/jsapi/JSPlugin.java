package com.alipay.plus.webview.base.jsapi;

/**
 * Declares no members, so implementing it only marks a type.
 */
public interface JSPlugin {
}
