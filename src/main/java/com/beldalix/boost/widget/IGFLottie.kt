/*
 * LottieAnimationView subclass that only adds a constructor with default style 0.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

open class IGFLottie @JvmOverloads constructor(val ctx : Context,set: AttributeSet? = null): LottieAnimationView(ctx,set,0) {

}
