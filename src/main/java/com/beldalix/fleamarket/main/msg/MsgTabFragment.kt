/*
 * Builds the message tab's view in code: a vertical column with a tab strip above a pager that
 * fills the rest. The pager is adapted over two page entries, and a mediator ties the strip to it.
 * The model is a ViewModel scoped to this fragment and reached through the unitModel cast. Each
 * tab's badge reads its unread count from the shared message tree. Selecting a tab goes to a
 * listener that can call back into onNotificationTabSelected.
 */
package com.beldalix.fleamarket.main.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.MainTabBaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The Message tab: its model prepares the messages; two pages, the conversations and the
 * notifications, each under a tab with its list's unread count.
 */
class MsgTabFragment : MainTabBaseFragment() {
    /**
     * The model is looked up only on first use, and ViewModelProvider(this) keeps the same
     * MsgModel for this fragment across configuration changes.
     */
    override val unitModel: UnitModel by lazy { ViewModelProvider(this)[MsgModel::class.java] }

    /**
     * The cast holds because unitModel is always built from MsgModel::class.java.
     */
    private val model: MsgModel get() = unitModel as MsgModel

    override fun createView(act: UnitHostActivity, inflater: LayoutInflater, container: ViewGroup?): View =
        MsgFrameContainer(act).also { setupView(act, it); afterViewReady() }

    private fun setupView(act: UnitHostActivity, frame: MsgFrameContainer) {
        // The list order sets both page order and tab order, so position 0 is the conversations.
        val entries = listOf(
            MsgTabEntry(MsgTabContentTypeEnum.DigestList, R.layout.msg_tab_digest_page, R.string.msg_tab_chats),
            MsgTabEntry(MsgTabContentTypeEnum.NotificationList, R.layout.msg_tab_notification_page, R.string.msg_tab_notifications),
        )
        val tabs = TabLayout(act)
        val pager = ViewPager2(act)
        frame.addView(LinearLayout(act).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 makes the pager take all the height the wrap-content tab
            // strip leaves.
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        pager.adapter = ImageGalleryAdapter(pager, entries, model)
        TabLayoutMediator(tabs, pager) { tab, position ->
            val root = when (entries[position].contentType) {
                // The when has no else branch, so a new content type must get its own root here.
                MsgTabContentTypeEnum.DigestList -> GlobalMsgModel.msgTree.root()
                MsgTabContentTypeEnum.NotificationList -> GlobalMsgModel.msgTree.getNotificationListRoot()
            }
            tab.customView = MsgTitleBadgeView(act, entries[position].title, root.unreadCount)
        }.attach()
        (act as? MainActivity)?.let { tabs.addOnTabSelectedListener(MsgTabSelectionListener(entries, model, this, it)) }
        (tabs.getTabAt(0)?.customView as MsgTitleBadgeView?)?.emphasize()
    }

    /** Opening the notifications marks them read. */
    fun onNotificationTabSelected(activity: MainActivity) {
        model.runInScope { GlobalMsgModel.markNotificationRead(activity) }
    }
}
