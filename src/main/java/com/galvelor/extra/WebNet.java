/*
 * Full-screen dialog that loads the given URL with JavaScript enabled and shows a progress box
 * until loading is nearly done. The back key steps back through the page history. Any other key,
 * or back when there is no history, closes the dialog and hands control back to the game logic.
 */
package com.galvelor.extra;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvelor.GameTool.Tool;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class WebNet extends MyDialog{
	public byte delayType;
	String mUrl;
	WebView webview;
	ProgressDialog dialog;
    public WebNet(MainThread context,String yourUrl)
    {
        super(context);
        mUrl = yourUrl;
    }
    
    
    public WebNet(MainThread context,String yourUrl, int type)
    {
        super(context);
        mUrl = yourUrl;
    }
	
	@Override
	public void init() {
	}
	@Override
	public void clear() {
		if (webview != null)
			webview.destroy();
		webview = null;
	}
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webview = (WebView)findViewById(R.id.webView);
		title = (TextView)findViewById(R.id.title);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings();
		webview.loadUrl(mUrl);
		webview.setWebChromeClient(new WebChromeClient(){
			@Override  
            public void onProgressChanged(WebView view, int newProgress) {
				// The progress box is built on the first progress callback and reused for all
				// later ones.
				if(dialog == null){
					dialog = new ProgressDialog(gm);
					dialog.setTitle(Tool.getString(MainThread.getContextInstance(), R.string.系统));
					dialog.setMessage(Tool.getString(MainThread.getContextInstance(), R.string.加载中));
					dialog.setIcon(R.drawable.icon);
					dialog.setCancelable(true);
				}
				// Progress runs from 0 to 100, so a callback at 40 shows the box and one at 90
				// hides it.
				if(newProgress>=87){
					if(dialog.isShowing())
						dialog.dismiss();
				}else{
					if(!dialog.isShowing())
						dialog.show();
				}
            }  
		});
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return super.onTouch(view, event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		System.out.println(webview.canGoBack());
		if(webview.canGoBack()&&keyCode==KeyEvent.KEYCODE_BACK){
			webview.goBack();
			res = true;
		}else{
			gm.changeLanguageType();
			dismiss();
			gm.gameView.logic.addDelay();
			// Returning false reports the key as not handled once the dialog has been dismissed.
			res = false;
		}
		return res;
	}
}
