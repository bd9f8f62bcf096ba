/*
 * Icon cell whose grade, level and count are public fields that the owner sets before a draw, or
 * invalidates after. onDraw paints the image, then the scaled quality frame, then the two labels.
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
 * Grid or list cell icon. Over the image: the quality frame Info.pictureImg[grade - 1] for grade 1
 * to 5 (once a dialog has loaded the frames), "+level" when level is above 1 and "x count" when
 * count is above 1.
 */
public class Item extends ImageView {
	public int grade;
	public int level;
	public int count;
	private Paint paint = new Paint();

	public Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The null and length checks mean grade 0, a grade beyond the loaded frames, or frames not
		// yet loaded draw no frame, e.g. grade 6 with five frames.
		if (grade > 0 && Info.pictureImg != null && grade <= Info.pictureImg.length) {
			canvas.drawBitmap(Info.pictureImg[grade - 1], null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		paint.setTextSize(getHeight() / 3);
		if (level > 1) {
			// A baseline at the text size puts the level in the top-left corner, 2 pixels in.
			canvas.drawText("+" + level, 2, paint.getTextSize(), paint);
		}
		// A count of 1 draws nothing, so single items show no multiplier.
		if (count > 1) {
			canvas.drawText("x" + count, getWidth() - paint.measureText("x" + count) - 2, getHeight() - 4, paint);
		}
	}
}
