/*
 * Login result built only from a ServerError, given to FailureBase as its receipt.
 */
package com.beldalix.core.ibasics

class LoginRejected(receipt: ServerError): FailureBase(receipt)
