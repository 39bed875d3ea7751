package com.beldalix.boost.multimedia.image;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AvatarConfig {
    /**
     * Starts false. Atomic so that only one of several racing callers can win a compareAndSet.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Each lazy value is built on first read, so nothing is created until that field is used.
     */
    public static final Lazy dispatcher = LazyKt.lazy(Avatar$dispatcher$2.INSTANCE);
    public static final Lazy memoryCache = LazyKt.lazy(Avatar$memoryCache$2.INSTANCE);
    public static final Lazy diskCache = LazyKt.lazy(Avatar$diskCache$2.INSTANCE);
    public static final Lazy okHttpClient = LazyKt.lazy(Avatar$okHttpClient$2.INSTANCE);
    public static final Lazy imageLoader = LazyKt.lazy(Avatar$loader$2.INSTANCE);
    public static Context appContext;
}
