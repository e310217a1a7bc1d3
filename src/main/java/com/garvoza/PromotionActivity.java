/*
 * Shows one promotion. The title comes from "ctitle", and a PromotionFragment goes into
 * fragment_container with the "actid" extra and the banner address. The resume and pause calls
 * report the session to Umeng analytics.
 */
package com.garvoza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class PromotionActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_promotion);
		
		fragmentManager = getSupportFragmentManager();
		
		Intent mintent = getIntent();
		int actId = mintent.getIntExtra("actid", 0);
		String cTitle = mintent.getStringExtra("ctitle");
		// The intent key "cUrl" differs in case from the "curl" argument key that
		// PromotionFragment reads, so both spellings must be kept in step.
		String imgUrl = mintent.getStringExtra("cUrl");
		title = (TextView) findViewById(R.id.top_category);
		title.setText(cTitle);
		
		try{
			PromotionFragment fragmentPromotion = new PromotionFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			
			bundle.putInt("actid", actId);
			bundle.putString("curl", imgUrl);
			fragmentPromotion.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_container, fragmentPromotion);
			// If anything here throws, the exception is swallowed and the activity shows only its
			// title.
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
