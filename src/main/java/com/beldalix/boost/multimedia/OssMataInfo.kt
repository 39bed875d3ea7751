/*
 * Storage location of an object: bucket, endpoint and region, each nullable.
 */
package com.beldalix.boost.multimedia

import com.beldalix.core.base.Navigation
import java.io.Serializable

class OssMataInfo : Serializable, Navigation {
    var bucket: String? = null
    var endpoint: String? = null
    var region: String? = null
}
