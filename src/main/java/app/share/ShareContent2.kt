package app.share

import com.beldalix.fleamarket.common.share.data.ShareContent
import com.beldalix.fleamarket.main.pool.domain.PoolInfo

/** The "shareContent" part of a share payload. */
class ShareContent2 {
    var imageUrl: String? = null
    var link: String? = null
    var text: String? = null
    var item: ShareContent.Item? = null
    var pool: PoolInfo? = null
}
