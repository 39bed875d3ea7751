/*
 * Builds the AI chat screen: the layout is always inflated, but the list, session binding,
 * controller and background jobs are wired only on a fresh creation that has both a chat model and
 * a host activity. The session id from the model flows through SessionAttacher into the message
 * adapter. The recycler is wrapped in a bridge and a controller, which is shared through the hub.
 * New messages, the soft keyboard appearing and scrolling all act on that controller, and a
 * refresh job keeps it in step with the model.
 */
package com.beldalix.fleamarket.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.EasyThread
import com.beldalix.core.util.TripleLiveData
import kotlinx.coroutines.launch

/**
 * AI聊天界面 Fragment
 */
class AIChatFragment : ChatFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ai_chat, container, false)

        // A restored instance, or one with no model or host, gets the bare inflated view with no
        // listeners or adapter attached.
        if (chatModel == null || act == null || savedInstanceState != null) {
            return view
        }

        bindModelToViews(view)

        val inputView = view.findViewById<View>(R.id.inputView)
        // The progress watcher runs in the fragment's lifecycleScope, so it is cancelled along
        // with the fragment.
        lifecycleScope.launch { ProgressWatcher(this@AIChatFragment, inputView).run() }

        val backBtn = view.findViewById<View>(R.id.AIChatBackButton)
        backBtn.setOnClickListener { act?.finish() }

        val historyBtn = view.findViewById<ImageView>(R.id.AIChatHistoryButton)
        val sessionText = view.findViewById<TextView>(R.id.AIServiceSession)
        val inputZone = view.findViewById<View>(R.id.inputZone)
        val recyclerView = view.findViewById<ChatRecycler>(R.id.recyclerVIew)
        // The `!!` here and below relies on the null check above, since act was already confirmed
        // non-null.
        val chatLayoutManager: ChatLayoutManager = ChatLayoutManager(act!!)
        recyclerView.layoutManager = chatLayoutManager

        // 注册 UI 事件监听，必须在主线程调用
        val uiEventListener = ClearSelectionHandler(inflater)
        // Throws when called off the main thread, before the listener list is touched.
        EasyThread.checkMainThread("must invoke on main thread")
        recyclerView.uiEventListeners.add(uiEventListener)

        val adapter = ChatMessageAdapter(act!!, chatModel!!, CellFactory(this))
        recyclerView.adapter = adapter

        val sessionAttacher = SessionAttacher(adapter)
        // The cast assumes sessionId only ever emits String or null.
        val observer = FunctionObserver(0) { sessionAttacher(it as String?) }
        val lvData = chatModel!!.sessionId
        // 以 Fragment 视图为生命周期订阅 sessionId
        lvData.observe(viewLifecycleOwner, observer)

        val bridge = ChatRecyclerBridge(recyclerView, adapter)
        val chatController = ChatControllerWrapper(bridge)
        // The hub is given this controller under the ChatControllerWrapper type key.
        hub.shareController(ChatControllerWrapper::class, chatController)

        // The controller callback and keyboard observer are attached only with a host, and follow
        // the view's lifecycle.
        act?.let { act ->
            // A new message scrolls the list to the newest one, as does the keyboard showing.
            chatController.addListener { _: Int, _: Int -> chatController.setPosition(chatController.getSize() - 1) }
            // Only the `first` member of the watcher's data is observed; it is true while the
            // keyboard is shown.
            val sharedViewModel = EasyLayout.getSoftKeyboardWatcher(act) as TripleLiveData
            // With an empty list, getSize() - 1 gives -1, and that value is passed to setPosition
            // unchanged.
            val observer = FunctionObserver(0) { if (it == true) chatController.setPosition(chatController.getSize() - 1) }
            sharedViewModel.first.observe(viewLifecycleOwner, observer)
        }

        recyclerView.addOnScrollListener(ChatScrollListener(chatController, this))
        // This job goes to the model's runInScope rather than to the lifecycleScope used for the
        // progress watcher.
        chatModel!!.runInScope { ControllerRefreshJob(this@AIChatFragment, chatController).run() }

        return view
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
