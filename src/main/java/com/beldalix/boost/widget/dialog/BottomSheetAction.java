package com.beldalix.boost.widget.dialog;

/**
 * 底部弹窗操作接口
 */
public interface BottomSheetAction {
}
