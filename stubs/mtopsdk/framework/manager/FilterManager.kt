// Stand-in for the gateway SDK's filter chain (mtopsdk.framework.manager): before-filters run ahead of
// each request, after-filters on each answer; "STOP" ends the request there.
package mtopsdk.framework.manager

import java.util.concurrent.CopyOnWriteArrayList
import mtopsdk.framework.domain.MtopContext
import mtopsdk.framework.filter.IAfterFilter
import mtopsdk.framework.filter.IBeforeFilter

class FilterManager {
    private val before = CopyOnWriteArrayList<IBeforeFilter>()
    private val after = CopyOnWriteArrayList<IAfterFilter>()

    fun addBefore(filter: IBeforeFilter) { before.add(filter) }
    fun addAfter(filter: IAfterFilter) { after.add(filter) }

    internal fun passBefore(ctx: MtopContext) = before.all { it.doBefore(ctx) != "STOP" }
    internal fun passAfter(ctx: MtopContext) = after.all { it.doAfter(ctx) != "STOP" }
}
