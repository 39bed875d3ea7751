package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.AlertHolder
import com.beldalix.boost.msg.ErrorResult
import com.beldalix.boost.msg.ImageMsgContent
import com.beldalix.boost.msg.SessionEvent
import com.beldalix.boost.msg.SessionOpenedEvent
import com.beldalix.fleamarket.chat.ChatModel
import listeners.ClickHandler

/**
 * Maps session events onto the bound cell's send-state views; does nothing when the cell has no
 * send-state handler.
 */
internal class ChatCellBindSendStateObserver1(private val cell: ChatCell,
                                              private val model: ChatModel,
                                              private val appMsgId: String) : (SessionEvent) -> Unit {
    override fun invoke(state: SessionEvent) {
        // Each branch handles both cell kinds, so a new binding type needs a case in all three.
        when (state) {
            is SessionOpenedEvent -> {
                (cell.sendStateHandler as SendStateHandlerImpl?)?.apply {
                    // Index 0 means the binding is a DefaultChatCell, any other index a
                    // HumanChatCell; a mismatched binding throws ClassCastException.
                    when (index) {
                        0 -> {
                            (binding as DefaultChatCell).apply {
                                // Opened session: spinner shown, failure icon hidden while the
                                // send is in flight.
                                sendProgress.visibility = View.VISIBLE
                                sendFailed.visibility = View.GONE
                                sendState.setOnClickListener(ClickHandler(3))
                            }
                        }
                        else -> {
                            (binding as HumanChatCell).apply {
                                sendProgress.visibility = View.VISIBLE
                                sendFailed.visibility = View.GONE
                                sendState.setOnClickListener(ClickHandler(4))
                            }
                        }
                    }
                }
            }
            is ErrorResult -> {
                (cell.sendStateHandler as SendStateHandlerImpl?)?.apply {
                    when (index) {
                        0 -> {
                            (binding as DefaultChatCell).apply {
                                // Failed send: spinner hidden, failure icon shown, and tapping it
                                // goes to a ContentClickListener carrying appMsgId.
                                sendProgress.visibility = View.GONE
                                sendFailed.visibility = View.VISIBLE
                                sendState.setOnClickListener(
                                        ContentClickListener(model, this,
                                                appMsgId, 1)
                                )
                            }
                        }
                        else -> {
                            (binding as HumanChatCell).apply {
                                sendProgress.visibility = View.GONE
                                // The icon depends on the error value: AlertHolder or
                                // ImageMsgContent get the warning icon, anything else the delete
                                // icon.
                                when (val error = state.error) {
                                    is AlertHolder,
                                    is ImageMsgContent -> {
                                        sendFailed.setImageResource(R.drawable.svg_warning_text)
                                    }
                                    else -> {
                                        sendFailed.setImageResource(R.drawable.svg_delete)
                                    }
                                }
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
                (cell.sendStateHandler as SendStateHandlerImpl?)?.apply {
                    // Any other event hides both indicators and replaces the click handler.
                    when (index) {
                        0 -> {
                            (binding as DefaultChatCell).apply {
                                sendProgress.visibility = View.GONE
                                sendFailed.visibility = View.GONE
                                sendState.setOnClickListener(ClickHandler(2))
                            }
                        }
                        else -> {
                            (binding as HumanChatCell).apply {
                                sendProgress.visibility = View.GONE
                                sendFailed.visibility = View.GONE
                                sendState.setOnClickListener(ClickHandler(5))
                            }
                        }
                    }
                }
            }
        }
    }
}
