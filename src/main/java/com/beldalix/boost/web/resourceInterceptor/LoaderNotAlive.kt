/*
 * Message-only exception type, named for a loader that is no longer alive.
 */
package com.beldalix.boost.web.resourceInterceptor

class LoaderNotAlive(msg:String):Exception(msg)
