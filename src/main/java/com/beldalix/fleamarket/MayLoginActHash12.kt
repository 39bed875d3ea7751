/*
 * Returns a lambda that formats the activity's hash code only when invoked.
 */
package com.beldalix.fleamarket

import android.app.Activity

fun mayLoginActHash12(act: Activity) = {"act:"+act.hashCode()  }
