/*
 * Holds the two lookup functions ModuleBase calls. Each takes the requesting class, then the
 * wanted module class.
 */
package com.beldalix.core.base

import kotlin.reflect.KClass

abstract class ModuleContext(
    val require: (KClass<*>, KClass<*>) -> Any?,
    val find: (KClass<*>, KClass<*>) -> Any?,
)
