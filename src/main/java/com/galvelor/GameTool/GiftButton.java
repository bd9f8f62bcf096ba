/*
 * Custom talent icon whose owner sets the requirement state and the learnt level; each setter
 * stores its value and calls invalidate so onDraw repaints. ischoose is a public field, so a
 * caller that changes it must invalidate the view itself. onDraw layers the shade, the level
 * number and the frame, in that order, over the normal image.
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
 * Talent icon (the background). Over it: the shade Info.yin while its requirement is not met
 * (setCan(1); 2 = met), the learnt level when above 0, and the frame Info.choose while ischoose.
 */
public class GiftButton extends ImageView {
	public boolean ischoose;
	private int can;
	private int count;
	private Paint paint = new Paint();

	public GiftButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
	}

	public void setCan(int can) {
		this.can = can;
		invalidate();
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One destination rect scales both overlay bitmaps to the whole view, whatever their own
		// size.
		Rect r = new Rect(0, 0, getWidth(), getHeight());
		if (can == 1) {
			canvas.drawBitmap(Info.yin, null, r, null);
		}
		if (count > 0) {
			// The text size is a third of the height with integer division, e.g. a 60-pixel view
			// gives 20. The number is right-aligned 2 pixels in, with its baseline 4 pixels above
			// the bottom.
			paint.setTextSize(getHeight() / 3);
			canvas.drawText("" + count, getWidth() - paint.measureText("" + count) - 2, getHeight() - 4, paint);
		}
		// Drawn last so the frame sits above both the shade and the number.
		if (ischoose) {
			canvas.drawBitmap(Info.choose, null, r, null);
		}
	}
}
