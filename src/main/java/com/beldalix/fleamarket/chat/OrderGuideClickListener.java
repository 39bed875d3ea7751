/*
 * One OnClickListener for both OrderGuideView buttons: the construction-time mode chooses whether
 * a click calls onCancelClicked or onSendClicked, each receiving the guide view, chat model, order
 * and clicked View.
 */
package com.beldalix.fleamarket.chat;

import android.view.View;

public final class OrderGuideClickListener implements View.OnClickListener {
    public final OrderGuideView guideView;
    public final ChatModel chatModel;
    public final int mode;
    public final Order order;

    public OrderGuideClickListener(final OrderGuideView guideView, final ChatModel chatModel, final Order order, final int mode) {
        this.mode = mode;
        this.guideView = guideView;
        this.chatModel = chatModel;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        // Only mode 0 cancels; any other value, including unexpected ones, sends.
        switch (mode) {
            case 0:
                OrderGuideView$prepare$1.onCancelClicked(guideView, chatModel, order, v);
                break;
            default:
                OrderGuideView$prepare$1.onSendClicked(guideView, chatModel, order, v);
                break;
        }
    }
}
