/*
 * Adapts an upstream flow so that every value it emits reaches the downstream collector through a
 * PreferenceValueCollector built from this flow's type, tag and value. Collection stays lazy:
 * nothing runs until collect is called.
 */
package com.beldalix.core.util;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.reflect.KClass;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class KeyedFlow implements Flow {
  public final String tag;
  public final KClass type;
  public final Object value;
  public final Flow upstream;

  public KeyedFlow(Flow upstream, KClass type, String tag, Object value) {
    this.upstream = upstream;
    this.type = type;
    this.tag = tag;
    this.value = value;
  }

  @Override
  public final Object collect(FlowCollector flowCollector, Continuation continuation) {
    // The wrapper receives the caller's collector, so what the downstream collector sees is
    // decided by PreferenceValueCollector.
    Object collect =
        this.upstream.collect(
            new PreferenceValueCollector(flowCollector, this.type, this.tag, this.value),
            continuation);
    // Passing the suspension marker back unchanged lets the caller suspend; any other result means
    // the upstream finished, so Unit is returned.
    return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
  }
}
