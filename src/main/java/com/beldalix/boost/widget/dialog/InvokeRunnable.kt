/*
 * A Runnable that calls action when it runs; every mode value runs action the same way.
 */
package com.beldalix.boost.widget.dialog

class InvokeRunnable(val mode: Int, val action: () -> Unit) : Runnable {
    override fun run() {
        when (mode) {
            0 -> action()
            1 -> action()
            else -> action()
        }
    }

}
