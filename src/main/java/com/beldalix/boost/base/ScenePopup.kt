/*
 * Popup material parsed from the response; both handle flags default to false when absent.
 */
package com.beldalix.boost.base

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ScenePopup : Navigation, Serializable {
    var type: String? = null
    var url: String? = null
    var handleBackPressed: Boolean? = false
    var handleTransparentAreaEvent: Boolean? = false
}
