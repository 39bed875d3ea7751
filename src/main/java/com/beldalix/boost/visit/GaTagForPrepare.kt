/*
 * Writes a fixed source tag under the "by" key of a GA event map, replacing any earlier value.
 */
package com.beldalix.boost.visit

internal val gaTagForPrepare = { gaEvent: MutableMap<String, String> -> gaEvent["by"] = "goofish" }
