package app.bridge

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.text.Spanned
import android.view.View
import com.beldalix.boost.multimedia.image.AvatarComponentCallbacks
import com.beldalix.boost.multimedia.image.AvatarConfig
import com.beldalix.boost.web.plugin.EasyWebReceive
import com.beldalix.boost.web.plugin.WebBroadcast
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.util.ConcurrentCache
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.registerBroadcastWhileAttached
import crypto.Rc4State
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.internal.w_2
import kotlinx.coroutines.internal.x_2
import mtopsdk.mtop.domain.MtopResponse

@JvmField
val KEY_ZERO = AppState(0)

@JvmField
val KEY_ONE = AppState(1)

@JvmField
val KEY_TWO = AppState(2)

/**
 * 从 MtopResponse 中提取有效的错误码。当 retCode 为 FAIL_SYS_BIZ_RET_ILLEGAL 时，
 * 真实错误码嵌入在 ret 数组的 message 中（格式: ERROR_CODE::描述），而非 retCode 本身。
 */
fun MtopResponse.extractRetCode(): String? {
    if (retCode == "FAIL_SYS_BIZ_RET_ILLEGAL" && ret.isNotEmpty()) {
        val separatorIndex = ret.firstOrNull()?.indexOf("::") ?: -1
        if (separatorIndex >= 0) {
            return ret.firstOrNull()?.substring(0, separatorIndex)
        }
    }
    return retCode
}

fun Context.getNamedCache(name: String): EasyStore {
    val key = this::class.qualifiedName + "_" + name
    return ConcurrentCache.instances.getOrPut(key) {
        EasyStore(this, key)
    }
}

fun View.registerEasyReceiver(action: String, block: (WebBroadcast) -> Unit): () -> Unit {
    return registerBroadcastWhileAttached(IntentFilter().apply {
        addAction("com.easy.EASY_BROADCAST.ACTION")
    }, EasyWebReceive(action, WebBroadcast::class.java, block))
}

fun Context.getImageLoader(): coil.g_2 {
    AvatarConfig.appContext = applicationContext
    if (AvatarConfig.initialized.compareAndSet(false, true)) {
        registerComponentCallbacks(AvatarComponentCallbacks())
    }
    return AvatarConfig.loader.value
}

fun Context.getMessagingPrefs(): SharedPreferences {
    val deviceContext = applicationContext ?: this
    return deviceContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
}

fun IRouter.intentFor(
    context: Context,
    route: String,
    params: Map<String, Any?>? = null
): Intent {
    return intentFor(context, route, params, null)
}

suspend fun IRouter.openRoute(
    context: Context,
    route: String,
    params: Map<String, Any?>? = null,
    options: Map<String, Any?>? = null
): Any? {
    return open(context, route, params, options)
}

suspend fun IRouter.openUrl(
    context: Context,
    pageUrl: String,
    result: LinkedHashMap<String, Any?>? = null,
    options: Map<String, Any?>? = null
): Any? {
    return openUrl(context, pageUrl, result, options)
}

/**
 * RC4解密指令的实现.
 *
 * @param text 密文的字节串
 * @return 解密后的明文的字节串
 */
fun rc4Decrypt(text: ByteArray?): ByteArray? {
    if (text == null) {
        return null
    }
    var state: Rc4State? = Rc4State(1)
    // Rc4状态机内部初始化
    for (i in 0..255) {
        state.sbox[i] = i
    }
    state.x = 0
    state.y = 0
    val sbox = state.sbox

    var j = 0
    for (i in 0..255) {
        try {
            j = (j + sbox[i]
                    + "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK".codePointAt(i % 256)) % 256
            val tmp = sbox[i]
            sbox[i] = sbox[j]
            sbox[j] = tmp;
        } catch (e: Exception) {
            state = null
            break
        }

    }

    if (state == null) {
        return null
    }

    if (text == null || state == null) {
        return null
    }

    var x = state.x
    var y = state.y
    var curr: Int

    for (i in text.indices) {
        x = (x + 1) % 256
        y = (y + state.sbox[x]) % 256
        val tmp = state.sbox[x]
        state.sbox[x] = state.sbox[y]
        state.sbox[y] = tmp
        curr = (state.sbox[x] + tmp) % 256
        val currState = state.sbox[curr]
        val data = text[i]
        text[i] = (currState xor data.toInt()).toByte()
    }

    state.x = x;
    state.y = y;
    return text;
}

fun CharSequence?.hasSpanAt(span: Any, position: Int): Boolean {
    return this is Spanned && getSpanStart(span) == position
}

/**
 * 在 [context] 中不经调度直接调用 [block]，调用期间更新线程上下文，结束后恢复.
 */
suspend fun <V, T> withContextSafe(
    context: CoroutineContext,
    value: V,
    element: Any?,
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
    val oldIndicator = x_2.c(context, element)
    try {
        block.startCoroutineUninterceptedOrReturn(value, w_2(uCont, context))
    } finally {
        x_2.a(context, oldIndicator)
    }
}
