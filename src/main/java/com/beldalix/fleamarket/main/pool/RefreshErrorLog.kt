/*
 * Builds "refresh Pool:<poolId> error:<message>"; StringBuilder appends a null message as the text
 * "null", giving "refresh Pool:42 error:null".
 */
package com.beldalix.fleamarket.main.pool

class RefreshErrorLog(
    private val pool: PoolSummary,
    private val error: Throwable
) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder()
        builder.append(
            "refresh Pool:"
        )
        builder.append(
            pool.poolId
        )
        builder.append(
            " error:"
        )
        return builder.append(error.message).toString()
    }
}
