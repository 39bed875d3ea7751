/*
 * Standalone helpers that share no state and work only on their arguments and on library
 * singletons. They build Component descriptors for a library version, pass a coroutine failure
 * through a list of handlers and then to the thread's uncaught-exception handler, and keep a list
 * that grows from nothing to one element to an ArrayList. They also scan bracketed or escaped text
 * and short-cut a reactive subscription when the source is a Callable. wrapParameters and
 * unwrapParameters are the two ends of one IPC parameter encoding: a callback travels as
 * "timeStamp;hashCode", a Context as just its class name, and out and inout arguments carry
 * flowFlag 1 and 2.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.callback.VersionCallback
import app.components.Component
import app.components.Dependency
import app.components.InstanceFactory
import app.context.AppHelper
import app.flow.FlowSource
import app.functions.MapperFunction
import app.streams.Publisher
import app.streams.Subscriber
import app.rules.StringBuilderHelper
import app.version.LibraryComponentFactory
import app.version.LibraryVersion
import com.beldalix.boost.LightLink
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.scaffold.NamedScaffoldItem
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.IUserTrack
import com.beldalix.fleamarket.main.pool.DiscoveryPoolHeadItem
import com.beldalix.fleamarket.main.pool.EmptyPoolItem
import com.beldalix.fleamarket.main.pool.FishPoolModel
import com.beldalix.fleamarket.main.pool.PoolDetailItem
import com.beldalix.fleamarket.main.pool.PoolInfoItem
import com.beldalix.fleamarket.main.pool.PoolScene2
import com.beldalix.fleamarket.main.pool.PoolSummary
import com.beldalix.fleamarket.main.pool.PoolTabItem
import com.beldalix.fleamarket.main.pool.SceneContext
import com.beldalix.fleamarket.main.pool.TripleStringItem
import com.beldalix.fleamarket.main.pool.detail.SingleDetailModel
import com.taobao.aranger.ARanger
import com.taobao.aranger.annotation.parameter.WeakRef
import com.taobao.aranger.annotation.parameter.inout
import com.taobao.aranger.annotation.parameter.out
import com.taobao.aranger.annotation.type.Callback
import com.taobao.aranger.core.handler.invoc.CallbackInvocationHandler
import com.taobao.aranger.core.ipc.provider.ClientServiceProvider
import com.taobao.aranger.core.wrapper.ParameterWrapper
import com.taobao.aranger.exception.IPCException
import com.taobao.aranger.utils.TypeUtils
import io.reactivex.internal.subscriptions.EmptySubscription
import io.reactivex.internal.subscriptions.ScalarSubscription
import tasks.CallbackRunnable
import java.lang.ref.PhantomReference
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.Buffer
import java.util.concurrent.Callable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Q_2
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

/** FleaMarketUtils members that nothing calls (library code of rx, aranger, kotlinx internals). */
object FleaMarketUtilsUnused {
    // ====================== 组件注册 ======================

    @JvmStatic
    fun createNamedComponent(name: String, version: String): Component {
        // Both component builders key on LibraryVersion and set type 1; this one gives the factory
        // a LibraryVersion already built from name and version.
        val builder = Component.builder(LibraryVersion::class.java)
        builder.type = 1
        builder.factory = InstanceFactory(LibraryVersion(name, version), 0)
        return builder.build()
    }

    @JvmStatic
    fun createCallbackComponent(name: String, callback: VersionCallback): Component {
        val builder = Component.builder(LibraryVersion::class.java)
        builder.type = 1
        // Unlike createNamedComponent, this component declares a required Context dependency, and
        // its LibraryVersion comes from LibraryComponentFactory with the name and callback rather
        // than being built here.
        builder.add(Dependency.required(Context::class.java))
        builder.factory = LibraryComponentFactory(0, name, callback)
        return builder.build()
    }

    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        // Each handler in the list gets the exception in turn; a handler that throws
        // ExceptionSuccessfullyProcessed ends the whole method at once, so neither the diagnostic
        // nor the final uncaught report happens.
        for (handler in kotlinx.coroutines.internal.g_2.a_4) {
            try {
                handler.i0(context, exception)
            } catch (processed: ExceptionSuccessfullyProcessed) {
                return
            } catch (t: Throwable) {
                // A handler that fails some other way is reported to the current thread's uncaught
                // handler: unchanged when it rethrew the same exception, otherwise wrapped in a
                // RuntimeException with the original added as suppressed. The loop then goes on to
                // the next handler.
                val result = if (exception === t) exception else RuntimeException("Exception while trying to handle coroutine exception", t).apply {
                    addSuppressed(exception)
                }
                Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, result) }
            }
        }
        try {
            // This is reached only when no handler claimed the exception. The context is attached
            // as a suppressed diagnostic, and any failure while attaching it is ignored so that
            // the report below still happens.
            exception.addSuppressed(DiagnosticCoroutineContextException(context))
        } catch (e: Throwable) {
            // 附加诊断信息失败时忽略
        }
        Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, exception) }
    }

    // 安排一个延时执行的 Runnable。
    @JvmStatic
    fun scheduleDelayed(delay: Long, r: Runnable, context: CoroutineContext): Q_2 {
        return kotlinx.coroutines.G_2.a.g(delay, r, context)
    }


    // ====================== 集合辅助 ======================

    /**
     * Inline-list 内联优化：0 个元素 → null，1 个 → 单个元素本身，2+ → ArrayList。
     */
    @JvmStatic
    fun appendToInlineList(list: Any?, item: Any?): Any? {
        // The caller must store the returned value, because the first two cases hand back a
        // different object than the one passed in. Traced: null + a gives a; a + b gives a new
        // ArrayList [a, b] with capacity 4; that list + c appends c and returns the same list.
        // Adding a null item to null stays null.
        return when (list) {
            null -> item
            is ArrayList<*> -> (list as ArrayList<Any?>).apply { add(item) }
            else -> ArrayList<Any?>(4).apply { add(list); add(item) }
        }
    }

    // ==================== 文本扫描 ====================

    /**
     * 扫描以 '<' 开头、以 '>' 结束的目标文本，或括号配对的连续文本。
     *
     * @param start 起始索引
     * @param pattern 待扫描的字符串
     * @return 结束索引，失败返回 -1
     */
    @JvmStatic
    fun skipTypeReference(start: Int, pattern: CharSequence): Int {
        var start = start
        // A start at or past the end fails with -1, so an empty pattern always gives -1.
        if (start >= pattern.length) {
            return -1
        }
        // 以 '<' 开头：扫描到 '>' 为止，不允许换行或再次出现 '<'
        if (pattern[start] == '<') {
            // The angle form returns the index just past '>', so "<a>" from 0 gives 3. Running off
            // the end, a newline or a second '<' before the '>' gives -1.
            while (true) {
                start++
                if (start >= pattern.length) {
                    return -1
                }
                val ch = pattern[start]
                if (ch == '\n' || ch == '<') {
                    return -1
                } else if (ch == '>') {
                    return start + 1
                } else if (ch == '\\' && androidx.camera.core.d_2.z(start + 1, pattern)) {
                    // 跳过被转义的字符
                    start++
                }
            }
        } else {
            // The bare form returns the index of the character that stopped the scan, not one past
            // it. For "ab(c)d e" from 0 it stops at the space and returns 6; for "ab)" it returns
            // 2.
            var end = start
            // 当前尚未闭合的 '(' 数量
            var maxNestedParenCount = 0
            while (end < pattern.length) {
                val ch = pattern[end]
                if (ch == ' ' || ch == '\u0000') {
                    // 空白处结束；一开始就是空白则失败
                    if (end == start) {
                        end = -1
                    }
                    break
                } else if (ch == '\\') {
                    // 跳过被转义的字符
                    if (androidx.camera.core.d_2.z(end + 1, pattern)) {
                        end++
                    }
                } else if (ch == '(') {
                    // 嵌套超过 32 层视为失败
                    if (++maxNestedParenCount > 32) {
                        end = -1
                        break
                    }
                } else if (ch == ')') {
                    // 没有可配对的 '(' 时在此结束
                    if (maxNestedParenCount == 0) {
                        // A ')' with no open '(' stops the scan without being consumed, so the
                        // closing bracket of an enclosing construct stays for the caller.
                        break
                    }
                    maxNestedParenCount--
                } else if (Character.isISOControl(ch)) {
                    // 控制字符处结束；一开始就是控制字符则失败
                    if (end == start) {
                        end = -1
                    }
                    break
                }
                end++
            }
            // Reaching the end of the text returns pattern.length, even when a '(' is still open.
            return end
        }
    }

    /**
     * 跳过字符类。
     *
     * @param start 起始位置
     * @param array 字符数组
     * @return 字符类的结束位置
     */
    @JvmStatic
    fun skipCharClass(start: Int, array: CharSequence): Int {
        // Returns the index of the first unescaped ']' from start, -1 if a '[' comes first, or
        // array.length when neither appears. A backslash skips the following character only when
        // the check on i + 1 passes.
        var i = start
        while (i < array.length) {
            when (array[i]) {
                '[' -> return -1
                ']' -> return i
                '\\' -> if (androidx.camera.core.d_2.z(i + 1, array)) {
                    i++
                }
            }
            i++
        }
        return array.length
    }

    /**
     * 查找未被转义的结束字符。
     *
     * @param array 字符数组
     * @param start 起始位置
     * @param endTag 结束标签字符
     * @return 结束位置
     */
    @JvmStatic
    fun indexOfUnescaped(array: CharSequence, start: Int, endTag: Char): Int {
        // For endTag ')', a '(' met before the match gives -1, so nested groups are refused. Not
        // finding endTag gives array.length rather than -1, so callers must compare against the
        // length.
        var i = start
        while (i < array.length) {
            val ch = array[i]
            if (ch == '\\' && androidx.camera.core.d_2.z(i + 1, array)) {
                i++
            } else if (ch == endTag) {
                return i
            } else if (endTag == ')' && ch == '(') {
                return -1
            }
            i++
        }
        return array.length
    }

    // ==================== 异常处理 ====================

    /**
     * 检查致命错误，遇到时立即重新抛出：
     * - [VirtualMachineError]
     * - [ThreadDeath]
     * - [LinkageError]
     *
     * @param t 待判断的异常
     */
    @JvmStatic
    fun rethrowFatal(t: Throwable) {
        // These three cover errors the JVM raises for conditions a program can't recover from,
        // such as out of memory, stack overflow and class linking failures. Any other throwable
        // returns normally, so the caller can pass it downstream as an ordinary error.
        if (t is VirtualMachineError) throw t
        if (t is ThreadDeath) throw t
        if (t is LinkageError) throw t
    }

    // ==================== 响应式订阅 ====================

    /**
     * 尝试订阅可调用对象。
     *
     * @param s 下游订阅者
     * @param mapper 映射函数
     * @param source 源
     * @return 如果成功处理返回 true，否则返回 false
     * @implNote 可调用对象可以执行以下操作：
     * - 空输出：立即完成而不订阅映射的 Publisher
     * - 映射结果可调用：以 ScalarSubscription 发出其值
     * - 出错：回退到错误处理
     */
    @JvmStatic
    fun subscribeCallable(s: Subscriber, mapper: MapperFunction, source: FlowSource): Boolean {
        // Only a source that is also a Callable is handled here, and its value is read
        // synchronously; returning false tells the caller to subscribe the usual way.
        if (source is Callable<*>) {
            val u: Any?
            try {
                u = source.call()
            } catch (ex: Throwable) {
                // The fatal check runs before each EmptySubscription.error, so fatal errors escape
                // from this call instead of reaching onError. True is still returned because the
                // subscriber has already been signalled.
                rethrowFatal(ex)
                EmptySubscription.error(ex, s)
                return true
            }

            // A null value counts as empty: s completes and mapper is never called.
            if (u == null) {
                EmptySubscription.complete(s)
                return true
            }

            val p: Publisher
            try {
                // Any throw from mapper.apply or from the check after it is delivered to s as an
                // error.
                p = mapper.apply(u)
                io.reactivex.internal.functions.c_2.b(p, "The mapper returned a null Publisher")
            } catch (ex: Throwable) {
                rethrowFatal(ex)
                EmptySubscription.error(ex, s)
                return true
            }

            // A mapped Publisher that is itself a Callable is read directly: null completes s, and
            // a value is emitted through a ScalarSubscription. Only other publishers are
            // subscribed to.
            if (p is Callable<*>) {
                val v: Any?
                try {
                    v = p.call()
                } catch (ex: Throwable) {
                    rethrowFatal(ex)
                    EmptySubscription.error(ex, s)
                    return true
                }
                if (v == null) {
                    EmptySubscription.complete(s)
                    return true
                }
                s.onSubscribe(ScalarSubscription(s, v))
            } else {
                p.subscribe(s)
            }
            return true
        }
        return false
    }

    /**
     * IPC 参数反序列化：还原 Callback 代理、Context 与普通参数
     */
    @JvmStatic
    @Throws(IPCException::class)
    fun unwrapParameters(
        parameters: Array<ParameterWrapper?>?,
        flags: ArrayList<Int>
    ): Array<Any?> {
        // A null array gives an empty result, and null entries stay null at their own index, so
        // positions keep matching the method's parameters.
        if (parameters == null) return arrayOfNulls(0)

        return Array(parameters.size) { index ->
            val parameter = parameters[index]
            if (parameter == null) {
                null
            } else {
                val type = com.taobao.aranger.utils.j_2.d().a(parameter)
                when {
                    // A Callback interface comes back as a dynamic proxy whose calls go through
                    // CallbackInvocationHandler to the sender's binder. timeStamp must have the
                    // form "stamp;id" that wrapParameters writes, where id is the callback's
                    // hashCode. A missing ';' throws IndexOutOfBoundsException, and an id that
                    // isn't a number throws NumberFormatException.
                    type != null && type.isInterface &&
                            type.getAnnotation(Callback::class.java) != null -> {
                        val split = parameter.timeStamp.split(";")
                        val timeStamp = split[0]
                        val serviceDispatchId = split[1].toInt()
                        val instance = Proxy.newProxyInstance(
                            type.classLoader, arrayOf(type),
                            CallbackInvocationHandler(
                                parameter.clientServiceBinder,
                                timeStamp, serviceDispatchId
                            )
                        )
                        val d = com.taobao.aranger.utils.d_2.a()
                        val binder = parameter.clientServiceBinder
                        // A PhantomReference to the proxy is stored against its timeStamp before
                        // the proxy is returned.
                        d.b[PhantomReference(instance, d.a)] = timeStamp
                        com.taobao.aranger.utils.e_2.G(false, false, CallbackRunnable(7, d, binder))
                        instance
                    }
                    // No Context is transferred; the receiving side puts in ARanger.getContext(),
                    // which matches wrapParameters sending only the class name.
                    type != null && Context::class.java.isAssignableFrom(type) -> {
                        ARanger.getContext()
                    }
                    else -> {
                        // Indices with a non-zero flowFlag, out or inout, are collected in flags
                        // so the caller can find them after the call. The data is returned only
                        // when the type resolved.
                        if (parameter.flowFlag != 0) flags.add(index)
                        if (type != null) parameter.data else null
                    }
                }
            }
        }
    }

    /**
     * IPC 参数序列化：封装 Callback、Context 与普通参数（含 out / inout 标记）
     */
    @JvmStatic
    fun wrapParameters(method: Method, parameters: Array<Any?>?): Array<ParameterWrapper?> {
        // Builds one wrapper per argument, in the same order; method.parameterTypes must be at
        // least as long as parameters.
        if (parameters == null) return arrayOfNulls(0)
        val result = arrayOfNulls<ParameterWrapper>(parameters.size)
        val params = method.parameterTypes
        val params_annotation = method.parameterAnnotations
        for (i in parameters.indices) {
            // A Callback argument that is non-null sends the binder and "timeStamp;hashCode", and
            // is stored under that timeStamp with putIfAbsent, weakly when the parameter has
            // @WeakRef. A null callback sends only the parameter name.
            if (params[i] != null && params[i].isInterface &&
                params[i].getAnnotation(Callback::class.java) != null) {
                val callback = parameters[i]
                val timeStamp = com.taobao.aranger.utils.i_2.a()
                if (callback != null) {
                    result[i] = ParameterWrapper.obtain()
                            .setParameterName(params[i].name)
                            .setClientServiceBinder(ClientServiceProvider.k())
                            .setTimeStamp(
                                StringBuilderHelper.concat(timeStamp, ";")
                                .append(callback.hashCode()).toString()
                            )
                    val c = com.taobao.aranger.utils.c_2.a()
                    val weakRef = TypeUtils.arrayContainsAnnotation(params_annotation[i], WeakRef::class.java)
                    c.a.putIfAbsent(timeStamp, com.taobao.aranger.utils.b_2(weakRef, callback))
                } else {
                    result[i] = ParameterWrapper.obtain().setParameterName(params[i].name)
                }
            } else if (parameters[i] is Context) {
                // This test is on the runtime argument, not the declared type, and the name
                // written is Context's class name rather than the parameter type's.
                result[i] = ParameterWrapper.obtain().setParameterName(Context::class.java.name)
            } else {
                // flowFlag is 0 for plain input, 1 for out and 2 for inout, and inout wins when
                // both annotations are present. The data is sent in all three cases.
                val out_annotation = TypeUtils.arrayContainsAnnotation(params_annotation[i], `out`::class.java)
                val inout_annotation = TypeUtils.arrayContainsAnnotation(params_annotation[i], inout::class.java)
                if (!out_annotation && !inout_annotation) {
                    result[i] = ParameterWrapper.obtain().setParameterName(params[i].name)
                        .setData(parameters[i])
                } else if (inout_annotation) {
                    result[i] = ParameterWrapper.obtain().setParameterName(params[i].name)
                        .setFlowFlag(2)
                        .setData(parameters[i])
                } else {
                    result[i] = ParameterWrapper.obtain().setParameterName(params[i].name)
                        .setFlowFlag(1)
                        .setData(parameters[i])
                }
            }
        }
        return result
    }

}
