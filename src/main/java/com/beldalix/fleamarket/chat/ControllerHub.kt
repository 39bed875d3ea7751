/*
 * Holds one shared controller per ChatDataMarker class, written only on the main thread.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.core.util.EasyThread
import kotlin.reflect.KClass

class ControllerHub {
    val controllers = mutableMapOf<KClass<out ChatDataMarker>, ChatDataMarker>()

    fun shareController(clazz: KClass<out ChatDataMarker>, controller: ChatDataMarker) {
        EasyThread.assertMainThread("must invoke on main thread")
        // Registering the same class again replaces the earlier controller.
        controllers[clazz] = controller
    }
}
