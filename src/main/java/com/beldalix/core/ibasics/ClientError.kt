/*
 * Client-side error message, built from an error code passed to ErrorMessage.
 */
package com.beldalix.core.ibasics

class ClientError(code: String) : ErrorMessage(code)
