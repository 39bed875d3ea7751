package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

/**
 * A card's action area: the container and, inside it, the single button (frame and label) or the
 * two buttons (left and right) with their texts; a layout without one of them leaves it null.
 */
class ButtonViewHolder(val buttonContainer: View) {
    val buttonRoot: View get() = buttonContainer
    val buttonFrame: View? = buttonContainer.findViewById(R.id.button_frame)
    val buttonLabel: IGFText? = buttonContainer.findViewById(R.id.button_label)
    val leftButton: View? = buttonContainer.findViewById(R.id.left_button)
    val leftText: IGFText? = buttonContainer.findViewById(R.id.left_text)
    val rightButton: View? = buttonContainer.findViewById(R.id.right_button)
    val rightText: IGFText? = buttonContainer.findViewById(R.id.right_text)
}
