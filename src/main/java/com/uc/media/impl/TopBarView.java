/*
 * Builds the top bar: a back button on the left wired to the owner's play click listener, and a
 * title text view to its right. The background is a gradient from mostly opaque black to
 * transparent. refreshTitle copies the owner's current title into the text view.
 */
package com.uc.media.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.media.util.DisplayUtil;
import com.uc.media.widget.TitleView;

/**
 * 上方功能状态条和图标视图。
 * 
 * 
 */
final class TopBarView extends RelativeLayout {

    final InputView owner;
    private ImageView backButton;
    private TitleView titleView;

    /** 构造函数 */
    public TopBarView(InputView owner, Context context) {
        super(context);
        this.owner = owner;

        // The back button is a square 28 dp on each side, converted with the owner's context.
        final int controlsWidth = DisplayUtil.dpToPx(InputView.getContext(owner), 28);

        // The gradient runs from top to bottom, starting at 0xe0 alpha black and ending fully
        // transparent.
        setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xe0000000, 0 }));

        backButton = InputView.createImageButton(context, 2130837509, "back", InputView.getPlayClickListener(owner));
        titleView = InputView.createTextView(context, 2130837510, null);

        // 返回按钮
        addView(backButton, InputView.createCenteredLayoutParams(controlsWidth, controlsWidth, new int[] { RelativeLayout.ALIGN_PARENT_LEFT }));

        // 文字标题
        RelativeLayout.LayoutParams params = InputView.createCenteredLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new int[] { RelativeLayout.ALIGN_PARENT_RIGHT });
        // The anchor is the number passed to createImageButton for the back button. The rule takes
        // effect only if that button carries this view id.
        params.addRule(RelativeLayout.RIGHT_OF, 2130837509);
        addView(titleView, params);
    }

    /** 刷新视频标题 */
    public void refreshTitle() {
        titleView.setText(InputView.getTitle(owner));
    }
}
