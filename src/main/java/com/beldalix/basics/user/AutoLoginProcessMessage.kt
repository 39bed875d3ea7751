/*
 * Lazily builds the log text used when autoLogin runs outside the main process.
 */
package com.beldalix.basics.user

internal val AutoLoginProcessMessage: () -> String = {
    "only main process can autoLogin"
}
