/*
 * Launch screen that shows a static image for three seconds while an ad is fetched in the
 * background. The request runs alongside, and its reply supplies the first ad image URL, which
 * PicLoadTask downloads. When the three-second animation ends, a loaded image is shown with a
 * five-second countdown and a skip button; otherwise the app moves on at once. Flags shared
 * between the network callback, the background task, the animation and the timer decide which path
 * runs and make sure navigation happens once. nextActivity chooses the guide or the web screen
 * from the stored first-start flag.
 */
package com.weldavo.shangcheng.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.tongdun.android.shell.FMAgent;

import com.ant.liao.GifView;
import com.weldavo.shangcheng.R;
import com.weldavo.shangcheng.bean.AdvertisingBean;
import com.weldavo.shangcheng.http.HttpRequest;
import com.weldavo.shangcheng.http.ZwResponse;
import com.weldavo.shangcheng.http.okhttp.HttpCallback;
import com.weldavo.shangcheng.utils.CacheUtil;
import com.weldavo.shangcheng.utils.LogUtil;
import com.weldavo.shangcheng.utils.ToastUtil;
import com.weldavo.shangcheng.utils.common.BitmapLoader;

import java.util.ArrayList;

public class SplashActivity extends Activity {
	public static final String TAG = "SplashActivity";
	/**
	 * Length of the splash animation in milliseconds; its end triggers the ad-or-continue
	 * decision.
	 */
	private static final int SPLASH_TIME = 3000;
	/**
	 * The ad countdown runs for 5000 ms and ticks every 1000 ms.
	 */
	private static final int ADGIF_TIME = 5000;
	private static final int ONE_SECOED_TIME = 1000;
	
	/**
	 * Values carried in Message.arg1 to choose a branch in mHandler.
	 */
	private static final int KEY_LOADING_GIF_SUCCESSFUL = 0X102 ;
	private static final int KEY_LOADING_GIF_FAILD = 0X103 ;
	
	private ImageView splash;
	private RelativeLayout dynamicRL;
	private GifView gifView;
	private LinearLayout jumpLL;
	private TextView jumpTimeTV;
	private TextView jumpBN;
	
	private MyCountDownTimer mCountDownTimer;
	
	private ArrayList<String> adImageList = new ArrayList<String>();
	
	/**
	 * Set by the background task once a bitmap is decoded, and read on the main thread at
	 * animation end and in the ad reply.
	 */
	public boolean isFinishLoadingAD=false;
	private Bitmap bitmap;
	private ImageView gifImageIV;
	private PicLoadTask task;
	/**
	 * Set when skip or the timer starts navigation, so a later timer finish does not navigate a
	 * second time.
	 */
	private boolean isCloseAD = false;
	private boolean isPressReturn = false;
	/**
	 * Static, so once the splash animation has ended it stays true for the rest of the process.
	 */
	public static boolean isFinishSplash = false;
	/**
	 * True once the ad reply has supplied an image URL; requestPermission checks it before
	 * starting the download.
	 */
	private boolean isFinishAdUrl = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		
		// An AsyncTask instance can be executed only once, so one is created per activity and
		// every start path uses this one.
		task=new PicLoadTask();
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.splash_layout) ;
		// Fingerprint collection is triggered at launch, and its return value is not used here.
		FMAgent.onEvent(this);
		init();
		// Runs after init, so the three-second animation is already counting while the request is
		// in flight.
		requestADUrl();
	}

	private void requestADUrl() {
		HttpRequest.getAdvertising(new HttpCallback<ZwResponse<AdvertisingBean>>() {
			@Override
			public void onResponse(ZwResponse<AdvertisingBean> response) {
				if (response != null && response.isSuccess()) {
					if (response.retData != null) {
						AdvertisingBean advertisingBean = response.retData;
						String host = advertisingBean.getHost();
						ArrayList<AdvertisingBean.Url> urls = advertisingBean.getUrl();
						if (urls != null && urls.size() != 0) {
							// Only the first entry is used: the image URL is the host, a slash,
							// then that entry's image path. For example, host h and path a.gif
							// give h/a.gif.
							adImageList.add(host +  "/" + urls.get(0).getActivity_img_url());
							LogUtil.i("splashAd", "广告地址adImageList : " + adImageList.get(0));
							isFinishAdUrl = true;
							// Starts the download only if no image has loaded yet.
							if (!isFinishLoadingAD) {
								task.execute();
							}
						}
					}

				}

			}

		});
	}


	@Override
	protected void onResume() {
		// The push SDK lifecycle calls are paired in onResume and onPause.
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	
	
	/**
	 * When write-storage permission is held and the ad URL is known, the download starts.
	 * Otherwise the permission is requested, and the reply arrives in onRequestPermissionsResult.
	 */
	public void requestPermission() {
		 //检查是否获得了权限（Android6.0运行时权限）
		 if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		 //没有权限，向用户请求权限
		 ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, BAIDU_READ_PHONE_STATE);
		 }else {
			if (isFinishAdUrl) {
				task.execute();
			}
		 }
	}
	private static final int BAIDU_READ_PHONE_STATE =106  ;

	private void init() {
		splash = findViewById(R.id.iv_splash_pic);
		dynamicRL = findViewById(R.id.splash_rl_dynamic_image);
		gifImageIV = findViewById(R.id.image_view);
		gifView = findViewById(R.id.splash_gif_view);
		jumpLL  = findViewById(R.id.splash_ll_jump);
		jumpTimeTV = findViewById(R.id.splash_tv_time);
		jumpBN = findViewById(R.id.splash_btn_skip);
		jumpBN.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isCloseAD = true;
				nextActivity();
			}
		});
		// Going from 1.0 to 1.0 leaves the image unchanged, so the animation only acts as a
		// three-second timer. Its end is handled by MyAnimationListener, which is attached just
		// after start but before the end can fire.
		AlphaAnimation alphaAni = new AlphaAnimation(1.0f, 1.0f) ;
		alphaAni.setDuration(SPLASH_TIME) ;
		alphaAni.setFillAfter(true);
		AnimationSet animationSet = new AnimationSet(false) ;
		animationSet.addAnimation(alphaAni);
		splash.startAnimation(animationSet) ;
		animationSet.setAnimationListener(new MyAnimationListener());
	}

	private void setADSecond() {
		// Shows the starting text until the first tick replaces it.
		jumpTimeTV.setText("4s");
		mCountDownTimer = new MyCountDownTimer(ADGIF_TIME, ONE_SECOED_TIME) ;
		mCountDownTimer.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calling onFinish directly runs the same check as a natural finish. Unless skip, the
		// timer or back has already set a flag, it calls nextActivity, and only then is the timer
		// cancelled.
		if (mCountDownTimer != null){
			mCountDownTimer.onFinish();
			mCountDownTimer.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back sets this flag, which stops the countdown from opening the next screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isPressReturn = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void nextActivity(){
		// Defaults to true when nothing is stored, so the first launch goes to the guide;
		// GuideActivity stores false.
		boolean fist = CacheUtil.getBoolean(
				SplashActivity.this, "fist_start", true);
		if (fist) {
			startActivity(new Intent(getApplicationContext(),
					GuideActivity.class));
			finish();
			// The guide opens with no transition, while the web screen slides in.
			overridePendingTransition(0, 0);
		} else {
			startActivity(new Intent(getApplicationContext(),
					WebActivity.class));
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}
	// 重写onRequestPermissionsResult
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	 switch (requestCode) {
	 case BAIDU_READ_PHONE_STATE:
	 // A denial only shows a toast; a grant does nothing further here.
	 if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
	 // 提示用户开启权限
		 ToastUtil.show("获取权限失败，请在设置——应用设置中手动开启");
	 }
	 break;
	 }
	 }

	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval) ;
		}

		@Override
		public void onFinish() {
			jumpTimeTV.setText("0s");
			// Navigates only if neither skip, an earlier finish, nor back has already claimed the
			// exit.
			if (!isCloseAD && !isPressReturn){
				isCloseAD = true;
				nextActivity();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 3980 ms left shows "3s", and 999 ms shows "0s".
			jumpTimeTV.setText(millisUntilFinished / ONE_SECOED_TIME + "s");

		}

	}
	
	class MyAnimationListener implements  Animation.AnimationListener{

		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			isFinishSplash = true;
			//广告图已加载则显示广告，否则直接跳转
			Message msg = new Message() ;
			// The choice is made once, when the animation ends; an image that finishes loading
			// later is never shown.
			if (isFinishLoadingAD) {
				msg.arg1 = KEY_LOADING_GIF_SUCCESSFUL ;
			}else {
				msg.arg1 = KEY_LOADING_GIF_FAILD ;
			}
			// Posted through the handler so the view changes run on the main thread that created
			// it.
			mHandler.sendMessage(msg) ;
		}

	 	@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	 	
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case KEY_LOADING_GIF_SUCCESSFUL:
				// The animation keeps its end state because of fillAfter, so it is cleared before
				// the image is hidden.
				splash.clearAnimation() ;
				splash.setVisibility(View.GONE);
				dynamicRL.setVisibility(View.VISIBLE);
				gifView.setVisibility(View.VISIBLE);
				// The bitmap was set by the background task before it set isFinishLoadingAD.
				gifImageIV.setImageBitmap(bitmap);
				jumpLL.setVisibility(View.VISIBLE);
				setADSecond();
				break;
			case KEY_LOADING_GIF_FAILD:
				nextActivity() ;
				break;
			}
			return false;
		}
	}) ;
	
	class PicLoadTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			// Every call in this class uses execute() with no parameters, so only the first
			// loading pass runs.
			if (adImageList != null && adImageList.size() != 0) {
				loadImage(0, adImageList.size() - 1);
				if (params != null && params.length > 0 && "type2".equals(params[0])) {
					loadImage(0,adImageList.size()- 1);
				}
				
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		void loadImage(int begin, int end) {
			// Every URL in range is loaded, and each success overwrites bitmap, so the last good
			// image wins. A failure reports progress -1, which onProgressUpdate ignores.
			if (end <= adImageList.size()- 1 && begin >= 0) {
				for (int i = begin; i <= end; i++) {
					String imageUrl = adImageList.get(i);
					if (imageUrl != null && !"".equals(imageUrl)) {
						try {
							System.out.println(imageUrl);
							bitmap = BitmapLoader.loadBitmap(imageUrl);
							// Set only after bitmap is assigned, so the flag never points to an
							// image that is not ready.
							isFinishLoadingAD = true;
							publishProgress(i);
							LogUtil.i(TAG, "广告图片加载完成" + " bitmap：" + bitmap);
						} catch (Exception e) {
							publishProgress(-1);
							LogUtil.i(TAG, "广告图片加载异常");
						}
					}
				}
			}
		}
	}
}
