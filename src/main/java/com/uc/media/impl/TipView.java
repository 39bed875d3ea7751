/*
 * Builds a tip box with a translucent black background and heavily rounded corners. An icon sits
 * at the start and a single line of white text at the end. Sizes are worked out from 130 by 46 dp
 * reference dimensions converted to pixels.
 */
package com.uc.media.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.media.util.DisplayUtil;

/**
 * 动作提示视图。
 * 
 */
final class TipView extends FrameLayout {

    ImageView iconView;
    TextView textView;

    /** 构造函数 */
    public TipView(Context context) {
        super(context);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0x80000000);
        shape.setCornerRadius(DisplayUtil.dpToPx(context, 96));
        setBackgroundDrawable(shape);

        int w = DisplayUtil.dpToPx(context, 130);
        int h = DisplayUtil.dpToPx(context, 46);
        // The icon's side is 1.5 times 26 dp, which is 39 px at a density of 1.
        int l = DisplayUtil.dpToPx(context, 26) * 3 / 2;

        iconView = InputView.createImageButton(context, 2130837516, "bn", null);
        addView(iconView, new LayoutParams(l, l, Gravity.START));
        // The icon is centred in the left half of the box. At a density of 1 with integer pixels,
        // x is (65 - 39) / 2 = 13 and y is (46 - 39) / 2 = 3.
        iconView.setX((w / 2 - l) / 2);
        iconView.setY((h - l) / 2);

        textView = new TextView(context);
        // The text takes five eighths of the width, 130 * 5 / 8 = 81 px at a density of 1, and the
        // full height.
        addView(textView, new LayoutParams(w * 5 / 8, h, Gravity.END));
        textView.setPadding(0, 0, DisplayUtil.dpToPx(context, 6), 0);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        // The size is given in pixels because it has already been converted from 18 dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(context, 18));
        textView.setTextColor(0xffffffff);
    }

    /** 设置图标图片 */
    public void setImage(String name) {
        // Replaces the icon with the bitmap that PlayerIcons returns for the given name.
        iconView.setImageBitmap(PlayerIcons.getIcon(getContext(), name));
    }
}
