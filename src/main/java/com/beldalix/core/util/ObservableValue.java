package com.beldalix.core.util;

import androidx.lifecycle.MutableLiveData;

public final class ObservableValue extends MutableLiveData {
  public static final int INITIAL_VERSION = 0;
  /** Counts the values set: INITIAL_VERSION while it holds the one it was built with. */
  public int version = INITIAL_VERSION - 1;

  public ObservableValue(Object value) {
    setValue(value);
  }

  @Override
  public void setValue(Object value) {
    version++;
    super.setValue(value);
  }
}
