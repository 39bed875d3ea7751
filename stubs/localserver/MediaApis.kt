// The server replacement's media upload, answered as boost/multimedia (EasyOSS, StartLauncher) reads it: a
// temporary storage credential for the signed-in user, object keys for the files to upload, and the commit of
// uploaded objects with their public URLs. The storage itself (OSS's PUT and GET of an object) is served here
// too, under /<bucket>/<key>: the endpoint handed out is this server's own address, so the OSS client puts
// the bytes on this machine (State.objects).
package localserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID

const val MEDIA_BUCKET = "media"
private const val PREFIX = "mtop.idle.global.media.upload."
private const val CREDENTIAL_TTL = 60 * 60 * 1000L

fun mediaApis(g: Gateway) {
    g.register(PREFIX + "issue.temporal.credential") { c ->
        val user = c.user()
        val storage = JSON.parseObject(c.string("storage"))
        if (storage.getString("bucket") != MEDIA_BUCKET) throw ApiError("FAIL_BIZ_BUCKET_NOT_FOUND", "no such bucket: ${storage["bucket"]}")
        val credential = JSONObject(mapOf(
            "accessKeyId" to "STS." + UUID.randomUUID().toString().replace("-", ""),
            "accessKeySecret" to UUID.randomUUID().toString().replace("-", ""),
            "securityToken" to UUID.randomUUID().toString().replace("-", ""),
            "expiration" to System.currentTimeMillis() + CREDENTIAL_TTL, "userId" to user.id))
        c.state.credentials[credential.getString("securityToken")] = credential
        JSONObject(mapOf("credential" to credential))
    }

    g.register(PREFIX + "objectkey.generate") { c ->
        val user = c.user()
        val bizCode = c.string("bizCode")
        val files = JSON.parseArray(c.string("files")).map { it as JSONObject }
        // The key is named by the content's hash (sha256) when the app gives it.
        files.forEach { it["objectKey"] = "$bizCode/${user.id}/${it.getString("sha256") ?: c.state.nextId()}.${it.getString("type") ?: "jpg"}" }
        JSONObject(mapOf("objectKeys" to files,
            "storage" to mapOf("bucket" to MEDIA_BUCKET, "endpoint" to "http://${c.headers["host"]}", "region" to "local")))
    }

    g.register(PREFIX + "commit.objects") { c ->
        val user = c.user()
        val bucket = JSON.parseObject(c.string("storage")).getString("bucket")
        val (confirmed, failed) = JSON.parseArray(c.string("objectKeys")).map { it as JSONObject }.partition {
            val bytes = c.state.objects["$bucket/${it.getString("objectKey")}"]
            bytes != null && (it.getString("md5") == null || it.getString("md5") == md5(bytes))
        }
        confirmed.forEach {
            it["publicUrl"] = "http://${c.headers["host"]}/$bucket/${it.getString("objectKey")}"
            c.state.media.add(JSONObject(it).apply { put("userId", user.id) })
        }
        JSONObject(mapOf("confirmed" to confirmed, "failed" to failed))
    }
}

/** The storage: PUT with a credential this server issued puts the object's bytes (checked by Content-MD5); GET reads them. */
fun storageCall(ex: HttpExchange, state: State) = ex.use {
    val path = ex.requestURI.path.removePrefix("/")
    val error = if (ex.requestMethod == "PUT") {
        val credential = state.credentials[ex.requestHeaders.getFirst("x-oss-security-token")]
        val bytes = ex.requestBody.readBytes()
        val digest = ex.requestHeaders.getFirst("Content-MD5")
        when {
            credential == null -> "InvalidAccessKeyId"
            credential.getLong("expiration") < System.currentTimeMillis() -> "SecurityTokenExpired"
            digest != null && digest != md5(bytes) -> "InvalidDigest"
            else -> null.also {
                state.objects[path] = bytes
                ex.responseHeaders.add("ETag", "\"${digest ?: md5(bytes)}\"")
                ex.sendResponseHeaders(200, -1)
            }
        }
    } else {
        state.objects[path]?.let { bytes ->
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.write(bytes)
            null
        } ?: "NoSuchKey"
    }
    if (error != null) {
        val body = "<Error><Code>$error</Code><Message>$error</Message></Error>".toByteArray()
        ex.responseHeaders.add("Content-Type", "application/xml")
        ex.sendResponseHeaders(if (error == "NoSuchKey") 404 else 403, body.size.toLong())
        ex.responseBody.write(body)
    }
}

private fun md5(bytes: ByteArray) = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes))
