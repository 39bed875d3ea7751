/*
 * Builds the human chat screen: it inflates the chat layout, binds ChatModel LiveData to header
 * and notice views under the view lifecycle, and wires the message RecyclerView. The recycler is
 * wrapped as ChatRecyclerBridge, then ChatControllerWrapper, which is shared through the hub. That
 * wrapper scrolls to the newest message on each new item and when the keyboard opens, while
 * ChatScrollListener uses it to load older messages.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.BaseFragment
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.EasyLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HumanChatFragment: ChatFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_chat, container, false)
        val activity = this.act
        val model = this.chatModel
        // Without an activity or model, or when restoring from saved state, the bare inflated view
        // is returned with no bindings or listeners.
        if (activity == null || model == null || savedInstanceState != null) return view
        bindModelToViews(view)
        view.findViewById<ChatZone>(R.id.chatZone).model = model
        view.findViewById<View>(R.id.orderCardLayout).setOnClickListener(OrderCardClickListener(model, activity, 0))
        val ivHeadIcon = view.findViewById<ImageView>(R.id.ivHeadIcon)
        // When the intent has no data, toString yields "null", which lacks userAvatar=, so the
        // default icon is shown.
        if (!activity.intent.data.toString().contains("userAvatar=")) {
            ivHeadIcon.setImageResource(R.drawable.default_user_icon)
        }
        // These observers use the fragment's view lifecycle as owner, so they end with the
        // fragment's view.
        model.unreadCount.observe(viewLifecycleOwner, AvatarLoader(ivHeadIcon)::invoke)
        // Same listener class as the order card, here with mode 1; the recycler itself gets mode
        // 2.
        ivHeadIcon.setOnClickListener(OrderCardClickListener(model, activity, 1))
        val tvHomeBtn = view.findViewById<TextView>(R.id.tvHomeBtn)
        model.selectedPhotos.observe(viewLifecycleOwner, Observer {
            tvHomeBtn.text = it
        })

        val tvNoticeAuto = view.findViewById<TextView>(R.id.tvNoticeAuto)
        model.noticeState.observe(viewLifecycleOwner,Observer{
            tvNoticeAuto.text = it
        })

        val ivGuardOperation = view.findViewById<View>(R.id.ivGuardOperation)
        ivGuardOperation.setOnClickListener {
            trackClick("mentionList") {
                model.runInScope { sendGoodsCard(activity, model, ivGuardOperation) }
            }
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).runCatching {
                hideSoftInputFromWindow(ivGuardOperation.windowToken, 0)
            }
            // Hides the button only after a 300 ms delay, run in the model's scope.
            model.runInScope {
                delay(300)
                ivGuardOperation.isVisible = false
            }
        }
        val recyclerView = view.findViewById<ChatRecycler>(R.id.zsrec)
        recyclerView.setLayoutManager(ChatLayoutManager(activity))
        recyclerView.addUIEventListener {
            (inflater.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(recyclerView.windowToken, 0)
        }

        val adapter = ChatMessageAdapter(activity, model, ChatCellFactory(this))
        recyclerView.setAdapter(adapter)
        // Each new session id is passed to the adapter for as long as the view lives.
        model.sessionId.observe(viewLifecycleOwner, Observer {
            adapter.attachSession(it)
        })

        val controller = ChatRecyclerBridge(recyclerView, adapter)
        val handler = ChatControllerWrapper(controller)
        val hub = this.hub
        // Registered under the ChatControllerWrapper class key.
        hub.shareController(ChatControllerWrapper::class, handler)
        // A new message scrolls the list to the newest one.
        handler.addListener { _: Int, _: Int ->
            handler.setPosition(handler.getSize() - 1)
        }

        this.act?.let { EasyLayout.getSoftKeyboardWatcher(it).first.observe(viewLifecycleOwner, Observer<Any?> { keyboardVisible ->
            if (keyboardVisible == true) {
                // Only a true value scrolls; false or null leaves the position unchanged.
                handler.setPosition(handler.getSize() - 1)
            }
        }) }

        // Scrolling near the top with more than 5 messages asks the model to load older ones.
        recyclerView.addOnScrollListener(ChatScrollListener(handler, this))
        recyclerView.setOnClickListener(OrderCardClickListener(model, activity, 2))
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        trackPage { }
    }

    override val pageUTParams: StatusCodes
        get() = PageSpmInfo("PageGF_Chat", "29463929", null)


}
