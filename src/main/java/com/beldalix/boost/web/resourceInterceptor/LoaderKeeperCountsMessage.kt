/*
 * When invoked, builds a log text from the sizes of the two entry sets it was given, e.g.
 * "readerCount:2 writerCount:0".
 */
package com.beldalix.boost.web.resourceInterceptor

class LoaderKeeperCountsMessage(val readingEntries:Set<MutableMap.MutableEntry<WebImageLoader, ResourceStats>>,val writingEntries:Set<MutableMap.MutableEntry<WebImageLoader, ResourceRecord>>) : () -> String {

    override fun invoke(): String {
        return "readerCount:${readingEntries.size} writerCount:${writingEntries.size}"
    }


}
