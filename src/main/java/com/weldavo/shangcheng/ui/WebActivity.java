/*
 * Hosts the Cordova web app: it loads the static Constants.WEB_URL when created. If the page fails
 * to load, it replaces itself with NonetworkActivity.
 */
package com.weldavo.shangcheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weldavo.shangcheng.common.Constants;
import com.weldavo.shangcheng.utils.LogUtil;

import org.apache.cordova.CordovaActivity;

/**
 * 加载网页的界面
 */
public class WebActivity extends CordovaActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.i(TAG, "WebActivity 启动 url: " + Constants.WEB_URL);
		// The URL is read at creation, so a change made in the guide's dialog applies to the next
		// WebActivity started.
		super.loadUrl(Constants.WEB_URL);
	}
	
	/**
	 * 用来检测Cordova页面没有联网时
	 */
	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		Log.i("andr", "onReceivedError");
		// Finishing means back cannot return to the failed page, and the transition is turned off.
		Intent intent = new Intent(this, NonetworkActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition( 0, 0 );
		
	}
}
