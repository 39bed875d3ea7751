package com.beldalix.fleamarket.common.web;

import android.view.View;

/**
 * 图片点击监听器类
 * 实现View.OnClickListener接口，处理图片视图的点击事件
 */
public final class ImageClickListener implements View.OnClickListener {

    /**
     * 模式标识，用于区分不同的点击行为逻辑
     */
    public final int mode;

    /**
     * 构造函数
     * @param mode 点击监听器的模式标识
     */
    public ImageClickListener(int mode) {
        this.mode = mode;
    }

    /**
     * 点击事件回调方法
     * 根据不同模式调用对应的处理方法
     * @param view 触发点击事件的视图对象
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only mode 0 does anything. Every other value, not just 1, takes the default branch.
        switch (this.mode) {
            // 交由 onState 回调处理点击
            case 0:
                ImageAdapter$ImageViewHolder$onState$1.onEmptyClick(view);
                return;
            // 只读取 WebInputView 的静态字段，不做其他处理
            default:
                {
                    // The value read is discarded, so the click has no other effect in this mode.
                    int state = WebInputView.DEFAULT_STATE;
                    return;
                }
        }
    }
}
