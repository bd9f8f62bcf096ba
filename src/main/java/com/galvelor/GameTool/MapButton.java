/*
 * Button that paints a lock bitmap over its normal drawing while the owner has set isLock; the
 * owner must invalidate it for a change to show.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.galvelor.GameLib.Info;

/**
 * Stage button (stage image as top drawable, name as text); Info.suo is drawn on its centre while
 * isLock.
 */
public class MapButton extends Button {
	public boolean isLock;

	public MapButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isLock) {
			// The lock keeps its own size and is centred with integer halves; a lock larger than
			// the button gets negative offsets and is clipped.
			canvas.drawBitmap(Info.suo, (getWidth() - Info.suo.getWidth()) / 2, (getHeight() - Info.suo.getHeight()) / 2, null);
		}
	}
}
