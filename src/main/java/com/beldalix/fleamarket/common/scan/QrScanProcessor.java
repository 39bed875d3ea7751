package com.beldalix.fleamarket.common.scan;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface QrScanProcessor {
   /**
    * Kotlin suspend signature: the final Continuation resumes the caller once scanning finishes.
    */
   Object scan(androidx.appcompat.app.AppCompatActivity activity, String content, Function1 onResult, Function1 onError, Continuation continuation);
}
