/*
 * Builds icon cells from parallel public arrays: data gives each position an index into icon, and
 * in grid mode grade, level and count are copied onto the cell's Item. isList picks the list
 * layout, and isNull overrides both to show a fixed placeholder background. changeBackGround keeps
 * one highlighted cell across every MyAdapter instance, restoring the previous cell's background
 * before marking the new one.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wild.blood.R;

public class MyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int mItemIndex = -1;
	public void setSelectItem(int itemIndex) {  
        mItemIndex = itemIndex;  
    }  
	
	public int index;
	
	public MyAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Count follows data even in isNull mode, so placeholders appear only while data is
		// non-null.
		return data == null ? 0 : data.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	Item item;
	public int[] data;
	public Bitmap[] icon;
	public int[] level;
	public int[] count;
	public int[] grade;
	public int[] iconid;
	public boolean isList;
	public boolean isNull;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An exception here, such as grade, level or count being shorter than data, is printed and
		// the view is returned as far as it was bound.
		try {
			if (isNull) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.gridview_style, null);
					holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.image.setBackgroundResource(R.drawable.a2);
			} else if (data != null) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					if (isList) {
						convertView = mInflater.inflate(R.layout.listview_style, null);
						holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
					} else {
						convertView = mInflater.inflate(R.layout.gridview_style, null);
						holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
						item = (Item) holder.image;
					}
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Recycled views keep the layout they were built with, so isList must not flip
				// while old views can still be reused.
				holder.image.setImageBitmap(icon[data[position]]);
				if (isList) {
					convertView.setBackgroundResource(R.drawable.button_null);
				} else {
					item = (Item) holder.image;
					item.grade = grade[position];
					item.level = level[position];
					item.count = count[position];
					item.setBackgroundResource(R.drawable.button_null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Static, so one highlight is shared by all adapters; each view passed in must contain
	 * imageView1.
	 */
	private static View highlighted;

	public void changeBackGround(AdapterView<?> l, View v, int position) {
		index = position;
		if(highlighted != null){
			highlighted.findViewById(R.id.imageView1).setBackgroundResource(R.drawable.button_null);
			
		}
		highlighted = v;
		highlighted.findViewById(R.id.imageView1).setBackgroundResource(R.drawable.button_force);
	}

	final class ViewHolder {// 可辅助控制的其他个控件，如Button、ImageView等
		public ImageView image;
	}

}
