/*
 * Lists the seven HTTP methods that remote resource loads accept.
 */
package com.beldalix.core.ibasics

enum class HttpMethod {
    Get,
    Post,
    Put,
    Delete,
    Head,
    Options,
    Patch,
}
