/*
 * Lists the two launcher variants, CN and Default.
 */
package com.beldalix.boost

enum class LauncherType {
    CN,
    Default;
}
