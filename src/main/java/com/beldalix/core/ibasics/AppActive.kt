/*
 * App foreground/background hub state. Each is a plain class without equals, so test with is, not
 * ==.
 */
package com.beldalix.core.ibasics

sealed class AppActive : IHubState {
    class Foreground : AppActive()
    class Background : AppActive()
}
