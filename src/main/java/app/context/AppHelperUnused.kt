package app.context

import android.view.View
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModelHolder

/** AppHelper's findUnitHub, which nothing calls; moved aside so AppHelper does not wait on boost/modular. */
object AppHelperUnused {
    @JvmStatic
    fun View.findUnitHub(): UnitHub? {
        // Returns null when no ancestor holder exists or its unitModel is null.
        val holder = findAncestorOfType(UnitModelHolder::class.java) as UnitModelHolder?
        return holder?.unitModel?.hub
    }
}
