/*
 * Base FrameLayout that hosts one rendering view and sizes itself to the video's aspect ratio,
 * with a listener set for subclasses. onMeasure turns videoWidth, videoHeight, scaleMode and
 * ratioEnabled into an exact size. setVisible gates setVisibility, so the content view stays
 * attached only while the container is flagged visible and shown.
 */
package com.uc.media.impl;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.media.util.Logger2;

import java.util.HashSet;

public abstract class SurfaceContainer extends FrameLayout implements SurfaceProvider {
	protected HashSet callbacks = new HashSet();
	
	protected View content;
	protected int videoWidth;
	protected int videoHeight;
	
	// 1: fit inside keeping aspect ratio, 2: fill keeping aspect ratio, 3: stretch
	protected int scaleMode = 1;

	private boolean visible;
	private boolean ratioEnabled;

	public SurfaceContainer(Context context, View content) {
		super(context);
		
		Logger2.log("ucmedia.SurfaceProvider", "create " + content);
		
		this.content = content;
		addView(this.content, new FrameLayout.LayoutParams(-1, -1, 17));
	}
	
	public final void setScaleMode(int scaleMode) {
		// Values outside 1..3 and an unchanged mode return early, so only a real change triggers a
		// new layout pass.
		if (scaleMode != 1 && scaleMode != 2 && scaleMode != 3)
			return;
		if (this.scaleMode == scaleMode)
			return; 
		this.scaleMode = scaleMode;
		requestLayout();
	}
	
	public final SurfaceContainer getContainer() {
		return this;
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final boolean aspect = ratioEnabled;
		
		int out = scaleMode;
		// Without ratioEnabled the mode is forced to 1, so modes 2 and 3 need
		// setRatioEnabled(true).
		if (!aspect) {
			out = 1;
		}
		
		// An unknown video size or stretch mode uses the default measure; when both sizes are zero
		// it measures with zero specs.
		if (videoHeight <= 0 || videoWidth <= 0 || out == 3) {
			if (videoWidth == 0 && videoHeight == 0) {
				super.onMeasure(0, 0);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			
			// Example: a 1080x1920 area and a 1920x1080 video give resizeHeight =
			// round(1080*1080/1920) = 608. Mode 1 keeps 1080x608, while mode 2 sees 608 < 1920 and
			// widens to round(1920*1920/1080) = 3413 x 1920.
			int resizeHeight = Math.round(videoHeight * width * 1.0F / videoWidth);
			
			if(out == 2) {
				if(resizeHeight < height){
					width = Math.round(videoWidth * height * 1.0F / videoHeight);
				} else {
					height = resizeHeight;
				}
			} else if(out == 1 && resizeHeight > height) {
				width = Math.round(videoWidth * height * 1.0F / videoHeight);
			} else {
				height = resizeHeight;
			}
			
			super.onMeasure(MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					height, MeasureSpec.EXACTLY));
		}
    }

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public final void setVisibility(int visibility) {
		// While the visible flag is false, any request becomes GONE, and the content view stays
		// detached until a VISIBLE call after setVisible(true).
		super.setVisibility(visible ? visibility : View.GONE);
		
		if (content != null) {
			if (visible && visibility == View.VISIBLE) {
				if (content.getParent() == null) {
					addView(content, new FrameLayout.LayoutParams(-1, -1, 17));
				}
			} else  {
				if (content.getParent() != null) {
					removeView(content);
				}
			}
		}
	}
	
	public final void setVisible(boolean visible) {
		this.visible = visible;
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public final void setRatioEnabled(boolean ratio) {
		this.ratioEnabled = ratio;
	}

}
