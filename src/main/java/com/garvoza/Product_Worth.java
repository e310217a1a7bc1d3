/*
 * Hosts one NewWorthFragment under a title taken from the launching intent. onCreate reads "actid"
 * and "ctitle" and measures the display width. GetWorthClass then passes both numbers to the
 * fragment as its "bigclass" and "mwidth" arguments. The resume and pause calls report the
 * screen's session to Umeng analytics.
 */
package com.garvoza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class Product_Worth extends FragmentActivity
{
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	
	private NewWorthFragment newFragmentWorth;
	private int mobileWidth = 0;
	private FrameLayout fContent;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_worth);
		
		fragmentManager = getSupportFragmentManager();
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
										Context.WINDOW_SERVICE);
		// The width in pixels is read before GetWorthClass runs, because it goes into the
		// fragment's arguments.
		mobileWidth = wm.getDefaultDisplay().getWidth();
		
		Intent mintent = getIntent();
		// A missing extra yields 0, which is passed on unchanged as "bigclass".
		int bigClass = mintent.getIntExtra("actid", 0);
		String cTitle = mintent.getStringExtra("ctitle");
		
		TextView title = (TextView) findViewById(R.id.top_category);
		title.setText(cTitle);
		
		GetWorthClass(bigClass);
	}
	

	private void GetWorthClass(int bigClass){
		try{
			newFragmentWorth = new NewWorthFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putInt("bigclass", bigClass);
			bundle.putInt("mwidth", mobileWidth);
			newFragmentWorth.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_container, newFragmentWorth);
			// commitAllowingStateLoss lets the commit go ahead even after state has been saved.
			// Any exception is swallowed, which leaves the container empty.
			fragmentTransaction.commitAllowingStateLoss();
		}catch(Exception e){
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
