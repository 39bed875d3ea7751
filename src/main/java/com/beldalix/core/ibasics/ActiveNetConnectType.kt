/*
 * Active network type as a hub state: unknown, none, WiFi, or a mobile generation.
 */
package com.beldalix.core.ibasics

enum class ActiveNetConnectType : IHubState {
    Unknown, None, WiFi, MobileUnknown, Mobile2G, Mobile3G, Mobile4G, Mobile5G

}
