/*
 * Lists two servers, IM and Push, each with a fixed string id.
 */
package com.beldalix.core.ibasics

enum class AccsServer(val id: String) {
    IM("global-idleim"),
    Push("global-idlepush");
}
