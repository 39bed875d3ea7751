package com.beldalix.boost.multimedia.image.coil

import kotlinx.coroutines.n_2

internal object LoadDisposeJoRef1 : () -> n_2 {

    /**
     * Returns whatever the helper produces on each call; nothing is cached.
     */
    override fun invoke(): n_2 = androidx.camera.core.impl.utils.executor.h_2.c()
}
