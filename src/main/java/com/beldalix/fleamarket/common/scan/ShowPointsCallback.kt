/*
 * Callback type that receives the marks ShowPointsAction placed, in point order.
 */
package com.beldalix.fleamarket.common.scan

typealias ShowPointsCallback = (List<ScanPointView>) -> Unit
