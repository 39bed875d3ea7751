/*
 * Supplies the fixed text reported when no worker URL is found.
 */
package com.beldalix.boost.web

object ProcessEventNotFound : () -> String {
    override operator fun invoke(): String = "worker url not found"
}
