/*
 * Screen for one brand category. It reads the category id "actid" and title "ctitle" from the
 * starting intent and shows the title. It then places a BrandFragment in fragment_container,
 * passing the id as "bclass" and the screen width as "mwidth". Resume and pause are reported to
 * the Umeng analytics agent.
 */
package com.garvoza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BrandActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
    private TextView title;
	private int mobileWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_brand);
	    fragmentManager = getSupportFragmentManager();
		
		Intent mintent =getIntent();
	    // Missing extras give id 0 and a null title.
	    int actId = mintent.getIntExtra("actid", 0);
	    String cTitle = mintent.getStringExtra("ctitle");
	    title =(TextView)findViewById(R.id.top_category);
	    title.setText(cTitle);
	    
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		// Width in pixels of the default display; the fragment hands it to its adapter to size
		// pictures.
		mobileWidth = wm.getDefaultDisplay().getWidth();
		try{
			BrandFragment  bFragment = new BrandFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
            bundle.putInt("bclass", actId);
            bundle.putInt("mwidth", mobileWidth);
            bFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragment_container, bFragment);
		    // commitAllowingStateLoss lets the commit go through even after the activity state was
		    // saved. Any exception in this block is dropped without a message.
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
