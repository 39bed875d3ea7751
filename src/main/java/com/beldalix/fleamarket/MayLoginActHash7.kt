/*
 * Wraps the activity's hash code text in a lambda evaluated on each call.
 */
package com.beldalix.fleamarket

import android.app.Activity

fun mayLoginActHash7(act: Activity) = {"act:"+act.hashCode() }
