package com.beldalix.fleamarket.main.pool

import io.grpc.Y_2
import io.grpc.q0_2
import io.grpc.internal.ReadableBuffer
import io.grpc.internal.P_2
import io.grpc.internal.GrpcUtil
import io.grpc.internal.SharedResourceHolder
import okio.ByteString.Companion.toByteString
import java.nio.ByteBuffer
import java.security.cert.X509Certificate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class TaskFunction (var kind: Int = 3) : q0_2, P_2, SharedResourceHolder.Resource<Any>, i9.h_2 {

    // Kinds outside the supported set fall back to 0.
    constructor(kind: Int, unused: Int) : this(
        when (kind) {
            1, 7, 8, 9, 10, 11, 12, 13, 14 -> kind
            else -> 0
        }
    )

    companion object {
        @JvmStatic
        fun sha256Pin(certificate: X509Certificate): String {
            require(certificate is X509Certificate) {
                ("Certificate pinning requires X509 certificates")
            }
            val publicKey = certificate.publicKey.encoded
            // The pin is "sha256/" plus the base64 SHA-256 of the encoded public key, so a renewed
            // certificate that keeps its key gives the same pin.
            return "sha256/" + publicKey.toByteString().sha256().base64()
        }
    }
    fun isEnabled(): Boolean = w9.d_2.e

    override fun apply_2(input: Any?): Any? {
        return input
    }

    override fun c(obj: Any?): Boolean {
        return (obj as Y_2).b()
    }

    override fun d(obj: Any?): Int {
        return (obj as Y_2).c()
    }

    /**
     * Each call builds a new cached pool with numbered "grpc-okhttp-%d" threads. close() shuts it
     * down, which rejects new tasks but lets submitted ones finish.
     */
    override fun create(): Any = Executors.newCachedThreadPool(GrpcUtil.getThreadFactory("grpc-okhttp-%d", true))

    // Reads `length` bytes from the source into the destination ByteBuffer, restoring its limit afterwards.
    override fun j(source: ReadableBuffer, length: Int, dest: Any?, value: Int): Int {
        dest as ByteBuffer
        val oldLimit = dest.limit()
        // Narrowing the limit stops the read after length bytes. For example, position 10 and
        // length 4 give limit 14. It throws if that exceeds capacity.
        dest.limit(dest.position() + length)
        source.readBytes(dest)
        dest.limit(oldLimit)
        return 0
    }

    override fun close(executor: Any) {
        (executor as ExecutorService).shutdown()
    }

    override fun toString(): String {
        return when (kind) {
            // The secondary constructor maps 6 to 0, so kind 6 comes only from the primary
            // constructor or a later assignment.
            6 -> "IdentityFunction"
            else -> super.toString()
        }
    }
}
