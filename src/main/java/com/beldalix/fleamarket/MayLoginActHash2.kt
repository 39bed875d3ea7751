/*
 * Returns a lambda, not a string, yielding the activity's hash code text.
 */
package com.beldalix.fleamarket

import android.app.Activity

fun mayLoginActHash2(act: Activity) = {"act:"+act.hashCode() }
