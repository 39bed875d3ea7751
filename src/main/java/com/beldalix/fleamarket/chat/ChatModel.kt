/*
 * Holds the chat screen's state as LiveData and passes user actions on to GlobalMsgModel, the
 * media components and BaseModel's runInScope and runOnUI helpers. Almost everything keys off
 * sessionId: setting it makes the init block wire that session's messages into the messages
 * mediator. Most methods read sessionId and either return quietly or throw through !! when it is
 * unset, so it must be assigned first. The lateinit components must be assigned before
 * submitPhotos or onCleared depend on them.
 */
package com.beldalix.fleamarket.chat

import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.globalRun
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MessageSession
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.scaffold.Scaffold
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.MainThreadMediator
import app.util.isContentType
import app.util.CodeUtils
import app.common.AppHelpers

/**
 * 聊天页面的 Model 层
 */
class ChatModel : BaseModel() {

    // 记录通知权限引导上次显示的时间
    var lastPermissionGuideTime = -1L

    val sessionLoading = MutableLiveData<ChatType>()

    val sessionError = MutableLiveData<ChatQuery>()

    val chatTitle = MutableLiveData<ItemLike>()

    // 输入框的状态意图，初始为 Idle
    val inputIntent = MutableLiveData<InputIntent>(InputIntent.Idle)

    // 会话的唯一 ID
    val sessionId = MutableLiveData<String>()

    val unreadCount = MutableLiveData<String>()

    // 消息列表的数据源
    val messages = MainThreadMediator<Any?>()

    val mediaList = MutableLiveData<String>()

    val selectedPhotos = MutableLiveData<String>()

    val noticeState = MutableLiveData<String>()

    // 媒体选择器组件
    lateinit var selectorComponent: MediaSelectorCmp

    // 媒体脚手架，页面销毁时从注册表中移除
    lateinit var mediaScaffold: Scaffold

    // 图片上传组件
    lateinit var imageUploadComponent: ImageUploadCmp

    lateinit var chatDebuger: ChatDebuger

    /**
     * Built with this model during construction, before sessionId or any lateinit field holds a
     * value.
     */
    val sessionObserver = ModelAIPart(this)

    lateinit var helperUtil: EasyStore

    val resendState = MutableLiveData<Any?>()

    // 懒加载获取 Long 型的会话 ID
    val chatSessionId by lazy { sessionId.value!!.toLong() }

    /**
     * Each new sessionId value adds that session's message list as one more source of the messages
     * mediator.
     */
    init {
        // 当 sessionId 变化时，更新 messages 数据源
        messages.addSource(sessionId as LiveData<Any?>) { sid ->
            val session = GlobalMsgModel.msgTree.getNodeById(sid as String) as MessageSession? ?: return@addSource
            // If the node is missing or is not a MessageSession, no source is added and messages
            // stays unchanged for that id.
            val observer = MessagesSessionObserver(messages, sid, session)
            // Each list emitted by the session goes through the same observer, which was created
            // with the mediator, the id and the session.
            messages.addSource(session.messages as LiveData<Any?>) { observer(it as List<MessageDO>) }
        }
    }

    /**
     * Delegates directly to BaseModel's prepareOnlyOnce.
     */
    fun prepareOnce(block: suspend () -> Unit) = prepareOnlyOnce(block)

    /**
     * 发送商品卡片消息
     */
    fun sendItemMsg(act: AppCompatActivity, goods: Goods) {
        // Passes null as the middle argument of sendItemMsgAction.
        runInScope { sendItemMsgAction(goods, null, act) }
    }

    /**
     * 取消该会话的通知栏通知
     */
    fun cancelNotification(act: AppCompatActivity) {
        sessionId.value?.let {
            val manager = act.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The String id is converted to Long and then truncated to Int, so only a notification
            // whose id equals those low 32 bits is cancelled; for example "42" cancels
            // notification 42.
            manager.cancel(it.toLong().toInt())
        }
    }

    /**
     * 改变输入框当前的意图状态
     */
    fun changeInputIntent(act: AppCompatActivity, intent: InputIntent) {
        runOnUI {
            // LiveData notifies observers even when the value is unchanged, so this check stops
            // repeat emissions of the same intent. runOnUI keeps the assignment on the main
            // thread, as setValue requires.
            if (inputIntent.value != intent) {
                inputIntent.value = intent
            }
        }
    }

    /**
     * 页面销毁时，把媒体脚手架从注册表中移除
     */
    override fun onCleared() {
        // runCatching also absorbs the exception thrown when mediaScaffold was never assigned.
        runCatching {
            Scaffold.registry.remove(mediaScaffold.scaffoldId)
        }
    }

    /**
     * 把选中的照片交给媒体选择器组件
     */
    fun submitPhotos(photos: List<MediaInfo>) {
        // Throws if selectorComponent was never assigned.
        selectorComponent.select(photos, null)
    }

    /**
     * 显示通知权限设置引导（24 小时内最多一次）
     */
    fun showNotificationPermissionGuide(ctx: Context) {
        val currentId = sessionId.value ?: return
        val now = System.currentTimeMillis()
        val oneDayInMillis = 24 * 60 * 60 * 1000L // 设置间隔为 24 小时内最多提示一次
        // Starts at -1, so the first call passes the check. Later calls are suppressed only while
        // lastPermissionGuideTime lies within 24 hours, e.g. a value set at T blocks a call at T
        // plus 23 hours.
        if (now - lastPermissionGuideTime < oneDayInMillis) return
        // Captures now and the session id before the coroutine starts, so a later change to
        // sessionId does not affect this run.
        runInScope { showNotificationPermissionGuide(now, ctx, currentId) }
    }

    /**
     * 重新发送指定的消息
     */
    fun resendMsg(act: AppCompatActivity, appMsgId: String) {
        runInScope { resendMsg(appMsgId, act) }
    }

    /**
     * 将此会话标记为已读
     */
    fun markRead(act: AppCompatActivity, message: MessageDO?) {
        // Throws if no session id is bound or if it is not numeric.
        val id = sessionId.value!!.toLong()
        // 优先使用参数，其次尝试从会话中获取最新一条消息
        val target = message ?: getSessionInfo()?.messages?.value?.lastOrNull()
        // When no message is passed and the session has no messages, the read mark is sent with a
        // null target.
        act.globalRun { GlobalMsgModel.markSessionRead(act, id, target) }
        // 引导用户开启通知权限
        if ((getSessionInfo()?.typing?.value ?: 0) > 0) {
            showNotificationPermissionGuide(act)
        }
    }

    /**
     * 从会话摘要的扩展字段中读取头像
     */
    fun getDigestAvatar(): String? {
        // Any null link in the chain, including a missing digestAvatar key, gives null.
        return sessionId.value
            ?.let { (GlobalMsgModel.msgTree.getNodeById(it) as MessageSession?) }
            ?.unread?.value?.digest?.extensions?.get("digestAvatar")?.toString()
    }

    /**
     * 判断是否给当前实例绑定了有效的会话 ID
     */
    fun hasSessionId(): Boolean {
        return sessionId.value != null
    }

    /**
     * 获取该会话对应的聊天标题
     */
    fun getSessionTitle(act: AppCompatActivity): String? {
        // Returns null when there is no session id, no session node or no unread value. Otherwise
        // AppHelpers.resolveCounterpartId produces the title.
        return sessionId.value
            ?.let { (GlobalMsgModel.msgTree.getNodeById(it) as MessageSession?) }
            ?.unread?.value?.let { it ->
                AppHelpers.resolveCounterpartId(it, act)
            }
    }

    /**
     * 获取当前 ChatModel 持有的 MessageSession
     */
    fun getSessionInfo(): MessageSession? {
        // A missing id, a missing node or a node of another type all become null instead of
        // throwing.
        return runCatching {
            GlobalMsgModel.msgTree.getNodeById(sessionId.value!!)!! as MessageSession
        }.getOrNull()
    }

    suspend fun fetchPeerName(): String? {
        val session = sessionId.value ?: return null
        // Returns whatever GlobalMsgModel.readDraft gives for the session id string.
        return GlobalMsgModel.readDraft(session)
    }

    fun observeSession(runner: (suspend () -> Unit) -> Unit) {
        val session = sessionId.value ?: return
        // Hands the session id and runner unchanged to GlobalMsgModel.removeDraft.
        GlobalMsgModel.removeDraft(session, runner)
    }

    /**
     * 加载 beforeMsg 之前的更多消息
     */
    fun loadMoreIfNeed(act: AppCompatActivity, beforeMsg: MessageDO?) {
        sessionId.value?.let {
            runInScope {
                // The id is captured before launch. With no beforeMsg, null is passed as the time
                // bound.
                GlobalMsgModel.loadMessage(act, it.toLong(), beforeMsg?.sendTime)
            }
        }
    }

    /**
     * 收集会话内的图片与多图消息，并打开预览
     */
    fun previewMedias(act: AppCompatActivity, cellId: String, url: String?) {
        // Throws if sessionId is unset or its node is missing; the tapped cell must also exist.
        val messageSession =
            (GlobalMsgModel.msgTree.getNodeById(sessionId.value!!)!! as MessageSession)
        val node = GlobalMsgModel.msgTree.getNodeById(cellId)!! as MessageCell
        val message = node.messages.value!!
        if (message.isContentType(MsgContentTypeEnum.IMAGE) || message.isContentType(MsgContentTypeEnum.MULTI_IMAGE)) {
            val mediaList = arrayListOf<Pair<String, String>>()
            var tappedStart = -1
            // Collects image cells in ascending sendTime order; a cell whose sendTime is null
            // throws during sorting.
            messageSession.memberIds
                .filterIsInstance<MessageCell>()
                .filter { it.messages.value?.isContentType(MsgContentTypeEnum.IMAGE) == true || it.messages.value?.isContentType(MsgContentTypeEnum.MULTI_IMAGE) == true }
                .sortedWith { left, right ->
                    left.messages.value!!.sendTime!!.compareTo(right.messages.value!!.sendTime!!)
                }
                .filter { it.messages.value?.isContentType(MsgContentTypeEnum.IMAGE) == true || it.messages.value?.isContentType(MsgContentTypeEnum.MULTI_IMAGE) == true }
                .forEachIndexed { _, cell ->
                    val msg = cell.messages.value
                    val messagesDrop = cell.messages
                    val keySession = cell.sessionId
                    // Records where the tapped cell's images begin in mediaList.
                    if (cell === node) tappedStart = mediaList.size
                    if (msg != null && msg.isContentType(MsgContentTypeEnum.IMAGE)) {
                        // A local sample URI from the handle is preferred over the message's
                        // remote image URL.
                        val uriString = CodeUtils.getSingleImageHandle(cell)?.itemSamples?.firstOrNull()?.uri?.toString()
                            ?: messagesDrop.value?.content?.image()?.url
                        uriString?.let {
                            mediaList.add(Pair(keySession, it))
                        }
                    }
                    if (messagesDrop.value?.isContentType(MsgContentTypeEnum.MULTI_IMAGE) == true) {
                        // Each image of a multi-image message becomes its own entry, in list
                        // order.
                        val list = CodeUtils.getMultiImageHandles(cell)?.mapNotNull { it.itemSamples.firstOrNull()?.uri?.toString() }
                            ?: messagesDrop.value?.content?.multiImage()?.imageList?.mapNotNull { it.url }
                        list?.map { Pair(keySession, it) }?.let {
                            mediaList.addAll(it)
                        }
                    }
                }
            // Example: cell A adds one image and tapped cell B adds three, so tappedStart is 1. A
            // url equal to B's second image gives index 2. A null url never matches, since every
            // entry holds a String.
            val index = mediaList.indices.firstOrNull {
                // -1 is used when no entry matches, and that -1 is passed to the preview as is.
                // Only entries from the tapped cell onward are compared by URL.
                it >= tappedStart && mediaList[it].second == url
            } ?: -1
            // The finished list and index go to previewMediasFrom inside the model's scope.
            this@ChatModel.runInScope { previewMediasFrom(act, mediaList, index) }
        }
    }

}
