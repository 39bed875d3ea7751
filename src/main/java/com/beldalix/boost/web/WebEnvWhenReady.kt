package com.beldalix.boost.web

/**
 * The block runs only after WebEnv.scope.await() returns. If that call throws, block never runs.
 */
suspend fun WebEnv.whenReady(block: () -> Unit){
    // wait for the web environment before running the block
    WebEnv.scope.await()
    block()
}
