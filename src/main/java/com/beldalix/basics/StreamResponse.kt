/*
 * Pairs a response body stream with its MIME type, as a Closeable2.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.Closeable2
import java.io.InputStream

class StreamResponse(
    val inputStream: InputStream,
    val mimeType: String
): Closeable2
