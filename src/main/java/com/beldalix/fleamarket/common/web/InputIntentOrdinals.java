/*
 * Maps an InputIntent ordinal to case 1 (Text), 2 (Extends) or 3 (Emoji), with 0 for any other
 * constant; each store is guarded, so a constant missing at run time only leaves its own slot at
 * 0.
 */
package com.beldalix.fleamarket.common.web;

/**
 * InputIntentOrdinals 保存 {@link InputIntent} 枚举到 switch 分支编号的映射。
 */
public abstract class InputIntentOrdinals {

	public static final int[] $SwitchMap$com$beldalix$fleamarket$common$web$InputIntent;

	static {
		int[] is = new int[InputIntent.values().length];
		try {
			is[InputIntent.Text.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[InputIntent.Extends.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			is[InputIntent.Emoji.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$beldalix$fleamarket$common$web$InputIntent = is;
	}
}
