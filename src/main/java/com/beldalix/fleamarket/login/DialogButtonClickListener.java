package com.beldalix.fleamarket.login;

import android.view.View;

import com.beldalix.boost.widget.dialog.BottomSheetAction;

/**
 * 手机号确认对话框按钮的点击监听器。
 */
public final class DialogButtonClickListener implements View.OnClickListener {

	/** 回调模式 */
	public final int mode;

	/** 按钮点击后操作的对话框实例 */
	public final BottomSheetAction dialog;

	/** 构造函数：用于创建 DialogButtonClickListener 的实例
	 *
	 * @param action {@link BottomSheetAction} 参数，表示当前的对话框实例
	 * @param mode 参数，表示回调模式
	 */
	public DialogButtonClickListener(BottomSheetAction action, int mode) {
		super();
		// The same dialog instance is handed to whichever callback runs, together with the clicked
		// view.
		this.mode = mode;
		this.dialog = action;
	}

	/**
	 * 按钮点击时的响应事件回调
	 *
	 * @param button {@link View} 参数，表示当前被点击的按钮实例
	 */
	@Override
	public final void onClick(View button) {
		// 取出回调模式和对话框实例
		int currentMode = mode;
		BottomSheetAction currentDialog = dialog;

		// 根据模式选择对应的回调函数逻辑
		switch (currentMode) {
			// Only 0 means cancel. Any other mode, including unexpected values, runs the confirm
			// callback.
			case 0:
				// 调用取消回调
				LoginModel$phoneNumberConfirm$result$1.onCancel(currentDialog, button);
				break;
			default:
				// 调用确认回调
				LoginModel$phoneNumberConfirm$result$1.onConfirm(currentDialog, button);
				break;
		}
	}
}
