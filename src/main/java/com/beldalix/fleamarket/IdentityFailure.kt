/*
 * Returns the given failure unchanged; the body never actually suspends.
 */
package com.beldalix.fleamarket

import com.beldalix.core.ibasics.FailureBase

suspend fun identityFailure(value: FailureBase): FailureBase = value
