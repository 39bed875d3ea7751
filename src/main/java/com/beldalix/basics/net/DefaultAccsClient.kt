/*
 * Singleton supplier that calls ACCSClient.getAccsClient("default") anew on each invocation
 * instead of caching the result.
 */
package com.beldalix.basics.net

import com.taobao.accs.ACCSClient

internal object DefaultAccsClient: Function0<ACCSClient> {

    override operator fun invoke(): ACCSClient {
        return ACCSClient.getAccsClient("default")
    }
}
