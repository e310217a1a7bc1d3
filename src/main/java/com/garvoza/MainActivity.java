/*
 * Hosts the app's five bottom tabs, each showing one fragment container and hiding the rest in
 * onCheckedChanged. The first-edition, worth-buying and brand-sale tabs build their content by
 * replacing a fresh fragment into their container, with arguments taken from the checked
 * sub-category radio. Each of these tabs has a timestamp and a shared MApplication list. When more
 * than expireTime minutes have passed, the list is cleared and the fragment rebuilt, checked on
 * tab switch and in onResume. The search and user-center fragments are installed once in onCreate.
 * Brand sub-tab visibility is filled in by a background thread through brandHandler.
 */
package com.garvoza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhe.comp.BrandUtil;
import com.zhe.comp.CFun;
import com.zhe.comp.DateUtil;
import com.zhe.comp.MainPreferences;
import com.zhe.comp.loginHistory;
import com.zhe.entities.BrandSale;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup group;
	private RadioGroup groupZdg;
	private RadioGroup groupbrand;
	private HorizontalScrollView hZDGView;
	private HorizontalScrollView hBrandSaleView;
	/**
	 * Screen width in pixels, used to size the worth-buying buttons, to centre the chosen brand
	 * sub-tab and passed to fragments as "mwidth".
	 */
	private int mobileWidth;

	private UpdateManager mUpdateManager;
	/**
	 * Title bar frame, hidden for the brand, search and user-center tabs and shown for the others.
	 */
	private FrameLayout tvFrage;
	/**
	 * Index in this array equals the wI value worked out in GetWorthClass, which uses it to pick a
	 * scroll target.
	 */
	private RadioButton[] worthButton;
	private RadioButton[] brandButton;

	/**
	 * Null or in an error state forces a full reload the next time the first tab is selected.
	 */
	private ProductFragment fragment;
	NewWorthFragment worthFragment;
	BrandFragment brandFragment;
	
	private SettingActivity setFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Sampled once in onCreate and only used to set the "isfirst" argument in GetFragment.
	 */
	private boolean haveNetWord = true;// 是否有网络
	/**
	 * Also compared by the brand sub-category listener before it clears productBrandList.
	 */
	private Date preOnPauseDate = new Date();// 最后一次获取第一版数据时间
	private Date preOnPauseDateZDG = new Date();// 最后一次获取值得购数据时间
	private Date preOnPauseDatePP = new Date();// 最后一次获取品牌特卖数据时间
	private int currentCategoryId = 0;
	/**
	 * Passed with currentCategoryId as channel and catid when onActivityResult reloads the first
	 * tab; nothing in this class reassigns either.
	 */
	private int p_type = 1;
	
	private int preUserSex = 0;
	/**
	 * Age limit in minutes; a list is refreshed only when the elapsed time is strictly greater, so
	 * 61 refreshes and 60 does not.
	 */
	private int expireTime = 60;// 保存数据缓存过期时间
	/**
	 * 1 means the next back press on the first tab only warns; 0 means the next press exits.
	 */
	private int exitBackStep = 1;
	private Context context;// 上下文对象

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Registers the app id with the WeChat API before any sharing code can use it.
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(MApplication.WX_APP_ID);
		
		MainPreferences mPreferences = new MainPreferences();
		mPreferences.initPrefences(this);
		// The stored user sex goes into the global MApplication field so other screens read the
		// same value; preUserSex keeps the value seen at start.
		MApplication.currentUserSex = mPreferences.getUserSex();
		preUserSex = MApplication.currentUserSex;
		Btnsearch = (Button) this.findViewById(R.id.searchBtn);
		tvTitle = (TextView) this.findViewById(R.id.TextViewcategoryName);
		tvFrage = (FrameLayout) findViewById(R.id.fTitle);
		mUpdateManager = new UpdateManager(this);
		mUpdateManager.CheckVesion(false);
		loginHistory loginH = new loginHistory(MainActivity.this);
		loginH.UpdateStatus();

		// Must be set before GetSearchFragment, GetUserCenter and GetFragment, which all begin
		// transactions on it.
		fragmentManager = getSupportFragmentManager();

		group = (RadioGroup) this.findViewById(R.id.bottom_group);
		group.setOnCheckedChangeListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mobileWidth = dm.widthPixels;
		hZDGView = (HorizontalScrollView) this
				.findViewById(R.id.horizontalScrollView);
		groupZdg = (RadioGroup) this.findViewById(R.id.zdg_group);
		groupZdg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Switching a worth-buying sub-category drops the shared list when it is stale
					// but leaves preOnPauseDateZDG unchanged, then always rebuilds the fragment
					// for the newly checked radio.
					public void onCheckedChanged(RadioGroup radioGroup, int i) {
						if (null != preOnPauseDateZDG) {
							long minite = DateUtil.GetMinite(new Date(),
									preOnPauseDateZDG);
							if (minite > expireTime) {
								MApplication.productListZDG.clear();
							}
						}
						GetWorthClass(0);
					}
				});

		hBrandSaleView = (HorizontalScrollView) this
				.findViewById(R.id.horizontalScrollViewBrand);
		groupbrand = (RadioGroup) this.findViewById(R.id.brandclass_group);
		
		
		groupbrand
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup radioGroup, int childid) {
						
						try {
							if (null != preOnPauseDate) {
								long minite = DateUtil.GetMinite(new Date(),preOnPauseDate);
								if (minite > expireTime) {
									MApplication.productBrandList.clear();
								}
							}	
							View v=radioGroup.findViewById(childid);
							
							// 将选中的分类滚动到屏幕中间
							int left = v.getLeft() - mobileWidth / 2 + v.getWidth() / 2;
							if(left<0){
								left=0;
							}
							hBrandSaleView.smoothScrollTo(left, 0);
							GetBrandClass(0);
						}catch(Exception ee) {
			
						}
					}
				});

			
		// Search and user-center fragments are created once here; their containers stay hidden
		// until tabs 3 or 4 are selected.
		GetSearchFragment();
		GetUserCenter();

		// The order must match GetWorthClass's mapping from radio_zdgN to N, because that method
		// indexes this array with the mapped value.
		worthButton = new RadioButton[11];
		worthButton[0] = (RadioButton) this.findViewById(R.id.radio_zdg0);
		worthButton[1] = (RadioButton) this.findViewById(R.id.radio_zdg1);
		worthButton[2] = (RadioButton) this.findViewById(R.id.radio_zdg2);
		worthButton[3] = (RadioButton) this.findViewById(R.id.radio_zdg3);
		worthButton[4] = (RadioButton) this.findViewById(R.id.radio_zdg4);
		worthButton[5] = (RadioButton) this.findViewById(R.id.radio_zdg5);
		worthButton[6] = (RadioButton) this.findViewById(R.id.radio_zdg6);
		worthButton[7] = (RadioButton) this.findViewById(R.id.radio_zdg7);
		worthButton[8] = (RadioButton) this.findViewById(R.id.radio_zdg8);
		worthButton[9] = (RadioButton) this.findViewById(R.id.radio_zdg9);
		worthButton[10] = (RadioButton) this.findViewById(R.id.radio_zdg10);
		
		brandButton = new RadioButton[13];
		brandButton[0]=(RadioButton) this.findViewById(R.id.radio_brand99);
		brandButton[1]=(RadioButton) this.findViewById(R.id.radio_brand98);
		brandButton[2]=(RadioButton) this.findViewById(R.id.radio_brand97);
		
		brandButton[3]=(RadioButton) this.findViewById(R.id.radio_brand1);
		brandButton[4]=(RadioButton) this.findViewById(R.id.radio_brand3);
		brandButton[5]=(RadioButton) this.findViewById(R.id.radio_brand4);
		brandButton[6]=(RadioButton) this.findViewById(R.id.radio_brand6);
		brandButton[7]=(RadioButton) this.findViewById(R.id.radio_brand7);
		brandButton[8]=(RadioButton) this.findViewById(R.id.radio_brand5);
		brandButton[9]=(RadioButton) this.findViewById(R.id.radio_brand9);
		brandButton[10]=(RadioButton) this.findViewById(R.id.radio_brand8);
		brandButton[11]=(RadioButton) this.findViewById(R.id.radio_brand2);
		brandButton[12]=(RadioButton) this.findViewById(R.id.radio_brand101);
		// Keys are brand big-class numbers compared with BrandSale.getBclass in showBrandRadio;
		// buttons 97 to 99 are not in the map, so they are never hidden.
		bigClassMap.put(1, (RadioButton) this.findViewById(R.id.radio_brand1));
		bigClassMap.put(2, (RadioButton) this.findViewById(R.id.radio_brand2));
		bigClassMap.put(3, (RadioButton) this.findViewById(R.id.radio_brand3));
		bigClassMap.put(4, (RadioButton) this.findViewById(R.id.radio_brand4));
		bigClassMap.put(5, (RadioButton) this.findViewById(R.id.radio_brand5));
		bigClassMap.put(6, (RadioButton) this.findViewById(R.id.radio_brand6));
		bigClassMap.put(7, (RadioButton) this.findViewById(R.id.radio_brand7));
		bigClassMap.put(8, (RadioButton) this.findViewById(R.id.radio_brand8));
		bigClassMap.put(9, (RadioButton) this.findViewById(R.id.radio_brand9));
		bigClassMap.put(10, (RadioButton) this.findViewById(R.id.radio_brand10));
		bigClassMap.put(101, (RadioButton) this.findViewById(R.id.radio_brand101));
		
		// 界面加载控制
		SetWorthItemWidth();

		final Bundle bundle = this.getIntent().getExtras();
		// The "to" extra picks the start tab: "zdg" opens worth-buying, any other value loads the
		// first-edition fragment; MainLoading and MainGuid pass "index".
		String startClass = bundle.getString("to");
		haveNetWord = CFun.isNetworkConnected(MainActivity.this);

		if (startClass.equals("zdg")) {
			// 改为显示值得购
			group.check(R.id.radio_2);
			onCheckedChanged(group, R.id.radio_2);
		} else {
			GetFragment(0, 0);
		}

		this.Btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MainActivity.this.startActivity(intent);
			}
		});
		
		// Created on the main thread, so showBrandRadio runs on the UI thread even though
		// initBrandItem's worker thread sends the message.
		brandHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what){
				case 0:
					showBrandRadio();
					break;
				}
			}
		};

		// Registers with MiPush using the APP_ID and APP_KEY constants declared at the end of the
		// class.
		MiPushClient.registerPush(this, APP_ID, APP_KEY);
		context = MainActivity.this;
	}

	// 设置值得购图标
	private void SetWorthItemWidth() {
		
		// Fits about five buttons per screen, e.g. 1080 / 5 = 216 px each; when the fifth is 60 px
		// or less (width up to 304) the layout widths are kept.
		int itemWidth = mobileWidth / 5;
		
		if (itemWidth > 60) {
			for (int i = 0; i < worthButton.length; i++) {
				LinearLayout.LayoutParams pam = (LinearLayout.LayoutParams) worthButton[i]
						.getLayoutParams();
				pam.width = itemWidth;
				worthButton[i].setLayoutParams(pam);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Every tab switch first hides both sub-category bars, all five containers and the
			// search button, then the matching case shows only its own parts.
			FrameLayout fl = (FrameLayout) this.findViewById(R.id.zdgClass);
			FrameLayout fb= (FrameLayout) this.findViewById(R.id.brandClass);
			fl.setVisibility(View.GONE);
			fb.setVisibility(View.GONE);
			FrameLayout fc1 = (FrameLayout) this.findViewById(R.id.fragment_container1);
			RelativeLayout fc1Panel=(RelativeLayout) this.findViewById(R.id.fragment_container1Panel);
			FrameLayout fc3 = (FrameLayout) this.findViewById(R.id.fragment_container3);
			FrameLayout fc4 = (FrameLayout) this.findViewById(R.id.fragment_container4);
			FrameLayout fc5 = (FrameLayout) this.findViewById(R.id.fragment_container5);
			FrameLayout fc2 = (FrameLayout) this.findViewById(R.id.fragment_container2);
			fc1Panel.setVisibility(View.GONE);
			fc2.setVisibility(View.GONE);
			fc3.setVisibility(View.GONE);
			fc4.setVisibility(View.GONE);
			fc5.setVisibility(View.GONE);
			tvFrage.setVisibility(View.VISIBLE);
			Btnsearch.setVisibility(View.GONE);
			
			
			switch (checkedId) {
			case R.id.radio_1:
				tvTitle.setText("1折包邮");
				Btnsearch.setVisibility(View.VISIBLE);
				// A missing or failed fragment is always rebuilt; a working one is rebuilt only
				// when its data is older than expireTime.
				if (null == fragment || fragment.isError()) {
					fc1.removeAllViews();
					MApplication.productClassFirstList.clear();
					GetFragment(0, 0);
					preOnPauseDate = new Date();
				} else {
					if (null != preOnPauseDate) {
						long minite = DateUtil.GetMinite(new Date(),
								preOnPauseDate);
						if (minite > expireTime) {
							preOnPauseDate = new Date();
							fc1.removeAllViews();
							fragment = null;
							MApplication.productClassFirstList.clear();
							GetFragment(0, 0);
							
						}
					}
				}
				
				fc1Panel.setVisibility(View.VISIBLE);
				break;

			case R.id.radio_5:// 品牌特卖
				tvFrage.setVisibility(View.GONE);
				tvTitle.setText("品牌特卖");
				fb.setVisibility(View.VISIBLE);
				fc5.setVisibility(View.VISIBLE);
				// Rebuilds on the first visit or when stale, and also starts initBrandItem so the
				// sub-tab buttons reflect which classes currently have items.
				if (null == brandFragment
						|| (null != preOnPauseDatePP && DateUtil.GetMinite(
								new Date(), preOnPauseDatePP) > expireTime)) {
					preOnPauseDatePP = new Date();
					MApplication.productBrandList.clear();
					GetBrandClass(0);
					
					initBrandItem();
				}
				break; 
				
			case R.id.radio_2:// 值得购
				tvTitle.setText("值得购");
				fl.setVisibility(View.VISIBLE);
				fc2.setVisibility(View.VISIBLE);

				// Rebuilds on the first visit or when stale; otherwise the existing fragment and
				// its list are shown unchanged.
				if (null == worthFragment ||
						(null != preOnPauseDateZDG && DateUtil.GetMinite(new Date(),preOnPauseDateZDG) > expireTime)) {
					preOnPauseDateZDG = new Date();
					MApplication.productListZDG.clear();
					GetWorthClass(0);
				}
				break;
			// Search and user-center fragments were installed in onCreate, so these cases only
			// make their containers visible.
			case R.id.radio_3:// 搜索
				tvFrage.setVisibility(View.GONE);
				fc3.setVisibility(View.VISIBLE);
				break;
			case R.id.radio_4:// 个人中心
				tvFrage.setVisibility(View.GONE);
				fc4.setVisibility(View.VISIBLE);
				break;
			}
		}

	// 初始化品牌tab
	private void initBrandItem(){
		// Fetches the brand menu off the main thread and posts message 0; if the fetch throws, no
		// message is sent and the buttons keep their current visibility.
		new Thread(new Runnable() {
			
			public void run() {
				try{
					BrandUtil brandUtil = new BrandUtil();
					brandSaleMenus =brandUtil.GetBrandSaleList();
					brandHandler.sendMessage(brandHandler.obtainMessage(0));
					
				}catch(Exception ee){
					
				}
 
			}
		}).start();
	}
		
	private List<BrandSale> brandSaleMenus;
	private Map<Integer,RadioButton> bigClassMap=new HashMap<Integer, RadioButton>();
	private Handler brandHandler;	//handler封装
	
	/**
	 * Shows a big-class button when its class has a positive total and hides it otherwise; classes
	 * with no button in bigClassMap are skipped.
	 */
	private void showBrandRadio(){
		
		for(BrandSale brandSale:brandSaleMenus){
			int bigClass=brandSale.getBclass();
			if(bigClassMap.containsKey(bigClass)){
				if(brandSale.getTotal()>0){
					bigClassMap.get(bigClass).setVisibility(View.VISIBLE);
				}else{
					bigClassMap.get(bigClass).setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 当requestCode、resultCode同时满足条件时，
		if ((1 == requestCode) && (RESULT_OK == resultCode)) {
			boolean boo_settingorder = data.getBooleanExtra( "boo_settingorder", false);
			if(boo_settingorder){
				GetFragment(p_type, currentCategoryId);
			}
		}
		// Every result, whatever its code, is also forwarded to the user-center fragment.
		setFragment.onActivityResult(requestCode, resultCode, data);
	}

	public void GetUserCenter() {
		try {
			setFragment = new SettingActivity();

			// commitAllowingStateLoss lets these transactions run even after the activity state
			// has been saved, at the cost of losing them on restore.
			fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			setFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_container4, setFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	public void GetSearchFragment() {
		try {
			SearchFragment fragment = new SearchFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_container3, fragment);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	private void GetWorthClass(int bigClass) {
		// Stays 0 when radio_zdg0 or no radio is checked.
		int wI = 0;
		switch (groupZdg.getCheckedRadioButtonId()) {
		case R.id.radio_zdg1:
			wI = 1;
			break;
		case R.id.radio_zdg2:
			wI = 2;
			break;
		case R.id.radio_zdg3:
			wI = 3;
			break;
		case R.id.radio_zdg4:
			wI = 4;
			break;
		case R.id.radio_zdg5:
			wI = 5;
			break;
		case R.id.radio_zdg6:
			wI = 6;
			break;
		case R.id.radio_zdg7:
			wI = 7;
			break;
		case R.id.radio_zdg8:
			wI = 8;
			break;
		case R.id.radio_zdg9:
			wI = 9;
			break;
		case R.id.radio_zdg10:
			wI = 10;
			break;
		}
		int left = 0;
		// Scrolls so the button two places before the chosen one sits at the left edge, e.g. wI 5
		// scrolls to worthButton[3].getLeft(); choices 0 to 2 scroll to the start.
		if (wI > 2) {
			left = worthButton[wI - 2].getLeft();
		}
		hZDGView.smoothScrollTo(left, 0);
		try {
			// A new fragment replaces the old one each time, so its list starts from the shared
			// MApplication state the caller may have just cleared.
			worthFragment = new NewWorthFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putInt("bigclass", wI);
			bundle.putInt("mwidth", mobileWidth);
			bundle.putInt("brandid", 0);
			worthFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_container2,
					worthFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	private void GetBrandClass(int bigClass) {
		// Stays 1 when the checked id matches no case, including when nothing is checked.
		int bId = 1;
		switch (groupbrand.getCheckedRadioButtonId()) {
		case R.id.radio_brand99:
			bId = 99;
			break;
		case R.id.radio_brand98:
			bId = 98;
			break;
		case R.id.radio_brand97:
			bId = 97;
			break;
		case R.id.radio_brand1:
			bId = 1;
			break;
		case R.id.radio_brand3:
			bId = 3;
			break;
		case R.id.radio_brand4:
			bId = 4;
			break;
		case R.id.radio_brand6:
			bId = 6;
			break;
		case R.id.radio_brand7:
			bId = 7;
			break;
		case R.id.radio_brand5:
			bId = 5;
			break;
		case R.id.radio_brand9:
			bId = 9;
			break;
		case R.id.radio_brand8:
			bId = 8;
			break;
		case R.id.radio_brand2:
			bId = 2;
			break;
		case R.id.radio_brand10:
			bId = 10;
			break;
		case R.id.radio_brand101:
			bId = 101;
			break;
		}
		try {
			brandFragment = new BrandFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putInt("mwidth", mobileWidth);
			bundle.putInt("bclass", bId);
			brandFragment.setArguments(bundle);
			fragmentTransaction
					.replace(R.id.fragment_container5, brandFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	
	/**
	 * 加载商品(第一版数据)
	 * @param channel
	 * 				渠道编号
	 * @param catid
	 * 				类别编号
	 */
	public void GetFragment(final int channel, final int catid) {
		// isfirst is 1 only when the network was connected at onCreate.
		int isFirst = 0;
		if (haveNetWord) {
			isFirst = 1;
		}

		try {
			fragment = new ProductFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putInt("channel", channel);
			bundle.putInt("catid", catid);
			bundle.putInt("index", 1);
			bundle.putInt("isfirst", isFirst);
			fragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_container1, fragment);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on any tab other than the first returns to the first tab; on the first tab two
		// presses within 2 seconds are needed to exit.
		if (isFinishing()) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (group.getCheckedRadioButtonId() != R.id.radio_1) {
				// 如果不是显示第一版，返回到第一版
				group.check(R.id.radio_1);
				return false;
			} else {
				// The first press drops exitBackStep to 0 and shows a toast; the delayed runnable
				// restores it to 1 after 2 seconds unless the activity is finishing.
				if (exitBackStep > 0) {// 处于退出判断模式
					exitBackStep--;
					Toast.makeText(context, "再按一次退出1折包邮", Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (!isFinishing()) {
								exitBackStep = 1;
							}
						}
					}, 2 * 1000);
					return false;
				} else {
					// Exiting clears all three shared product lists and both image-loader caches
					// before finishing.
					MApplication.productBrandList.clear();
					MApplication.productClassFirstList.clear();
					MApplication.productListZDG.clear();
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.clearMemoryCache();
					imageLoader.clearDiscCache();
					finish();
					return false;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Reports the menu key as handled.
			return true;
		}
		return false;

	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here pairs with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);

		// Only the tab on screen is checked for staleness; the others are checked when next
		// selected.
		if (group.getCheckedRadioButtonId() == R.id.radio_1) {// 第一版
			if (null != preOnPauseDate) {
				long minite = DateUtil.GetMinite(new Date(), preOnPauseDate);
				if (minite > expireTime) {
					preOnPauseDate = new Date();
					// Dropping the reference makes a later first-tab selection take the rebuild
					// path even if this reload fails.
					fragment = null;
					MApplication.productClassFirstList.clear();
					GetFragment(0, 0);
				}
			}
		} else if (group.getCheckedRadioButtonId() == R.id.radio_2) {// 值得购
			if (null != preOnPauseDateZDG) {
				long minite = DateUtil.GetMinite(new Date(), preOnPauseDateZDG);
				if (minite > expireTime) {
					preOnPauseDateZDG = new Date();
					MApplication.productListZDG.clear();
					GetWorthClass(0);
				}
			}
		} else if (group.getCheckedRadioButtonId() == R.id.radio_5) {// 品牌特卖
			if ((null != preOnPauseDatePP)	&& (DateUtil.GetMinite(new Date(), preOnPauseDatePP) > expireTime)) {
				preOnPauseDatePP = new Date();
				MApplication.productBrandList.clear();
				GetBrandClass(0);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private Button Btnsearch;
	private TextView tvTitle;
	/**
	 * Passed with APP_KEY to MiPushClient.registerPush in onCreate.
	 */
	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";

	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

	public static final String TAG = "lzhe";
}
