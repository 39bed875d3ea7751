/*
 * Holds reusable fastjson type references, such as one for string-to-string maps.
 */
package com.beldalix.core.util

import com.alibaba.fastjson.TypeReference
import com.beldalix.core.base.Navigation

object EasyJSON {

    object MapStringString : TypeReference<Map<String, String>>(), Navigation

}
