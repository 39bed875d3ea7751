/*
 * View model holding a MutableLiveData created at construction plus four assignable Kotlin
 * function callbacks, which stay null until something sets them.
 */
package com.beldalix.fleamarket.post;

import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PostEditViewModel extends PostViewModel {
    public final MutableLiveData liveState;
    public Function1 onTagSelected;
    public Function2 onPriceChanged;
    public Function0 onDismiss;
    public Function0 onCancel;

    public PostEditViewModel() {
        this.liveState = new MutableLiveData();
    }
}
