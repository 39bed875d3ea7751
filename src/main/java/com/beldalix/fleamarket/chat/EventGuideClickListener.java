/*
 * A single View.OnClickListener serving two EventGuideView buttons: the mode fixed at construction
 * decides whether a click runs the cancel handler or the send handler, and each handler receives
 * the guide view, chat model, event and clicked View.
 */
package com.beldalix.fleamarket.chat;

import android.view.View;

public final class EventGuideClickListener implements View.OnClickListener {
    public final EventGuideView guideView;
    public final ChatModel chatModel;
    public final int mode;
    public final Event event;

    public EventGuideClickListener(final EventGuideView guideView, final ChatModel chatModel, final Event event, final int mode) {
        this.mode = mode;
        this.guideView = guideView;
        this.chatModel = chatModel;
        this.event = event;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects cancel; every other mode value, not just 1, goes to send.
        switch (mode) {
            case 0:
                EventGuideView$prepare$1.onCancelClick(guideView, chatModel, event, v);
                break;
            default:
                EventGuideView$prepare$1.onSendClick(guideView, chatModel, event, v);
                break;
        }
    }
}
