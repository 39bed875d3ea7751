package com.beldalix.fleamarket.chat

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.BaseFragment
import com.beldalix.fleamarket.login.LoginModel
import com.beldalix.fleamarket.login.PhoneInputFragment
import com.beldalix.fleamarket.main.home.HomeFeedItemViewHolder
import com.beldalix.fleamarket.main.home.HomeFeedVO
import com.beldalix.fleamarket.main.home.HomeModel
import com.beldalix.fleamarket.main.pool.PoolFeed
import com.beldalix.fleamarket.main.pool.PoolItemFeedHolder
import com.beldalix.fleamarket.main.pool.PoolSceneModel
import com.beldalix.fleamarket.main.pool.PoolSummary
import com.beldalix.fleamarket.main.pool.PoolTitleBar
import com.beldalix.fleamarket.post.common.category.Category
import com.beldalix.fleamarket.post.common.category.CategoryNode
import com.beldalix.fleamarket.post.common.category.NodeType
import kotlinx.coroutines.delay

/**
 * One listener class serves several screens; mode picks the branch, and each branch casts the four
 * Any? slots to fixed types, so a wrong slot order throws ClassCastException only when clicked.
 */
class HumanChatClickListener: android.view.View.OnClickListener {

    val mode: Int
    val owner: Any?
    val activity: Any?
    val model: Any?
    val view: Any?

    constructor(mode: Int, owner: Any?, activity: Any?, model: Any?, view: Any?){
        this.mode = mode
        this.owner = owner
        this.activity = activity
        this.model = model
        this.view = view
    }

    /**
     * Slots are filled as mode 1 unpacks them: the edit text goes in owner, the fragment in model
     * and the login model in view.
     */
    constructor(editText: EditText, fragment: PhoneInputFragment, loginModel: LoginModel, activity: AppCompatActivity){
        this.mode = 1
        this.owner = editText
        this.model = fragment
        this.view = loginModel
        this.activity = activity
    }


    override fun onClick(clickedView: View) {
        when (mode) {
            0 -> {
                val fragment: BaseFragment = owner as HumanChatFragment
                val act = activity as AppCompatActivity
                val chatModel = model as ChatModel
                val anchor = view as View
                fragment.trackClick("mentionList") {
                    chatModel.openMentionList()
                }
                (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).runCatching {
                    hideSoftInputFromWindow(anchor.windowToken, 0)
                }
                chatModel.runInScope {
                    // The anchor is hidden 300 ms after the click, inside the chat model's scope
                    // rather than on the click itself.
                    delay(300)
                    anchor.isVisible = false
                }
            }

            1 -> {
                PhoneInputFragment.onGetSmsClick(
                    owner as EditText,
                    model as PhoneInputFragment,
                    view as LoginModel,
                    activity as AppCompatActivity
                )
            }

            2 -> {
                // In this mode the activity slot holds the feed VO and the view slot holds the
                // Context.
                HomeFeedItemViewHolder.onItemClick(
                    owner as HomeModel,
                    activity as HomeFeedVO,
                    model as HomeFeedItemViewHolder,
                    view as Context
                )
            }

            3 -> {
                PoolItemFeedHolder.onItemClick(
                    owner as PoolSceneModel,
                    activity as PoolFeed,
                    model as PoolItemFeedHolder,
                    view as Context
                )
            }

            // Here owner and view carry callbacks, not views.
            4 -> {
                PoolTitleBar.onTitleClick(
                    owner as (String?) -> (Unit),
                    activity as PoolTitleBar,
                    model as PoolSummary,
                    view as (Boolean, String?) -> (Unit)
                )
            }

            else -> {
                // Every mode outside 0 to 4 lands here and expects a CategoryNode setup.
                val item = owner as CategoryNode
                val viewModel = activity as MutableLiveData<CategoryNode?>
                val owners = view as (Boolean, String?) -> (Unit)
                val fragment = model as Category

                // Category nodes only ever select: clicking the selected category again does
                // nothing. Other node types toggle.
                if (item.type == NodeType.Category) {
                    if (viewModel.value != item) {
                        viewModel.value = item
                        fragment.updateSelection(item, true)
                        if (item.type == NodeType.Category) {
                            // The callback gets true and the node id as a string, only when a new
                            // category is selected.
                            owners(true, item.id.toString())
                        }
                    }
                } else {
                    // 切换选中状态
                    if (viewModel.value == item) {
                        // Clicking the selected non-category node clears the selection to null.
                        viewModel.value = null
                        fragment.updateSelection(item, false)
                    } else {
                        viewModel.value = item
                        fragment.updateSelection(item, true)
                    }
                }
            }
        }
    }

}
