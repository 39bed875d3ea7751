/*
 * Turns a client profile link into a client id, giving -1 for any link off the expected https
 * host, outside the client path, or whose id fails to parse.
 */
package support

import android.net.Uri
import app.context.AppHelper
import com.beldalix.boost.LightLink

object LinkUtils {
    @JvmStatic
    fun parseClientId(uri: Uri): Long {
        return try {
            if (uri.scheme != "https" || uri.host != "www.fleamarket.example") -1
            else {
                val segments = uri.pathSegments
                // The path must be exactly "client" then the id, and an id listed in
                // LightLink.baseAliases is refused too.
                if (segments.size != 2 || segments[0] != "client" || segments[1] in LightLink.baseAliases) -1
                else segments[1]?.let { AppHelper.parseBase62(it) } ?: -1
            }
        } catch (e: Exception) {
            -1
        }
    }
}
