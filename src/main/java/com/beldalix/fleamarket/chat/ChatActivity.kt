/*
 * Hosts the chat screen and switches between a human chat fragment and an AI chat fragment
 * according to the model's sessionLoading value. onCreate gets the ChatModel, prepares it through
 * prepareOnce, starts ChatHeartbeat, sets up the edge-to-edge layout and then observes
 * sessionLoading. As a MsgListener, it reports session info straight from the model, and onResume
 * asks the model to cancel the notification.
 */
package com.beldalix.fleamarket.chat

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.msg.MessageSession
import com.beldalix.boost.msg.MsgListener

/**
 * 统一聊天容器
 */
class ChatActivity : BaseActivity(), MsgListener {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Assigned at the start of onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: ChatModel

    /**
     * Holds at most one fragment per ChatType, so switching back reuses the same instance.
     */
    private val fragmentsByType = mutableMapOf<ChatType, ChatFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this activity, so the same ChatModel is returned across configuration changes.
        model = ViewModelProvider(this)[ChatModel::class.java]
        model.prepareOnce { model.prepare(this) }
        ChatHeartbeat(this, model)
        enableEdgeToEdge()
        setContentView(R.layout.activity_chat)

        val container = findViewById<View>(R.id.main)
        // Checked only once, at creation. A later switch of sessionLoading does not change the
        // background.
        if (model.sessionLoading.value == ChatType.AI) {
            container.setBackgroundResource(R.drawable.bg_ai_grad)
        }
        // 为系统栏留出内边距
        ViewCompat.setOnApplyWindowInsetsListener(container) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Values that are not a ChatType, including null, are ignored.
        model.sessionLoading.observe(this, FunctionObserver(2) { chatType ->
            if (chatType is ChatType) {
                val id = R.id.container

                // act and chatModel are wired only when a fragment is first created, so cached
                // fragments keep the references from that first setup.
                val fragment = fragmentsByType[chatType] ?: when (chatType) {
                    ChatType.Human -> HumanChatFragment()
                    ChatType.AI -> AIChatFragment()
                }.also {
                    fragmentsByType[chatType] = it
                    it.act = this
                    it.chatModel = model
                }

                // Without this check, a cached fragment would be added to the container a second
                // time.
                if (!fragment.isAdded) {
                    supportFragmentManager.beginTransaction().add(id, fragment).commit()
                }

                // A separate transaction hides every visible fragment, then shows the
                // chosen one.
                val fragmentManager = supportFragmentManager.beginTransaction()
                supportFragmentManager.fragments.forEach {
                    if (it.isVisible) {
                        fragmentManager.hide(it)
                    }
                }

                fragmentManager.show(fragment).commit()
            }
        })
    }

    override fun getSessionInfo(): MessageSession? = model.getSessionInfo()

    override fun onResume() {
        super.onResume()

        model.cancelNotification(this)
    }
}
