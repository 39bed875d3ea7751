/*
 * Returns a lambda that builds the report text only when invoked; a null visitUri is printed as
 * "null".
 */
package com.beldalix.boost.visit

import android.net.Uri

internal fun reportMessage(pvId: String, visitUri: Uri?) = { "report, pvId:$pvId, visitUri:$visitUri" }
