/*
 * Builds a settings tab as a support-library Fragment: it inflates the settings layout, wires rows
 * to open the system settings screen, the person screen and four web pages shown in a content
 * screen, and shows a label chosen from the stored user sex. The preference store is created and
 * initialised in onCreateView before the label is first filled, and the label is filled again
 * whenever the person screen returns.
 */
package com.garvoza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhe.comp.MainPreferences;

public class SettingActivity extends Fragment {
	/**
	 * Per-fragment preference reader; the user sex it returns decides the label text.
	 */
	private MainPreferences mPreferences;
	private TextView txtPersion;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View gridView_layout = inflater.inflate(R.layout.activity_setting, container, false);
		gridView_layout.setEnabled(false);
		// Kept as a field so initPersion can rewrite it both at creation and after the person
		// screen returns.
		txtPersion = (TextView) gridView_layout.findViewById(R.id.setPersion);		
		
		mPreferences = new MainPreferences();
		// Must come before initPersion at the end of this method, which reads the user sex from
		// this store.
		mPreferences.initPrefences(getActivity());
		RelativeLayout trset1_2 = (RelativeLayout) gridView_layout.findViewById(R.id.set_tableRow1_2);
		trset1_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this.getActivity(), SettingActivitySystem.class);
				startActivity(intent);
			}
		});	
		
		RelativeLayout trset1_4 = (RelativeLayout) gridView_layout.findViewById(R.id.set_tableRow1_4);
		trset1_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();   
				intent.setClass(SettingActivity.this.getActivity(), PersonActivity.class);		
		        // Started from the fragment, so the result comes back to this fragment's
		        // onActivityResult, which refreshes the label; request code 5 is not checked
		        // there.
		        startActivityForResult(intent,5); 
			}
		});
		RelativeLayout btnWL=(RelativeLayout)gridView_layout.findViewById(R.id.btnWuLiu);
		btnWL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent =new Intent();
				// All four web rows open the same content screen with these five extras; only the
				// title and page address differ, price display is off with "0", and the web id and
				// image address are left empty.
				intent.putExtra("Productname", "查看物流");
				intent.putExtra("producturl", "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/olist.htm?sta=5");
				intent.putExtra("showprice", "0");
				intent.putExtra("webid", "");
				intent.putExtra("imgurl", "");
				intent.setClass(SettingActivity.this.getActivity(), ContentActivity.class);  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                     
				startActivity(intent);
			}
		});
		
		RelativeLayout btnD=(RelativeLayout)gridView_layout.findViewById(R.id.btnDingDan);
		btnD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.putExtra("Productname", "查看订单");
				intent.putExtra("producturl", "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/olist.htm?sta=4");
				intent.putExtra("showprice", "0");
				intent.putExtra("webid", "");
				intent.putExtra("imgurl", "");
				intent.setClass(SettingActivity.this.getActivity(), ContentActivity.class);  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                     
				startActivity(intent);
			}
		});
		
		RelativeLayout btnGWC=(RelativeLayout)gridView_layout.findViewById(R.id.btnGouWuChe);
		btnGWC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.putExtra("Productname", "查看购物车");
				intent.putExtra("producturl", "http://h5.m.taobao.com/awp/base/cart.htm?spm=0.0.0.0#!/awp/base/cart.htm?spm=0.0.0.0");
				intent.putExtra("showprice", "0");
				intent.putExtra("webid", "");
				intent.putExtra("imgurl", "");
				intent.setClass(SettingActivity.this.getActivity(), ContentActivity.class);  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                     
				startActivity(intent);
			}
		});
		
		RelativeLayout btnSCJ=(RelativeLayout)gridView_layout.findViewById(R.id.btnShouCangJia);
		btnSCJ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.putExtra("Productname", "查看收藏夹");
				intent.putExtra("producturl", "http://h5.m.taobao.com/fav/index.htm?spm=0.0.0.0#!goods/queryColGood-1");
				intent.putExtra("showprice", "0");
				intent.putExtra("webid", "");
				intent.putExtra("imgurl", "");
				intent.setClass(SettingActivity.this.getActivity(), ContentActivity.class);  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                     
				startActivity(intent);
			}
		});
		
		initPersion();
		return gridView_layout;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		initPersion();
	}
	
	/**
	 * Maps the stored sex to one of three fixed labels: 1 and 2 each have their own text, and
	 * every other value, for example 0 or -1, falls to the third.
	 */
	private void initPersion(){
		int mPersion=mPreferences.getUserSex();
		if(mPersion==1){
			txtPersion.setText("辣妈");
		}else if(mPersion==2){
			txtPersion.setText("帅哥");
		}else
		{
			txtPersion.setText("美女");
		}
	}

}
