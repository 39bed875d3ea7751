package com.beldalix.fleamarket.login;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * DigitsOnlyFilter 类继承自 Android 系统的 InputFilter 接口，
 * 用于限制输入框只能输入数字字符。
 */
public final class DigitsOnlyFilter implements InputFilter {

	/**
	 * 用来过滤输入内容的函数
	 *
	 * @param source 输入的字符串，可能为 null 或空
	 * @param start 输入字符串中需要替换的起始位置
	 * @param end 输入字符串中需要替换的结束位置
	 * @param dest 原始输入框中的 Spanned 数据对象
	 * @param dstart 要替换部分在目标数据中的位置
	 * @param dend 要替换部分在目标数据中的结束位置
	 * @return 替换后的字符序列，null 表示不对数据进行限制
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// 如果 source 为空或者无内容，返回 null 表示不限制
		if (source == null || source.length() == 0) {
			// Null keeps the edit as typed, so deletions, which have an empty source, always pass.
			return null;
		}

		// 遍历 source 字符序列中的每一个字符
		for (int i = 0, length = source.length(); i < length; i++) {
			// 如果 source 中存在非数字字符，则过滤后替换为空字符串
			if (!Character.isDigit(source.charAt(i))) {
				// One non-digit rejects the whole inserted chunk: pasting "12a3" inserts nothing.
				// isDigit also accepts non-ASCII Unicode digits.
				return "";
			}
		}

		// 如果 source 中所有字符均为数字，则返回 null 表示不限制
		return null;
	}
}
