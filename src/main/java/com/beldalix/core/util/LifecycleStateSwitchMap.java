/*
 * Builds a lookup table from Lifecycle.State ordinals to the case numbers 1 to 5, used when
 * switching on a state.
 */
package com.beldalix.core.util;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleStateSwitchMap {
  public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$State;

  static {
    // Sized to the runtime enum so every ordinal indexes safely; any state not mapped below keeps
    // 0.
    int[] ordinals = new int[Lifecycle.State.values().length];
    try {
      // Each assignment has its own catch, so a constant missing at runtime skips only that entry.
      ordinals[Lifecycle.State.DESTROYED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinals[Lifecycle.State.INITIALIZED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinals[Lifecycle.State.CREATED.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinals[Lifecycle.State.STARTED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinals[Lifecycle.State.RESUMED.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$androidx$lifecycle$Lifecycle$State = ordinals;
  }
}
