package com.beldalix.core.ibasics

/**
 * Holds only the receipt; the two-argument constructor discards its int.
 */
class LoginCancelled(receipt: ErrorMessage): FailureBase(receipt) {

    // Overload whose int argument is ignored.
    constructor(receipt: ErrorMessage, flag: Int) : this(receipt)
}
