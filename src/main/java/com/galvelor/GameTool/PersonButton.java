/*
 * Image view that paints a lock bitmap over its normal image while the owner has set isLock; the
 * owner must invalidate it for a change to show.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvelor.GameLib.Info;

/**
 * Hero head of the stage setup list; Info.suo1 covers it while isLock.
 */
public class PersonButton extends ImageView {
	public boolean isLock;

	public PersonButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isLock) {
			// Scaled to the full view rect, so the lock covers the head whatever the size of
			// either bitmap.
			canvas.drawBitmap(Info.suo1, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
