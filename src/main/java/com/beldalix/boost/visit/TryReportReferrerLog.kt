/*
 * Gives a fixed log text for an attempt to report the referrer.
 */
package com.beldalix.boost.visit

 internal val tryReportReferrerLog = { "try report referrer" }
