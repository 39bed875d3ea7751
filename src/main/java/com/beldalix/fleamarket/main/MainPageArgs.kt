/*
 * Navigation arguments for the main page; the scheme and the JSON query may each be null.
 */
package com.beldalix.fleamarket.main

import com.alibaba.fastjson.JSONObject
import com.beldalix.core.base.Navigation

class MainPageArgs : Navigation {
    var scheme: String? = null
    var query: JSONObject? = null
}
