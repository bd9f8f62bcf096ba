/*
 * Shows a dialogue script one line at a time in a full-screen dialog. GameLogic.count[22] selects
 * the script row in Info.DlgInfo and Info.DlgStr, and GameLogic.count[23] is the current line
 * within that row. setDialog draws that line, and onClick moves the index forward. After the last
 * line, onClick resets the index, restores GameLogic.count[0] from GameLogic.OrgMod, dismisses the
 * dialog and clears logic.dialog. The background bitmap is loaded by init and dropped by clear,
 * and onCreate uses it as the text background.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class DialogView extends BaseDialog implements View.OnClickListener {
	Bitmap back;

	public DialogView(MainThread context, GameLogic logic) {
		super(context, logic);
		this.main = context;
	}

	@Override
	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to be called before setContentView, which is why onCreate calls
		// this method first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.dialog);
		Window mWindow = getWindow();
		mWindow.getAttributes().dimAmount = 0;
		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), back));
		RelativeLayout l = (RelativeLayout) findViewById(R.id.relativeLayout);
		l.setOnClickListener(this);
		setDialog();
	}

	private void setDialog() {
		ImageView img1 = (ImageView) findViewById(R.id.imageView1);
		ImageView img2 = (ImageView) findViewById(R.id.imageView2);
		TextView view = (TextView) findViewById(R.id.imageView3);
		TextView view1 = (TextView) findViewById(R.id.imageView4);
		TextView tv = (TextView) findViewById(R.id.textView1);
		// Each script row stores four ints per line: name index, head index, face and type. For
		// count[23] = 2 these reads use columns 8 (name), 9 (head), 10 (face) and 11 (type).
		int head = Info.DlgInfo[GameLogic.count[22]][GameLogic.count[23] * 4 + 1];
		int nameId = Info.DlgInfo[GameLogic.count[22]][GameLogic.count[23] * 4];
		int face = Info.DlgInfo[GameLogic.count[22]][GameLogic.count[23] * 4 + 2];
		int type = Info.DlgInfo[GameLogic.count[22]][GameLogic.count[23] * 4 + 3];
		// Type 0 replaces both the head index and the name index with logic.oneal.style.
		if (type == 0) {
			head = logic.oneal.style;
			nameId = logic.oneal.style;
		}
		String name = Info.DigName[nameId] + ":";
		// len covers the name plus the colon, so only that prefix gets size 30 and the colour
		// below; the spoken text keeps the view's default style.
		int len = name.length();
		String text = name + Info.DlgStr[GameLogic.count[22]][GameLogic.count[23]];
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		Tool.setTextSize(style, 0, len, 30);
		Tool.setTextColor(style, 0, len, -11395328);
		// Face 0 draws the head in img1 and face 1 draws it in img2, clearing the other view. Any
		// other face value leaves both images as they were. A null Info.DigMap entry shows no
		// head, but the other view is still cleared.
		if (face == 0) {
			img2.setBackgroundDrawable(null);
			if (Info.DigMap[head] != null) {
				int h = Info.DigMap[head].getHeight();
				// The size is doubled, then passed through Tool.px2dip with a fixed 1.5f and
				// Tool.dip2px with Info.density. The result only sets the view's minimum size.
				h *= 2;
				int w = Info.DigMap[head].getWidth();
				w *= 2;
				h = Tool.px2dip(h, 1.5f);
				w = Tool.px2dip(w, 1.5f);
				h = Tool.dip2px(h, Info.density);
				w = Tool.dip2px(w, Info.density);
				img1.setMinimumHeight(h);
				img1.setMinimumWidth(w);
				img1.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
						.getResources(), Info.DigMap[head]));
			}
		} else if (face == 1) {
			img1.setBackgroundDrawable(null);
			if (Info.DigMap[head] != null) {
				// Face 1 shows the output of Tool.rotateBitmap(head, 180, 1, -1) instead of the
				// stored bitmap.
				Bitmap temp = Tool.rotateBitmap(Info.DigMap[head], 180, 1, -1);
				int h = temp.getHeight();
				h *= 2;
				int w = temp.getWidth();
				w *= 2;
				h = Tool.px2dip(h, 1.5f);
				w = Tool.px2dip(w, 1.5f);
				h = Tool.dip2px(h, Info.density);
				w = Tool.dip2px(w, Info.density);
				img2.setMinimumHeight(h);
				img2.setMinimumWidth(w);
				img2.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
						.getResources(), temp));
			}
		}
		tv.setText(style);
	}

	@Override
	public void onClick(View v) {
		// dalen is the number of lines in the row, at four ints per line; for example, a 12-int
		// row has 3 lines.
		int dalen = Info.DlgInfo[GameLogic.count[22]].length / 4;
		if (GameLogic.count[23] < dalen) {
			GameLogic.count[23]++;
			// For a 3-line row, count[23] reaches 3 here and is reset to 0, so the next dialogue
			// starts at its first line.
			if (GameLogic.count[23] == dalen) {
				GameLogic.count[23] = 0;
				GameLogic.count[0] = GameLogic.OrgMod;
				if (logic.curNpcId != -1 && logic.isNpc) {
					int count = GameLogic.count[22];
				}
				dismiss();
				// Clearing logic.dialog after dismiss drops the game's reference to this dialog.
				logic.dialog = null;
			} else {
				setDialog();
			}
		}
	}

	@Override
	public void clear() {
		if (back != null) {
			back = null;
		}
		System.gc();
	}

	@Override
	public void init() {
		// The background loads only while back is null; clear sets it back to null, so a later
		// init reloads it.
		if (back == null) {
			back = AndroidUtil.readBitMap("/interface/dialog.png");
		}
	}
}
