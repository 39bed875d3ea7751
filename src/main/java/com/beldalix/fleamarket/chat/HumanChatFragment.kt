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
        val activity = this.chatActivity
        val model = this.chatModel
        // On restore, or with no activity or model, the bare layout is returned with no bindings
        // or listeners.
        if (activity == null || model == null || savedInstanceState != null) return view
        bindModelToViews(view)
        view.findViewById<ChatZone>(R.id.chatZone).setModel(model)
        val rvChatList = view.findViewById<View>(R.id.rvChatList)
        // Runs in the fragment's lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            model.initChatModelData(rvChatList, activity)
        }
        view.findViewById<View>(R.id.orderCardLayout).setOnClickListener(OrderCardClickListener(model, activity, 0))
        val ivHeadIcon = view.findViewById<ImageView>(R.id.ivHeadIcon)
        // A null intent data becomes the string "null", so it also gets the default icon.
        if (!activity.intent.data.toString().contains("userAvatar=")) {
            ivHeadIcon.setImageResource(R.drawable.default_user_icon)
        }
        // These observers use the activity as lifecycle owner, so they outlive the fragment's
        // view.
        model.unreadCount.observe(activity, Observer {
            ivHeadIcon.setImageBitmap(it)
        })
        ivHeadIcon.setOnClickListener(OrderCardClickListener(model, activity, 1))
        val tvHomeBtn = view.findViewById<TextView>(R.id.tvHomeBtn)
        model.selectedPhotos.observe(activity, Observer {
            tvHomeBtn.text = it
        })

        val tvNoticeAuto = view.findViewById<TextView>(R.id.tvNoticeAuto)
        model.noticeState.observe(activity,Observer{
            tvNoticeAuto.text = it
        })

        val ivGuardOperation = view.findViewById<View>(R.id.ivGuardOperation)
        ivGuardOperation.setOnClickListener {
            trackClick("mentionList") {
                model.openMentionList()
            }
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).runCatching {
                hideSoftInputFromWindow(ivGuardOperation.windowToken, 0)
            }
            model.runInScope {
                // The anchor is hidden 300 ms after the click, inside the chat model's scope
                // rather than on the click itself.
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

        // The activity is read again at click time, and the click is dropped if it is gone.
        val adapter = ChatMessageAdapter(activity, model) { message ->
            val act = chatActivity
            if (act != null) {
                chatModel?.wishClick(act, message)
            }
        }
        recyclerView.setAdapter(adapter)
        model.sessionId.observe(activity, Observer {
            adapter.generateMessageAnchor(it)
        })

        val controller = ChatRecyclerBridge(recyclerView, adapter)
        val handler = ControllerWrapper(controller)
        val hub = this.messageHub
        // Registered under the ControllerWrapper class key; the feeds cache below uses its own
        // key.
        hub.registerController(ControllerWrapper::class, handler)
        val context = inflater.context
        handler.addListener { _, _ ->
            chatModel?.onListChanged(context, handler)
        }

        this.chatActivity?.let { EasyLayout.instance.getSoftKeyboardWatcher(it).first.observe(it, Observer { v ->
            if (v == true) {
                // Only a true emission scrolls to the bottom; false and null are ignored.
                handler.scrollToBottom()
            }
        }) }

        recyclerView.addOnScrollListener(ChatScrollListener(handler, this))
        val headView = view.findViewById<ChatHeadView>(R.id.head_view)
        hub.registerController(FeedsAdapter::class, FeedsCache(recyclerView))
        recyclerView.setOnClickListener(OrderCardClickListener(model, activity, 2))
        return view
    }

    override fun onResume() {
        super.onResume()
        BaseFragment.trackPage(this) { getPageUTParams() }
    }

    override fun getPageUTParams(): StatusCodes {
        return PageSpmInfo("PageGF_Chat", "29463929", null)
    }


}
