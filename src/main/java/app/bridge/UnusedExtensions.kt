/*
 * Defines three AppState constants, an RC4 routine and a suspend helper that runs a block in the
 * caller's frame. rc4Decrypt builds a fresh cipher state on each call from a fixed key string,
 * then XORs the keystream over the input in place, so it overwrites and returns the caller's own
 * array.
 */
package app.bridge

import crypto.Rc4State
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.internal.StackFrameContinuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

@JvmField
val KEY_ZERO = AppState(0)

@JvmField
val KEY_ONE = AppState(1)

@JvmField
val KEY_TWO = AppState(2)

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
            // Key schedule: j adds the current S-box entry and the key character's code point,
            // modulo 256, and entries i and j are then swapped.
            j = (j + sbox[i]
                    + "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK".codePointAt(i % 256)) % 256
            val tmp = sbox[i]
            sbox[i] = sbox[j]
            sbox[j] = tmp;
        } catch (e: Exception) {
            // Any exception during the key schedule makes the whole call return null rather than
            // go on with a half-mixed S-box.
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
        // The keystream byte is XORed in, so running the routine again on its output restores the
        // input.
        text[i] = (currState xor data.toInt()).toByte()
    }

    state.x = x;
    state.y = y;
    return text;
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
    val oldIndicator = updateThreadContext(context, element)
    try {
        block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(uCont, context))
    } finally {
        // Because this runs in finally, the context is restored when block throws, and also right
        // after block suspends.
        restoreThreadContext(context, oldIndicator)
    }
}
