/*
 * Supplies the dirty LiveData of the global message tree's root as the observable for a
 * MsgDigestCellLoadingLayout.
 */
package com.beldalix.fleamarket.main.msg;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LiveData;

import com.beldalix.boost.msg.GlobalMsgModel;

public final class MsgObservableView extends MsgDigestCellLoadingLayout {

    @Override
    public LiveData getObservable() {
        GlobalMsgModel instance = GlobalMsgModel.INSTANCE;
        // Read from the shared GlobalMsgModel on each call, not from any state kept in this view.
        return instance.getMsgTree().root().getDirty();
    }

    public MsgObservableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
