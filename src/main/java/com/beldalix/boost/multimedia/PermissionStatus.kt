/*
 * Result of a permission check: full, partial or no access.
 */
package com.beldalix.boost.multimedia

enum class PermissionStatus {
    FullGranted,

    PartGranted,

    Denied,
}
