/*
 * A lazy log line announcing that registration has finished.
 */
package com.beldalix.boost.web.plugin

val RegisterSuccessMessage: () -> String = {
    "Finish to register AppSettingWebApi!"
}
