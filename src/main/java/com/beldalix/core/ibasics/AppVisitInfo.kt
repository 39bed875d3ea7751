/*
 * Hub state carrying a page-view id and optional trace info.
 */
package com.beldalix.core.ibasics

class AppVisitInfo(val pvId: String, val traceInfo: String?) : IHubState
