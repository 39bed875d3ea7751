// Stand-in for the gateway SDK's filters (mtopsdk.framework.filter): a filter answers "CONTINUE" or "STOP".
package mtopsdk.framework.filter

import mtopsdk.framework.domain.MtopContext

interface IBeforeFilter {
    fun doBefore(mtopContext: MtopContext): String
    fun getName(): String
}

interface IAfterFilter {
    fun doAfter(mtopContext: MtopContext): String
    fun getName(): String
}
