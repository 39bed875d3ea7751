/*
 * Lambda that returns the fixed log message for saving initial feeds.
 */
package com.beldalix.fleamarket.main.home

internal val SaveInitialFeedsLog: () -> String = { "saveInitialFeeds" }
