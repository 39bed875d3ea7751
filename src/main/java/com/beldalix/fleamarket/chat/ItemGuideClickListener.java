/*
 * Click listener shared by the two ItemGuideView buttons: the mode given at construction chooses
 * whether a click calls the cancel handler or the send handler on PrepareGuide.Companion, passing
 * the guide view, chat model, goods and clicked View.
 */
package com.beldalix.fleamarket.chat;

import android.view.View;

public final class ItemGuideClickListener implements View.OnClickListener {
    public final ItemGuideView guideView;
    public final ChatModel chatModel;
    public final int mode;
    public final Goods goods;

    public ItemGuideClickListener(final ItemGuideView guideView, final ChatModel chatModel, final Goods goods, final int mode) {
        this.mode = mode;
        this.guideView = guideView;
        this.chatModel = chatModel;
        this.goods = goods;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 alone means cancel; any other integer is treated as send.
        switch (mode) {
            case 0:
                ItemGuideView.PrepareGuide.Companion.onCancelClick(guideView, chatModel, goods, v);
                break;
            default:
                ItemGuideView.PrepareGuide.Companion.onSendClick(guideView, chatModel, goods, v);
                break;
        }
    }
}
