/*
 * Chat input field extending AppCompatEditText, with @JvmOverloads constructors so that layouts
 * can inflate it.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class ChatEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs, 0)
