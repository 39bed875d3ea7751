/*
 * Message-only exception type, named for a load that failed or timed out.
 */
package com.beldalix.boost.web.resourceInterceptor

class LoadErrorOrTimeout(msg:String):Exception(msg)
