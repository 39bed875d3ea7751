package com.beldalix.fleamarket.common.share.share;

import com.beldalix.boost.widget.dialog.BottomSheetAction;

/**
 * ShareParams 类负责管理分享过程中的参数。
 * 包括处理分享模型、活动、弹出对话框、物品 ID 和要分享的文本等信息。
 */
public final class ShareParams implements ShareOptions {

    /**
     * 分享模型实体。
     */
    public final ShareModel host;

    /**
     * 当前活动对象。
     */
    public final ShareActivity activity;

    /**
     * 弹出的底部对话框实体。
     */
    public final BottomSheetAction dialog;

    /**
     * 物品的标识符，可以为 null。
     */
    public final Long itemId;

    /**
     * 要分享的文本内容。
     */
    public final String shareText;

    /**
     * 构造函数：初始化分享参数。
     *
     * @param model      分享模型实体。
     * @param activity   当前活动对象。
     * @param dialog     弹出的底部对话框。
     * @param itemId     物品 ID。
     * @param shareText  要分享的文本。
     */
    public ShareParams(
            ShareModel model,
            ShareActivity activity,
            BottomSheetAction dialog,
            Long itemId,
            String shareText) {

        // 初始化分享模型
        this.host = model;
        // 初始化当前活动
        this.activity = activity;
        // 初始化弹出的底部对话框
        this.dialog = dialog;
        // 初始化物品 ID
        this.itemId = itemId;
        // 初始化分享文本
        this.shareText = shareText;
    }
}
