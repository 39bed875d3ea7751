/*
 * Returns a lambda that, when invoked, serializes rlt with fastjson beside the activity hash.
 */
package com.beldalix.fleamarket

import android.app.Activity
import com.alibaba.fastjson.JSON

fun mayLoginResultMessage(act: Activity, rlt: Any?) = { "act:" + act.hashCode() + " result:" + JSON.toJSONString(rlt) }
