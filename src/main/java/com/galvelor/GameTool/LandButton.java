/*
 * Builds a compound view: the constructor inflates the land_unit layout into this LinearLayout and
 * caches four child views, which the setters then update. setPrizeImg resets the prize view's
 * useType to 0, locks it for CLOSE and unlocks it for OPEN, leaving isLock unchanged for any other
 * type, then applies the background drawable and bitmap.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wild.blood.R;

public class LandButton extends LinearLayout {
	private TextView land_day;
	private TextView land_select;
	private PersonView land_prize;
	private ImageView land_sign;
	
	public final static byte CLOSE=0;
	public final static byte OPEN=1;
	public LandButton(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");   
		// Passing this as the root attaches the inflated children here, which the findViewById
		// calls below depend on.
		inflater.inflate(R.layout.land_unit, this);
		land_day=(TextView) findViewById(R.id.land_day);
		land_select=(TextView) findViewById(R.id.land_select);
		land_prize=(PersonView) findViewById(R.id.land_prize);
		land_sign=(ImageView) findViewById(R.id.land_sign);
	}
	public void setDayText(CharSequence c){
		land_day.setText(c);
	}
	public void setDayTextColor(final int color){
		land_day.setTextColor(color);
	}
	public void setSelectText(CharSequence c){
		land_select.setText(c);
	}
	public void setPrizeImg(Drawable d,Bitmap b,byte type){
		land_prize.useType=0;
		switch (type) {
		case CLOSE:
			land_prize.isLock=true;
			break;
		case OPEN:
			land_prize.isLock=false;
			break;
		default:
			break;
		}
		land_prize.setBackgroundDrawable(d);
		land_prize.setImageBitmap(b);
	}
	public void setSignImg(Bitmap b){
		land_sign.setImageBitmap(b);
	}
}
