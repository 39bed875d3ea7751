/*
 * Applies the same "by" tag; trackVisitReport uses it when building the cold-open GA event.
 */
package com.beldalix.boost.visit

internal val gaTagForUtReport = { gaEvent: MutableMap<String, String> -> gaEvent["by"] = "goofish" }
