/*
 * Holds a private lambda that always returns the fixed text "maintain".
 */
package com.beldalix.boost.multimedia

private val maintainMessage = {
    "maintain"
}
