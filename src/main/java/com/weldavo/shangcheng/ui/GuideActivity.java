/*
 * First-run guide: three images shown full-screen in a ViewPager, leading to the web screen. The
 * last page shows a start button, and a left swipe on that page also moves on. The page listener
 * keeps the jump flag up to date, and the touch listener reads it. Entering the web screen stores
 * the first-start flag as false, so later launches skip this screen. When logging is on, a long
 * press on the button opens a dialog that changes the web address used by WebActivity.
 */
package com.weldavo.shangcheng.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.weldavo.shangcheng.R;
import com.weldavo.shangcheng.common.Constants;
import com.weldavo.shangcheng.utils.CacheUtil;
import com.weldavo.shangcheng.utils.LogUtil;
import com.weldavo.shangcheng.utils.MyInputDialog;
import com.weldavo.shangcheng.utils.Util;

import java.util.ArrayList;

public class GuideActivity extends Activity implements OnClickListener{

	private ViewPager vp_guide_bg ;
	private Button enter;//开始体验
	private ArrayList<ImageView> imgList;

	/**
	 * True only while the last page is selected. The page listener writes it and the touch
	 * listener reads it.
	 */
	private boolean jump=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.guide_layout);
		init();
		// Runs after init because it needs enter to be assigned.
		longOnClickForTest();
	}

	private void init() {
		enter = findViewById(R.id.btn_guide_enter);
		enter.setOnClickListener(this);

		vp_guide_bg = findViewById(R.id.vp_guide_bg);


		// Must run before the adapter is set, because getCount reads imgList.
		initData();
		vp_guide_bg.setAdapter(new MyAdapter());
		vp_guide_bg.setOnPageChangeListener(new MyOnPageChangeListener());
		// This listener always returns false, so the ViewPager still gets every event and swipes
		// work as normal.
		vp_guide_bg.setOnTouchListener(new MyTouchListener());
	}

	/**
	 * 初始数据
	 */
	private void initData() {
		// 引导页背景图片数组
		int[] imgIds = new int[] {R.drawable.guide1, R.drawable.guide2,
				R.drawable.guide3};
		// Each page is a new ImageView with the image as its background, so the image is stretched
		// to fill the page.
		imgList = new ArrayList<ImageView>();
		for (int i = 0; i < imgIds.length; i++) {
			ImageView imageView = new ImageView(getApplicationContext());
			imageView
					.setBackgroundResource(imgIds[i]);
			imgList.add(imageView);
		}
	}

	/**
	 * 进入web页面
	 */
	public void enterWeb() {
		// Same key that SplashActivity reads with a default of true; storing false sends later
		// launches straight to WebActivity.
		CacheUtil.putBoolean(this, "fist_start", false); // 更新已进入过引导页
		startActivity(new Intent(getApplicationContext(),
				WebActivity.class));
		// Finishing means back from the web screen does not return here; the transition is set
		// after startActivity and finish.
		finish();
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}
	/**
	 * dp转px
	 */
	private int dp2px(int dp) {
		// Example: with density 2.0, 10 dp gives 20; with density 1.5, 3 dp gives 4.5, which the
		// cast truncates to 4.
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density);
	}
	/**
	 * 监听引导页左右滑动的监听器
	 */
	private class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * 监听某个页面被选中
		 */
		@Override
		public void onPageSelected(int position) {
			// Index 2 is the last of the three images, so the button shows only on the final page.
			if (position == 2) {// 最后一个页面
				enter.setVisibility(View.VISIBLE);
			} else {
				enter.setVisibility(View.GONE);
			}

			// With three images this is 3 - 1 = 2, the same page that shows the button.
			if(position == imgList.size()-1){
				jump=true;
			}else{
				jump=false;
			}
		}
		/**
		 * 监听页面滑动事件
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		/**
		 * 页面滑动状态发生变化时
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	class MyTouchListener implements OnTouchListener{
		float x1,x2;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// X is recorded on press and compared on release. Example: down at 300 and up at 100
			// gives -200, a left swipe, so on the last page enterWeb runs. A right swipe or a tap
			// in place (difference 0 or more) returns early.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				x1 = event.getX();
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				x2 = event.getX();
				if(x2 - x1 >= 0){
					return false;
				}
				if(jump){
					enterWeb();
				}
			}
			return false;
		}

	}

	/**
	 * 引导页的Adapter
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its ImageView, so an identity check is enough.
			return view == object;
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The views in imgList are reused, so removing them here lets instantiateItem add them
			// again; a view that still has a parent cannot be added to another container.
			container.removeView((View) object);
		}

		/**
		 * 初始化position位置的界面
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the stored view itself as the page key that isViewFromObject compares
			// against.
			ImageView imageView =imgList.get(position);
			container.addView(imageView);
			return imageView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guide_enter:
			enterWeb();
			break;
		default:
			break;
		}
	}
	
	private void longOnClickForTest() {
		// The long-press dialog is installed only when LogUtil reports logging as open.
		if (LogUtil.isLogOpen()) {
			enter.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
				MyInputDialog customMyInputDialog = Util.getDialog(GuideActivity.this, "确定");
				customMyInputDialog.setOnClickListener(R.id.ok, new OnClickListener() {
					@Override
					public void onClick(View v) {
						EditText webAddET = customMyInputDialog.findViewById(R.id.mid_et_inputCocahCost);
						String webAdd = webAddET.getText().toString();
						// The typed text becomes the host part, optionally with a port, between
						// the http prefix and a fixed page path. WEB_URL is static, and
						// WebActivity reads it when it is created.
						Constants.WEB_URL = "http://" + webAdd + "/app/MyApp/index.html";
						LogUtil.i("GuideActivity", Constants.WEB_URL);
						customMyInputDialog.dismiss();
					}
				});
				customMyInputDialog.show();
				// Consumed, so the normal click does not also enter the web page.
				return true;
				}
			});
		}
	}

}
