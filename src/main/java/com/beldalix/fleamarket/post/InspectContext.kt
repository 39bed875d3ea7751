package com.beldalix.fleamarket.post

import com.beldalix.core.ibasics.Sink

/** What the publish result rules look at: the page's scheme and the gateway's answer. */
class InspectContext(val url: String?, val payload: Sink)
