/*
 * Supplies, as a no-argument String function, a message naming Any's class and the Kotlin
 * constructor parameters fastjson's TypeUtils reports for it, printed with Arrays.toString;
 * INSTANCE is one shared instance.
 */
package com.beldalix.core.ibasics

import com.alibaba.fastjson.util.TypeUtils
import java.util.Arrays
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ParseObjectCtorInfo : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {

        return "Kotlin ctor for class: ${Any::class.java.name} -> ${
            Arrays.toString(
                TypeUtils.getKoltinConstructorParameters(
                    Any::class.java
                )
            )
        }"
    }

    companion object {
        @JvmField
        val INSTANCE = ParseObjectCtorInfo()
    }
}
