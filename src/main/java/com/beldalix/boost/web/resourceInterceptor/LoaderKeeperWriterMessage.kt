/*
 * When invoked, builds a log line from the loader's url, its context class name and the record's
 * count.
 */
package com.beldalix.boost.web.resourceInterceptor

class LoaderKeeperWriterMessage(val loader:WebImageLoader,val record:ResourceRecord) : () -> String {

    override fun invoke(): String {
        return"url:${loader.url} ctx:${loader.context::class.simpleName} writerCount:${record.count}"
    }


}
