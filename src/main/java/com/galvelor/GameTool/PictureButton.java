/*
 * Equipment icon view that reads its grade, enhancement level and lock from public fields at each
 * draw. It layers the frame, the level label and the lock over the normal image, in that order, so
 * the lock covers everything else.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvelor.GameLib.Info;

/**
 * Equipment icon. Over the image it draws the quality frame Info.pictureImg[grade - 1] for grade
 * 1 to 5, the enhancement level "+equipCount" when above 0, and Info.suo1 while isLock. The
 * dialogs load those bitmaps before they inflate the button.
 */
public class PictureButton extends ImageView {
	public boolean isLock;
	public int grade;
	public int equipCount;
	private Paint paint = new Paint();

	public PictureButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect r = new Rect(0, 0, getWidth(), getHeight());
		// Grade 0, or a grade above the frame count, draws no frame. Unlike Item there is no null
		// test here, so Info.pictureImg must be set before the first draw.
		if (grade > 0 && grade <= Info.pictureImg.length) {
			canvas.drawBitmap(Info.pictureImg[grade - 1], null, r, null);
		}
		if (equipCount > 0) {
			// The text size is a third of the height, e.g. 48 pixels gives 16. The label is
			// right-aligned 2 pixels in, with its baseline 4 pixels above the bottom.
			paint.setTextSize(getHeight() / 3);
			canvas.drawText("+" + equipCount, getWidth() - paint.measureText("+" + equipCount) - 2, getHeight() - 4, paint);
		}
		if (isLock) {
			canvas.drawBitmap(Info.suo1, null, r, null);
		}
	}
}
