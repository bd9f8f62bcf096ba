/*
 * Image view with a lock overlay whose bitmap depends on useType. Both fields are public and read
 * at each draw, so the owner sets them and then invalidates the view.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvelor.GameLib.Info;

/**
 * Image cell with a lock: useType 0 is a login prize of LandButton (lock Info.suo1), 1 a hero tab
 * of logic.PictureView (lock Info.suo2).
 */
public class PersonView extends ImageView {
	public boolean isLock;
	public int useType;

	public PersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isLock) {
			// Any useType other than 0 picks Info.suo2, and the chosen lock is stretched over the
			// whole view.
			canvas.drawBitmap(useType == 0 ? Info.suo1 : Info.suo2, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
