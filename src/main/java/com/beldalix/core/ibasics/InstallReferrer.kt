/*
 * Serializable holder for a nullable referrer string and a nullable install version.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.Navigation
import java.io.Serializable

class InstallReferrer : Serializable, Navigation {
    var referrer: String? = null
    var installVersion: String? = null
}
