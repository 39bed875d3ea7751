// Stand-in for the hosted checkout SDK's page requests (page.*, pageimpl.*; the hosted checkout SDK isn't in the tree).
package page

import android.app.Activity
import android.content.Context

enum class DisplayMode { FULL_SCREEN, CARD_VIEW }

open class PageRequest(val url: String) {
    var activity: Activity? = null
    var displayMode: DisplayMode = DisplayMode.FULL_SCREEN
}

class ViewRequest(val context: Context, val name: String, val pageRequest: PageRequest) {
    var extra: Any? = null
}
