/*
 * Holds a pair of callbacks: dismiss, and resolve taking any value.
 */
package com.beldalix.boost.ui

class Promise(
    val dismiss: () -> Unit,
    val resolve: (Any?) -> Unit,
)
