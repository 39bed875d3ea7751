/*
 * Bundles the activity, pool id, runner and model for a scene.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity

class SceneContext(
    val act: AppCompatActivity,
    val poolId: String,
    val scopeRunner: Function1<*, *>,
    val model: Any,
) {
}
