/*
 * Binds rows for three list modes chosen by the type field: 成就 rows read flat records from the
 * Info achievement arrays, 任务 rows show Info.taskStr entries with inline color markup, and boss获得
 * rows show reward icons from the public itemType, itemId and itemCount arrays. The caller sets
 * type, count and the bitmap arrays before the list asks for views. getView inflates one layout
 * per type, caches its TextViews in a ViewHolder, then fills them by position. For 任务 rows
 * getTaskStr strips the markup and leaves span bounds in sign and color, which getView reads
 * straight after.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.BossDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

import java.util.Vector;

public class ListAdapter1 extends BaseAdapter {
	private LayoutInflater mInflater;
	private int mItemIndex = -1;
	public void setSelectItem(int itemIndex) {
		mItemIndex = itemIndex;
	}

	public int index;

	public ListAdapter1(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Row count handed to the list as is; it must fit every array the current mode indexes by
	 * position.
	 */
	public int count;

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Row backgrounds indexed 0 to 5: getView uses odd entries 1, 3, 5 for the name, content and
	 * prize cells in one state and even entries 0, 2, 4 in the other.
	 */
	public Bitmap[] achieve;
	public Bitmap[] icon0;
	public Bitmap[] icon2;
	public int[] itemType;
	public int[] itemId;
	public int[] itemCount;
	public Bitmap[] icon1;
	private View selectedView;
	public int type;
	static final byte 成就 = 0;
	static final byte 任务 = 1;
	static final byte boss获得 = 2;
	Context context;
	/**
	 * Loaded lazily the first time a 成就 row is inflated; backColor and achieveColor are filled
	 * under the same null check as obtainedLabel.
	 */
	String obtainedLabel;
	String progressLabel;
	int backColor;
	int achieveColor;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view keeps the holder of the layout it was built for, so type must not change
		// while views of another type can be handed back, as that holder would lack name,
		// listcount or icon.
		if (convertView == null) {
			holder = new ViewHolder();
			if (type == 成就) {
				convertView = mInflater.inflate(R.layout.listcell1, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.name.getPaint().setFakeBoldText(true);
				holder.listcount = (TextView) convertView.findViewById(R.id.listcount);
				holder.listcount.getPaint().setFakeBoldText(true);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.content.getPaint().setFakeBoldText(true);
				holder.prize = (TextView) convertView.findViewById(R.id.prize);
				holder.prize.getPaint().setFakeBoldText(true);
				if (progressLabel == null) {
					progressLabel = Tool.getString(MainThread.getContextInstance(), R.string.完成度);
				}
				if (obtainedLabel == null) {
					achieveColor = MainThread.getContextInstance().getResources().getColor(R.color.achieve);
					backColor = MainThread.getInstance().getResources().getColor(R.color.black);
					obtainedLabel = Tool.getString(MainThread.getContextInstance(), R.string.已获得);
				}
			} else if (type == 任务) {
				convertView = mInflater.inflate(R.layout.listcell2, null);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.content.getPaint().setFakeBoldText(true);
				holder.prize = (TextView) convertView.findViewById(R.id.prize);
				holder.prize.getPaint().setFakeBoldText(true);
			} else if (type == boss获得) {
				convertView = mInflater.inflate(R.layout.listcell3, null);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.content.getPaint().setFakeBoldText(true);
				holder.prize = (TextView) convertView.findViewById(R.id.prize);
				holder.prize.getPaint().setFakeBoldText(true);
				holder.prize.setTextColor(MainThread.getInstance().getResources().getColor(R.color.Prize0));
				holder.icon = (Item) convertView.findViewById(R.id.imageView1);
				holder.icon.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), BossDialog.back));
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (type) {
		case 成就:

			// achievementInfo holds achievementLen ints per achievement: offsets 0 and 1 index
			// achievementStr for name and description, 2 is the kind, 3 the target, 4 an
			// achievementCount slot, 6 a show-progress flag and 7 the reward amount; with
			// achievementLen 8, row 2 reads entries 16 to 23.
			holder.name.setText(Info.achievementStr[Info.achievementInfo[position * Info.achievementLen]]);
			holder.content.setText(Info.achievementStr[Info.achievementInfo[position * Info.achievementLen + 1]]);
			// Both states build the same reward text; for an achievementRms value other than 0 or
			// 1 style is not rebuilt, so the prize shows the text of the last row bound.
			if (Info.achievementRms[position] == 0) {
				style = new SpannableStringBuilder("  X " + Info.achievementInfo[position * Info.achievementLen + 7]);
				Tool.setImgStyle(style, 0, 1, R.drawable.zuan1);
			} else if (Info.achievementRms[position] == 1) {
				style = new SpannableStringBuilder("  X " + Info.achievementInfo[position * Info.achievementLen + 7]);
				Tool.setImgStyle(style, 0, 1, R.drawable.zuan1);
			}

			holder.prize.setText(style);
			holder.listcount.setText("");
			if (Info.achievementRms[position] == 0) {
				holder.name.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[1]));
				holder.content.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[3]));
				holder.prize.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[5]));
				holder.listcount.setTextColor(backColor);

				// Progress shows a running total for kinds 7 and 8 and an achievementCount slot
				// otherwise, against the target, e.g. progressLabel followed by ":350 / 1000".
				if (Info.achievementInfo[position * Info.achievementLen + 6] == 1) {
					if (Info.achievementInfo[position * Info.achievementLen + 2] == 7) {// 任务类型是获取金钱
						holder.listcount.setText(progressLabel + ":" + Info.totalMoney + " / " + Info.achievementInfo[position * Info.achievementLen + 3]);
					} else if (Info.achievementInfo[position * Info.achievementLen + 2] == 8) {
						holder.listcount.setText(progressLabel + ":" + Info.totalZuan + " / " + Info.achievementInfo[position * Info.achievementLen + 3]);
					} else
						holder.listcount.setText(progressLabel + ":" + Info.achievementCount[Info.achievementInfo[position * Info.achievementLen + 4]] + " / " + Info.achievementInfo[position * Info.achievementLen + 3]);
				}
			} else if (Info.achievementRms[position] == 1) {
				holder.name.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[0]));
				holder.content.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[2]));
				holder.prize.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[4]));
				holder.listcount.setTextColor(achieveColor);
				holder.listcount.setText(obtainedLabel);
			}
			break;
		case 任务:
			String taskStr;
			// Tasks are listed newest first: while taskId is below taskLen, row p shows task
			// taskId - p, so taskId 3 gives tasks 3, 2, 1, 0 on rows 0 to 3; once taskId reaches
			// taskLen, row p shows task taskLen - 1 - p.
			if (Info.taskId < Info.taskLen) {
				taskStr = getTaskStr(Info.taskStr[Info.taskId - position]);
			} else {
				taskStr = getTaskStr(Info.taskStr[Info.taskLen - 1 - position]);
			}
			style = new SpannableStringBuilder(taskStr);
			// sign holds up to two start/end pairs from getTaskStr; the loop stops at the first
			// unset start, and each pair's color digit picks an entry of wordColor.
			if (sign != null)
				for (int i = 0; i < sign.length; i += 2) {
					if (sign[i] != -1)
						Tool.setTextColor(style, sign[i], sign[i + 1], wordColor[color[i / 2]]);
					else
						break;
				}
			holder.content.setText(style);

			if ((position > Info.taskId) && (position != Info.taskLen - 1)) {
				holder.content.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[3]));
				holder.prize.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[5]));
			} else {
				holder.content.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[2]));
				holder.prize.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[4]));
			}
			// For non-negative positions the outer test holds only on row 0 and only while taskId
			// differs from taskLen; that row shows 进行中 and every other row 已完成, e.g. taskId 3,
			// taskLen 10 gives 进行中 on row 0 and 已完成 on rows 1 to 3.
			if ((Info.taskId - position >= Info.taskId) && (Info.taskId - position != Info.taskLen)) {
				if (Info.taskId - position == Info.taskId) {
					holder.prize.setText(Tool.getString(MainThread.getContextInstance(), R.string.进行中));
				} else {
					holder.prize.setText("");
				}
			} else {
				holder.prize.setText(Tool.getString(MainThread.getContextInstance(), R.string.已完成));
			}
			break;
		case boss获得:

			// Item types 2 and 4 take icon2[itemId], 3 and 5 the money and zuan bitmaps; any other
			// type leaves the icon from the view's previous binding.
			holder.content.setText(GameLogic.bossItemText[position]);
			holder.prize.setText(" X " + itemCount[position]);
			holder.icon.count = 1;
			switch (itemType[position]) {
			case 2:
				holder.icon.setImageBitmap(icon2[itemId[position]]);
				holder.icon.level = 1;
				break;
			case 3:
				holder.icon.setImageBitmap(Info.money);
				holder.icon.level = 1;
				break;
			case 4:
				holder.icon.setImageBitmap(icon2[itemId[position]]);
				holder.icon.level = 1;
				break;
			case 5:
				holder.icon.setImageBitmap(Info.zuan);
				holder.icon.level = 1;
				break;
			}

			break;
		}
		return convertView;
	}

	public void changeBackGround(AdapterView<?> l, View v, int position) {
		index = position;
		selectedView = v;
	}

	final class ViewHolder {
		public TextView name;
		public TextView listcount;
		public TextView content;
		public TextView prize;
		public Item icon;
	}

	/**
	 * Strips markup of the form '#d': a nonzero digit opens a span at the current output length
	 * with d as its color, '0' closes it; "ab#3cd#0e" returns "abcde" with sign {2, 4, -1, -1} and
	 * color {3, 0}. A third opening marker overruns sign, a trailing '#' or a non-digit after '#'
	 * throws.
	 */
	public String getTaskStr(String taskString) {
		int length = taskString.length();
		// Fresh arrays on every call with -1 meaning no span; as they are fields, getView must
		// read them before the next call.
		sign = new int[] { -1, -1, -1, -1 };
		color = new int[2];
		int count = 0;
		StringBuffer sb = new StringBuffer();
		Vector<Integer> position = new Vector<Integer>();
		for (int i = 0; i < length; i++) {
			char ch = taskString.charAt(i);
			if (ch == '#') {
				i++;
				int digit = Integer.parseInt("" + taskString.charAt(i));
				if (digit != 0) {
					sign[count * 2] = sb.length();
					this.color[count] = digit;
				} else {
					sign[count * 2 + 1] = sb.length();
					count++;
				}
			} else
				sb.append(ch);
		}
		return sb.toString();
	}

	int[] wordColor = new int[] { 0xff000000, 0xff7EC1E5, 0xffFDFFEA, 0xff65D86D, 0xff3DB4EB, 0xffB25FF9, 0xffF9A12F, 0xffEA314B };
	SpannableStringBuilder style;
	int[] color;

	int[] sign;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
