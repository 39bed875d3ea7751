/*
 * Pool summary that carries only the given id, with both other fields empty.
 */
package com.beldalix.fleamarket.main.pool

class EmptyPoolItem(id: String) : PoolSummary(
    id,
    "",
    ""
)
