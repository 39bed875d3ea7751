/*
 * When invoked, builds a log line from the loader's url, its context class name and the stats'
 * count.
 */
package com.beldalix.boost.web.resourceInterceptor

class LoaderKeeperReaderMessage(val loader:WebImageLoader,val record:ResourceStats) : () -> String {

    override fun invoke(): String {
        return"url:${loader.url} ctx:${loader.context::class.simpleName} readerCount:${record.count}"
    }

}
