/*
 * Shows a swipeable, auto-advancing ad banner. Construction builds image options and starts a
 * worker thread that fetches the ad list; a handler then builds up to five image pages and
 * matching dots on the main thread, attaches a pager adapter and listener, and starts a scheduler.
 * Every five seconds the scheduler advances the shared currentItem index and posts a message whose
 * handler moves the pager there, while swipes write the same index back so auto-play resumes from
 * the page shown.
 */
package com.garvoza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhe.comp.ProductUtils;
import com.zhe.entities.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页顶部滑动幻灯片广告类
 */
public class SlideShowAdView extends FrameLayout{

	//广告数量变量定义
	private static int IMAGE_COUNT = 5; //广告图片数量
	
	/**
	 * Seconds before the first automatic advance and between later ones.
	 */
	private static final int TIME_INTERVAL = 5; // 自动循环时间
	private static final boolean isAutoPlay = true;// 是否自动轮播
	
	private List<ImageView> imageViewsList; // 滑动的图片集合
	private List<View> dotViewsList; // 圆点View的集合
	private ViewPager viewPager; // 滑动的图片
	
	private Context context;	
	
	/**
	 * Written by the scheduler thread and by page-selection callbacks on the main thread, hence
	 * volatile.
	 */
	private volatile int currentItem = 0; // 当前图片的索引号
	
	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;
	
	// Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the thread that built this view, so the pager is only moved on that thread
			// even though the index is computed by the scheduler.
			viewPager.setCurrentItem(currentItem);
		}

	};

	//构造函数
	public SlideShowAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;	
		// Options are built before the fetch starts, so they exist when initUI loads images; the
		// shorter constructors reach here and then build them again.
		initNeedUtil();
		initData(context);		
	}
	
	private DisplayImageOptions options;
	private void initNeedUtil(){
		// One placeholder drawable covers loading, an empty address and failure; RGB_565 uses two
		// bytes per pixel instead of four, halving bitmap memory.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.jky_jzsbe)
		.showImageForEmptyUri(R.drawable.jky_jzsbe)
		.showImageOnFail(R.drawable.jky_jzsbe)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	public SlideShowAdView(Context context) {
		// Chains through the two- and three-argument constructors, so the fetch thread starts once
		// per view.
		this(context, null);
		this.context = context;
		initNeedUtil();
	}
	public SlideShowAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initNeedUtil();
	}	
	
	
	/**
	 * 开始轮播图切换
	 */
	private void startPlay(){
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// Each call makes a fresh single-thread scheduler, since a shut-down executor cannot be
		// reused.
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), TIME_INTERVAL, TIME_INTERVAL, TimeUnit.SECONDS);
	}
	
	/**
	 * 停止轮播图切换
	 */
	private void stopPlay(){
		// shutdown lets a running tick finish but allows no further periodic runs;
		// onAttachedToWindow checks isShutdown to restart.
		scheduledExecutorService.shutdown();
	}
	
	// The scheduler thread holds this view, so auto-play stops when the view leaves its window and
	// starts again when it comes back.
	@Override
	protected void onDetachedFromWindow() {
		if (scheduledExecutorService != null) {
			stopPlay();
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A null scheduler means initUI has not run yet and will start play itself, so only a
		// stopped one is restarted here.
		if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
			startPlay();
		}
	}
	
	//广告内容
	private List<AdInfo> imageAd;
	
	
	/**
	 * 初始化相关Data
	 */
	private void initData(Context context){
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
		try {
			Runnable mRunnable =new Runnable(){
				public void run(){
					try{
						// Runs on the worker thread; if the fetch throws, no message is sent and
						// the banner is never built.
						imageAd=new ProductUtils().GetIndexAdInfo();
						handler1.sendMessage(handler1.obtainMessage(0));
						}catch (Exception e){
							e.printStackTrace();
						}
				}
			};		
			// Created on the constructor's thread and assigned before the worker starts, so the
			// worker sees it and initUI runs on the thread that owns the view.
			handler1 = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == 0) {		
						initUI();
					}
				}
			};	
			
			new Thread(mRunnable).start();	
		} catch (Exception e) {
			
		}
	}
	
	private Handler handler1;
	
	private void initUI(){
		try {
			// attachToRoot true adds the layout as this view's child, so the findViewById calls
			// below search it.
			LayoutInflater.from(context).inflate(R.layout.layout_slideadshow, this, true);
			
			// Caps pages at IMAGE_COUNT: with 8 ads, only the first 5 become pages.
			for(int i = 0; i < imageAd.size() && i < IMAGE_COUNT; i++){
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(imageAd.get(i).imgUrl,imageView,options);				
				final String className=imageAd.get(i).className;
				final int classId=imageAd.get(i).ClassId;
				final String imgU=imageAd.get(i).imgUrl;
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(context, PromotionActivity.class);   	
			        	intent.putExtra("actid", classId);
			    		intent.putExtra("ctitle", className);
			    		intent.putExtra("cUrl", imgU);
			    		// Needed because context may not be an Activity, and starting an activity
			    		// from another kind of context requires a new task.
			    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    		
			    		context.startActivity(intent);
					}
				});
				
				imageViewsList.add(imageView);	
			}
			
			// Collects one dot per page, min(size, 5) in all, so dot indices match page indices;
			// for 3 ads, dots 1 to 3 are added and dots 2 and 3 made visible, dot 1 keeping its
			// layout visibility.
			if(imageAd.size()>0){
				dotViewsList.add(findViewById(R.id.v_dot1));
				if(imageAd.size()>1){
					dotViewsList.add(findViewById(R.id.v_dot2));
					dotViewsList.get(1).setVisibility(View.VISIBLE);
					if(imageAd.size()>2){
						dotViewsList.add(findViewById(R.id.v_dot3));
						dotViewsList.get(2).setVisibility(View.VISIBLE);
						if(imageAd.size()>3){
							dotViewsList.add(findViewById(R.id.v_dot4));
							dotViewsList.get(3).setVisibility(View.VISIBLE);
							if(imageAd.size()>4){
								dotViewsList.add(findViewById(R.id.v_dot5));
								dotViewsList.get(4).setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}			

			viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setFocusable(true);
			
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			
			// Play starts only here, after the pager and its pages exist, because each tick
			// touches viewPager.
			if(SlideShowAdView.isAutoPlay){
				startPlay();
			}
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * 解除每个ImageView中图片的引用
	 */
	private void destoryBitmaps() {
		for (int i = 0; i < imageViewsList.size(); i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				//解除drawable对view的引用
				drawable.setCallback(null);
			}
		}
	}
	
	/**
	 * 填充ViewPager的页面适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		// 销毁position位置的界面
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}
		
		// 实例化position位置的界面
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViewsList.get(position));
			// The same ImageView serves as page and key, which is why isViewFromObject compares by
			// identity.
			return imageViewsList.get(position);
		}		
		
		// 获得界面数
		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}
		
		@Override
		public Parcelable saveState() {
			return null;
		}
		
		@Override
		public void startUpdate(View container) {

		}
		
		@Override
		public void finishUpdate(View container) {

		}
		
	}
	
	/**
	 * ViewPager的监听器
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		/**
		 * Not the static SlideShowAdView.isAutoPlay. It is true while the pager settles and false
		 * during a finger drag.
		 */
		boolean isAutoPlay = false;
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING: // 手势滑动中
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING: // 界面切换中
				isAutoPlay = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE: // 滑动结束，即切换完毕或者加载完毕
				// 当前为最后一张，此时从右向左滑，则切换到第一张
				if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
					viewPager.setCurrentItem(0);
				}
				// 当前为第一张，此时从左向右滑，则切换到最后一张
				else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			}
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int pos) {
			// Syncs the shared index with swipes, so the next automatic tick advances from the
			// page now shown.
			currentItem = pos;
		
			for(int i=0; i < dotViewsList.size(); i++){
				if(i == pos){
					dotViewsList.get(pos).setBackgroundResource(R.drawable.dot_black);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.drawable.dot_white);
				}
					
			}
		}
	}

	/**
	 * 执行轮播图切换任务
	 */
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// Wraps past the last page: with 3 pages, index 2 becomes 0.
				currentItem = (currentItem + 1) % imageViewsList.size();
				handler.obtainMessage().sendToTarget();
			}
		}
		
	}
}
