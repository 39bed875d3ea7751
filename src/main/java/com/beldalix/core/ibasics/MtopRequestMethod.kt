/*
 * Enumerates the four HTTP methods a request can use.
 */
package com.beldalix.core.ibasics

enum class MtopRequestMethod {
    GET,
    POST,
    HEAD, 
    PATCH
}
