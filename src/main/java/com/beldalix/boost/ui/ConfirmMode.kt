/*
 * Names the two ways a selection dialog confirms: on item click or with a done button.
 */
package com.beldalix.boost.ui

interface SelectionDialog {
  enum class ConfirmMode {
    ITEM_CLICK, DONE
  }
}
