/*
 * Mutable, serializable record of one file in the upload flow: local uri and path, assigned object
 * key and storage, hashes, size and dimensions; compressed nests records of the same type.
 */
package com.beldalix.boost.multimedia

import com.beldalix.core.base.Navigation
import java.io.Serializable

class OssFileMetaInfo : Serializable, Navigation {
    var uri: String? = null
    var path: String? = null
    var objectKey: String? = null
    var ossMetaInfo: OssMataInfo? = null
    var type: String? = null
    var publicUrl: String? = null
    var md5: String? = null
    var sha256: String? = null
    var size: Long? = null
    var width: Int? = null
    var height: Int? = null
    var quality: Int? = null
    var compressed: MutableList<OssFileMetaInfo>? = null
}
