/*
 * Formats a log line with the callback url, its query parameters and the args, using each map's
 * toString output.
 */
package com.beldalix.boost.msg

internal class ExecuteCallbackLog(private val url: String,
                                  private val queryParams: Map<String, String?>,
                                  private val args: Map<String, Any?>
) :
    () -> String {
    override fun invoke() = "url: $url, query: $queryParams, callback args: $args"

}
