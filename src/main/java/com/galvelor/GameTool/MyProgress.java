/*
 * Passes progressBarStyleHorizontal as the default style attribute, so every instance draws as a
 * horizontal bar unless its own attributes say otherwise.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar (stamina in percent), also where the layout gives no style.
 */
public class MyProgress extends ProgressBar {
	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
