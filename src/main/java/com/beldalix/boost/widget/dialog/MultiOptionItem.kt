/*
 * Holds one option: a key, the label shown, and an optional text color.
 */
package com.beldalix.boost.widget.dialog

class MultiOptionItem(
    val key: String,
    val actionName: String,
    val textColor: Int? = null
)
