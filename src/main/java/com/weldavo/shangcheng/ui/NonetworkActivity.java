/*
 * Dead-end screen shown when the web page fails to load. Both the close button and the back key
 * finish it and call System.exit(0), which ends the whole app process rather than only this
 * screen.
 */
package com.weldavo.shangcheng.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.weldavo.shangcheng.R;

public class NonetworkActivity extends FragmentActivity implements OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.nonetwork_layout);
		init();
	}

	private void init(){
		Button nonetwork_close = findViewById(R.id.nonetwork_close) ;
		nonetwork_close.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a BACK key press exits; all other keys keep the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish() ;
			// The process ends here, so the return below matters only in form.
			System.exit(0) ;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nonetwork_close:
				// Same exit as the back key: finish, then end the process.
				finish() ;
				System.exit(0) ;
				break;

			default:
				break;
		}
		
	}
}
