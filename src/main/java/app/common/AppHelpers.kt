/*
 * Static helpers that read recommendation items, message sessions and the app environment, plus an
 * abstract bind hook for subclasses. buildEnvParams reads the environment, the account, resources
 * and cached insets afresh on each call and assembles them into one ordered map.
 */
package app.common

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.SessionDO
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.dto.RecommendItemVO

abstract class AppHelpers {
    companion object {
        @JvmStatic
        fun hasLocalCache(item: RecommendItemVO): Boolean {
            // Absent props or an absent key give false.
            return item.clientProps?.get("localCache")?.toBoolean() ?: false
        }

        @JvmStatic
        fun resolveCounterpartId(session: SessionDO, ctx: Context): String? {
            val ownerId = session.digest?.extensions?.get("ownerId")?.toString()
            val extId = session.digest?.extensions?.get("extId")?.toString()
            val userId = ctx.moduleCenter().account.userInfo?.id ?: return null
            // When the current user owns the session the counterpart is extId, otherwise ownerId;
            // for example user "7", owner "7" and ext "9" give "9".
            return if (userId == ownerId) extId else ownerId
        }

        @JvmStatic
        fun Context.buildEnvParams(): LinkedHashMap<String, Any?> {
            // LinkedHashMap keeps the keys in insertion order.
            val map = LinkedHashMap<String, Any?>()
            map["appVersion"] = appEnv(this).appVersionName
            map["os"] = "android"
            val userId = moduleCenter(this).account.userInfo?.id
            if (userId != null) {
                map["userId"] = userId
            }
            // getIdentifier returns 0 when no such resource exists, so the height then falls back
            // to 0.
            val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
            // Takes the larger of the resource height and the cached top inset, for example 63 and
            // 72 give 72.
            map["statusBar"] = statusBarHeight.coerceAtLeast(EasyLayout.cachedInsets?.top ?: 0)
            map["safeDistanceBottomInPixel"] = EasyLayout.cachedInsets?.bottom ?: 0
            val dimension = resources.getDimension(2131165764)
            map["tabbarHeight"] = dimension
            // Only NetEnv.Release maps to "prod", and every other value reports "pre".
            map["env"] = when (appEnv(this).netEnv) {
                NetEnv.Release -> "prod"
                else -> "pre"
            }
            map["language"] = appEnv(this).language
            map["country"] = appEnv(this).countryCode
            map["currency"] = appEnv(this).currencyCode
            val env = appEnv(this)
            // An unknown country gives an empty phone code rather than null.
            map["phoneCode"] = I18nUtil.getCountry(this, env.countryCode)?.phoneCode ?: ""
            return map
        }
    }

    abstract fun bind(handler: Function3<Any?, Any?, Any?, Any?>)
}
