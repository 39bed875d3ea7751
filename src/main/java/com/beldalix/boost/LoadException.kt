/*
 * Exception carrying an optional error code and message, both null by default.
 */
package com.beldalix.boost

import androidx.annotation.Keep

@Keep
class LoadException(@Keep val code:String?=null, @Keep val msg: String?=null):Exception()
