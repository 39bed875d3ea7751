package com.beldalix.fleamarket.login;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * {@link DeferredInputAction} 是一个轻量级的实现类，用于延迟处理输入编辑框（{@link EditText}）的键盘弹出。
 */
public final class DeferredInputAction implements Runnable {

	/** 模式标识，用于区分不同的处理方式 */
	public final int mode;

	/** 表示需要展开键盘的输入框 */
	public final EditText input;

	/** 弹出键盘时传入的宿主对象 */
	public final AppCompatActivity dialog;

	/**
	 * 构造函数，用于创建 {@link DeferredInputAction} 的实例。
	 *
	 * @param input {@link EditText} 参数，表示需要延迟处理的输入框视图。
	 * @param dialog 弹出键盘时传入的宿主对象。
	 * @param mode 模式标识，用于区分不同的处理方式
	 */
	public DeferredInputAction(EditText input, AppCompatActivity dialog, int mode) {
		this.mode = mode;
		this.input = input;
		this.dialog = dialog;
	}

	/**
	 * 根据模式执行对应的键盘弹出操作。
	 */
	@Override
	public final void run() {
		int mode = this.mode;
		AppCompatActivity dialog = this.dialog;
		EditText input = this.input;
		switch (mode) {
			// Mode 0 requires input to be a CodeInputEditText, or the cast throws
			// ClassCastException.
			case 0:
				// 验证码输入框获取焦点并弹出键盘
				PhoneCodeAuthFragment$onCreateView$10.focusAndShowKeyboard((CodeInputEditText) input, dialog);
				break;
			// Any non-zero mode takes the phone input path. The same dialog is passed either way.
			default:
				// 手机号输入框延迟弹出键盘
				PhoneInputFragment$onCreateView$4.showKeyboardDelayed(input, dialog);
				break;
		}

	}
}
