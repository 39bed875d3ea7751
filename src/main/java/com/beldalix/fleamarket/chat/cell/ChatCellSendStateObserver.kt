/*
 * Mirrors a message's session send state onto a chat cell's progress spinner, failure icon and
 * sendState click handling. Each event is matched by type: a SessionOpenedEvent shows progress, an
 * ErrorResult shows the failure icon with a ContentClickListener keyed by appMsgId, and any other
 * event, including null, hides both. The cell's sendStateHandler is cast to a nullable
 * CellIndexBinding, and when it is null nothing changes. Its index decides whether the held
 * binding is treated as a ChatCell or a HumanChatCell, and both layouts expose the same
 * sendProgress, sendFailed and sendState views.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.AlertHolder
import com.beldalix.boost.msg.ErrorResult
import com.beldalix.boost.msg.ImageMsgContent
import com.beldalix.boost.msg.SessionEvent
import com.beldalix.boost.msg.SessionOpenedEvent
import com.beldalix.fleamarket.chat.ChatModel

internal class ChatCellSendStateObserver(private val cell: BaseChatCell,
                                              private val model: ChatModel,
                                              private val appMsgId: String) : (SessionEvent?) -> Unit {
    override fun invoke(state: SessionEvent?) {
        // A null event matches neither type check and falls through to the final branch, which
        // resets the cell to idle.
        when (state) {
            is SessionOpenedEvent -> {
                (cell.sendStateHandler as CellIndexBinding?)?.apply {
                    // Index 0 means the binding is a ChatCell, any other index a
                    // HumanChatCell; a mismatched binding throws ClassCastException.
                    when (index) {
                        0 -> {
                            (binding as ChatCell).apply {
                                sendProgress.visibility = View.VISIBLE
                                sendFailed.visibility = View.GONE
                                // Drops any listener left over from an earlier error, so tapping
                                // sendState while sending does nothing.
                                sendState.setOnClickListener(null)
                            }
                        }
                        else -> {
                            (binding as HumanChatCell).apply {
                                sendProgress.visibility = View.VISIBLE
                                sendFailed.visibility = View.GONE
                                sendState.setOnClickListener(null)
                            }
                        }
                    }
                }
            }
            is ErrorResult -> {
                (cell.sendStateHandler as CellIndexBinding?)?.apply {
                    when (index) {
                        0 -> {
                            (binding as ChatCell).apply {
                                sendProgress.visibility = View.GONE
                                // The ChatCell layout keeps whatever drawable sendFailed already
                                // has; only the HumanChatCell branch picks an icon for each error.
                                sendFailed.visibility = View.VISIBLE
                                // Hands this ChatCell and the message id to ContentClickListener
                                // with code 1; the HumanChatCell branch passes 4 instead.
                                sendState.setOnClickListener(
                                        ContentClickListener(model, this,
                                                appMsgId, 1)
                                )
                            }
                        }
                        else -> {
                            (binding as HumanChatCell).apply {
                                sendProgress.visibility = View.GONE
                                // AlertHolder or ImageMsgContent errors get the warning-text
                                // drawable, and any other error, including null, gets the delete
                                // drawable.
                                when (val error = state.error) {
                                    is AlertHolder,
                                    is ImageMsgContent -> {
                                        sendFailed.setImageResource(R.drawable.svg_warning_text)
                                    }
                                    else -> {
                                        sendFailed.setImageResource(R.drawable.svg_delete)
                                    }
                                }
                                // The icon is set first, so the view appears already showing the
                                // drawable chosen for this error.
                                sendFailed.visibility = View.VISIBLE
                                sendState.setOnClickListener(ContentClickListener(model,
                                        this,
                                        appMsgId, 4))
                            }
                        }
                    }
                }
            }
            else -> {
                (cell.sendStateHandler as CellIndexBinding?)?.apply {
                    when (index) {
                        0 -> {
                            (binding as ChatCell).apply {
                                sendProgress.visibility = View.GONE
                                sendFailed.visibility = View.GONE
                                // Removing the listener means taps on sendState do nothing once an
                                // error state has been replaced.
                                sendState.setOnClickListener(null)
                            }
                        }
                        else -> {
                            (binding as HumanChatCell).apply {
                                sendProgress.visibility = View.GONE
                                sendFailed.visibility = View.GONE
                                sendState.setOnClickListener(null)
                            }
                        }
                    }
                }
            }
        }
    }
}
