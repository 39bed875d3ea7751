package com.beldalix.core.util;

import androidx.lifecycle.MutableLiveData;

public final class ObservableValue extends MutableLiveData {
  public static final int INITIAL_VERSION = 0;
  public Object value;

  public ObservableValue(Object obj) {
    // The field is set before setValue runs, with the same object.
    this.value = obj;
    setValue(obj);
  }
}
