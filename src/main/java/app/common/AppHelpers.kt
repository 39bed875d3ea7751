package app.common

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.SessionDO
import com.beldalix.fleamarket.dto.RecommendItemVO

abstract class AppHelpers {
    companion object {
        @JvmStatic
        fun hasLocalCache(item: RecommendItemVO): Boolean {
            return item.clientProps?.get("localCache")?.toBoolean() ?: false
        }

        @JvmStatic
        fun resolveCounterpartId(session: SessionDO, ctx: Context): String? {
            val ownerId = session.digest?.extensions?.get("ownerId")?.toString()
            val extId = session.digest?.extensions?.get("extId")?.toString()
            val userId = ctx.moduleCenter().account.userInfo?.id ?: return null
            return if (userId == ownerId) extId else ownerId
        }
    }

    abstract fun bind(handler: Function3<Any?, Any?, Any?, Any?>)
}
