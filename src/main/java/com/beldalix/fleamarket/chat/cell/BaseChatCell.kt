/*
 * Base view for one chat message bubble. bind() runs and clears the previous binding's cleanup
 * calls, then picks bindOutgoing or bindIncoming by comparing the current user id with the sender
 * id. It then finds the message's MessageCell in GlobalMsgModel.msgTree and observes its send
 * status and data, with the activity as lifecycle owner. Each observer adds its own removal to
 * cleanupCalls, so the next bind detaches it. Layout params are forced to full width and wrapped
 * height at construction and again on attach.
 */
package com.beldalix.fleamarket.chat.cell

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.SessionEvent
import com.beldalix.fleamarket.chat.InputIntent
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.chat.ChatModel

/**
 * 聊天消息项的基础抽象视图（ChatCell）。
 * 提供所有气泡类型共用的绑定流程、点击处理、发送状态监听以及上下文菜单构建入口。
 */
abstract class BaseChatCell(context: Context) : FrameLayout(context){

    // 当前气泡所绑定的会话底层实体
    var boundMsgProvider: (() -> MessageDO?)? = null

    var sendStateHandler: CellMarker? = null

    /**
     * Each returned pair is a menu label and its action, called with this cell, the chat model and
     * the bound message cell.
     */
    open var contextMenuBuilder: ((BaseChatCell, ChatModel, MessageCell) -> List<Pair<String, (BaseChatCell, ChatModel, MessageCell) -> Unit>>)? = null

    /**
     * Run in insertion order by bind(); the same function instance added twice is kept once.
     */
    val cleanupCalls:LinkedHashSet<()->Unit> = LinkedHashSet()

    val debugInfo = MutableLiveData<String>()

    /**
     * The cell must be created with an AppCompatActivity context, or each read throws
     * ClassCastException.
     */
    val act: AppCompatActivity
        get() = context as AppCompatActivity

    /**
     * Null until the first bind() sets the provider; after that, each read follows the cell's
     * current message.
     */
    val boundMsg: MessageDO?
        get() = boundMsgProvider?.invoke()

    fun addCleanupCall(call:()->Unit){
        cleanupCalls.add(call)
    }

    init {
        // 宽度撑满父容器，高度自适应
        layoutParams = layoutParams?.apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.WRAP_CONTENT
        } ?: FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

    }

    abstract fun bindCell(model: ChatModel, cell:MessageCell, msgDO: MessageDO)

    fun bind(model: ChatModel, msg: MessageDO) {
        // 先执行上一次绑定留下的清理回调
        cleanupCalls.forEach { it() }
        // Clearing keeps the old removals from running a second time on the next bind.
        cleanupCalls.clear()

        // 注册点击监听
        setOnClickListener { model.changeInputIntent(act, InputIntent.Idle) }

        // RULE: 区分是我方发出的气泡，还是对方发来的消息
        if (moduleCenter(act).userModule().userInfo?.id == msg.senderId?.toString()) {
            // If both ids are null they compare equal and the message counts as outgoing. During
            // this call boundMsg still returns the previous binding's message, because the
            // provider is replaced below.
            this.bindOutgoing(model, msg)
        } else {
            this.bindIncoming(model, msg)
        }

        // 从全局消息树取出对应的消息节点
        val msgTree = GlobalMsgModel.msgTree
        // Throws if appMsgId or the tree node is missing, or if the node is not a MessageCell; by
        // then the old cleanups have already run.
        val msgCell = msgTree.getNodeById(msg.appMsgId!!)!! as MessageCell
        boundMsgProvider = { msgCell.messages.value!! }

        // 校验节点与消息一致
        DebugLogger.assertTrue(msgCell.sessionId == msg.appMsgId && msgCell.messages.value?.content?.contentType == msg.content?.contentType) {
            "bind cell mismatch"
        }

        debugInfo.value = "view:"+this.hashCode()+" cell:"+msgCell.hashCode()+" msg:"+msg.appMsgId

        DebugLogger.log("ChatCell.bind", false) {
            "test ${this}@${this.hashCode()} bind"
        }

        // 监听发送状态
        bindSendState(model, msg.appMsgId!!, msgCell.status)

        // 监听消息数据变化
        val dataObserver = Observer<MessageDO?> { data ->
            if (data != null) {
                bindCell(model, msgCell, data)
            }
        }
        // With the activity at least started, LiveData delivers the current value at once, so
        // bindCell also runs here and not only on later changes.
        msgCell.messages.observe(act, dataObserver)
        addCleanupCall { msgCell.messages.removeObserver(dataObserver) }

        model.markRead(act,msgCell.messages.value)

    }

    /**
     * Keeps the Observer instance so that cleanup removes that same registration.
     */
    private fun bindSendState(model: ChatModel, appMsgId: String, stateData: MutableLiveData<SessionEvent?>) {
        val observer = Observer(ChatCellSendStateObserver(this, model, appMsgId))
        stateData.observe(act, observer)
        addCleanupCall(SendStateObserverRemover(stateData, observer))
    }

    abstract fun bindIncoming(model: ChatModel, msg: MessageDO )

    abstract fun bindOutgoing(model: ChatModel, msg: MessageDO)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (layoutParams!!.width != FrameLayout.LayoutParams.MATCH_PARENT || layoutParams!!.height != FrameLayout.LayoutParams.WRAP_CONTENT) {
            DebugLogger.log("ChatCell.requestLayout", false) {
                "test ${this}@${this.hashCode()} width:${layoutParams!!.width}(${this.width})|height:${layoutParams!!.height}(${this.height}) request params again"
            }
            layoutParams!!.run {
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.WRAP_CONTENT
            }
            // Reassigning goes through setLayoutParams, which requests a new layout; editing the
            // fields alone would not.
            layoutParams = layoutParams
        }

        DebugLogger.log("ChatCell.attachedToWindow", false) {
            "test ${this}@${this.hashCode()} width:${layoutParams!!.width}(${this.width})|height:${layoutParams!!.height}(${this.height})"
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DebugLogger.log("ChatCell.detachedFromWindow", false) {
            "test ${this}@${this.hashCode()} detached"
        }
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        DebugLogger.log("ChatCell.layout", false) {
            val defWidth = if (layoutParams != null) layoutParams!!.width else 0
            val defHeight = if (layoutParams != null) layoutParams!!.height else 0
            "test ${this}@${this.hashCode()} width:${defWidth}(${this.width})|height:${defHeight}(${this.height}) changed:$changed left:$left top:$top right:$right bottom:$bottom"
        }
    }

    companion object{
        const val DEFAULT_TYPE = 0
    }

}
