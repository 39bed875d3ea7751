/*
 * Holds one registered middleware together with the name it is stored under and the dependencies
 * array given at registration.
 */
package com.beldalix.basics.router

import com.beldalix.core.ibasics.SdkInitializer

internal class MiddleWareEntry(
    middleWare: SdkInitializer, dependencies: Array<String>?, name: String
) {
    val name = name
    val middleWare = middleWare
    val dependencies = dependencies
}
