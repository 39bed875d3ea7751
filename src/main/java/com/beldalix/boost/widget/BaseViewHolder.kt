/*
 * Abstract holder that keeps a reference to one item view.
 */
package com.beldalix.boost.widget

import android.view.View

abstract class BaseViewHolder(val view: View)
