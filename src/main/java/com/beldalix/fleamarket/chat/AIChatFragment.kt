package com.beldalix.fleamarket.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.MainThreadChecker
import com.beldalix.core.util.TripleLiveData
import listeners.ClickListener
import kotlinx.coroutines.launch

/**
 * AI聊天界面 Fragment
 */
class AIChatFragment : ChatFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558579, container, false)

        // Without a model or host, or when restored from saved state, the bare layout is returned
        // with no bindings, listeners or observers.
        if (chatModel == null || hostActivity == null || savedInstanceState != null) {
            return view
        }

        bindModelToViews(view)

        val inputView = view.findViewById<View>(R.id.inputView)
        lifecycleScope.launch(block = aiChatFragmentOnCreateView1(this, inputView))

        val backBtn = view.findViewById<View>(R.id.AIChatBackButton)
        backBtn.setOnClickListener(ClickListener(this, 14))

        val historyBtn = view.findViewById<ImageView>(R.id.AIChatHistoryButton)
        val sessionText = view.findViewById<TextView>(R.id.AIServiceSession)
        val inputZone = view.findViewById<View>(R.id.inputZone)
        val recyclerView = view.findViewById<ChatRecycler>(R.id.recyclerVIew)
        // The layout manager is set before the adapter is attached.
        val chatLayoutManager: ChatLayoutManager = ChatLayoutManager(hostActivity!!)
        recyclerView.layoutManager = chatLayoutManager

        // 注册 UI 事件监听，必须在主线程调用
        val uiEventListener = aiChatFragmentOnCreateView3(inflater)
        // Adding to uiEventListeners must happen on the main thread, so the check precedes the
        // add.
        MainThreadChecker.check("must invoke on main thread")
        recyclerView.uiEventListeners.add(uiEventListener)

        val adapter = ChatMessageAdapter(hostActivity!!, chatModel!!, aiChatFragmentOnCreateViewChatAdapter1(this))
        recyclerView.adapter = adapter

        val observer = FunctionObserver(0, aiChatFragmentOnCreateView4(adapter))
        val lvData = chatModel!!.sessionId
        // 以宿主 Activity 为生命周期订阅 sessionId
        lvData.observe(hostActivity!!, observer)

        val bridge = ChatRecyclerBridge(recyclerView, adapter)
        val chatController = ChatControllerWrapper(bridge)
        ControllerRegistry.register(ChatControllerWrapper::class, chatController)

        // The controller callback and keyboard observer are attached only with a host, and follow
        // the activity's lifecycle, not the view's.
        hostActivity?.let { act ->
            chatController.setCallback(aiChatFragmentUseController1(chatController))
            val sharedViewModel = EasyLayout.instance.getSoftKeyboardWatcher(act) as TripleLiveData
            val observer = FunctionObserver(0, aiChatFragmentUseController2(chatController))
            sharedViewModel.first.observe(act, observer)
        }

        // The scroll listener and model-scope work both need the controller, so they run after it
        // is built and registered.
        recyclerView.addOnScrollListener(ChatScrollListener(chatController, this))
        chatModel!!.runInScope(aiChatFragmentOnCreateView6(this, chatController))

        return view
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
