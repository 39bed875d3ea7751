/*
 * Exposes a map from class to runnable that starts empty.
 */
package com.beldalix.fleamarket;

import com.beldalix.core.ibasics.SmartRunAble;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.reflect.KClass;

public abstract class SceneRunRegistry {
    /**
     * MapsKt.emptyMap returns a read-only empty map, and no method here adds entries to it.
     */
    private final Map<KClass<? extends Object>, SmartRunAble<? extends Object>> runs = MapsKt.emptyMap();

    public final Map<KClass<? extends Object>, SmartRunAble<? extends Object>> getRuns() {
        return this.runs;
    }
}
