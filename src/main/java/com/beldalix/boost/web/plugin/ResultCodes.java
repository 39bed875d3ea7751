/*
 * Shared constant set; CODE_SUCCESS is zero and PluginResult inherits it.
 */
package com.beldalix.boost.web.plugin;

public interface ResultCodes {
    int CODE_SUCCESS = 0;
}
