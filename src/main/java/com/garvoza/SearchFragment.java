/*
 * Provides the same category search screen as SearchActivity, but as a support Fragment that
 * inflates the same activity_search layout. Inside onCreateView each radio button is given a
 * listener that calls SearchProductList with fixed channel and class numbers, which then starts
 * product_list. The search field opens SearchWordActivity. Intents are built with getActivity() as
 * the context, so every click assumes the fragment is still attached to an activity; the inflated
 * root is kept in a field and returned to the framework.
 */
package com.garvoza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

public class SearchFragment extends Fragment {
	/**
	 * The root view inflated in onCreateView. All child lookups go through it, because the
	 * fragment has no findViewById of its own.
	 */
	private View gridView_layout; 

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself; attaching it here as well would add it twice.
		gridView_layout = inflater.inflate(
				R.layout.activity_search, container, false);
		// This clears only the root view's own enabled flag; ViewGroup.setEnabled does not pass
		// down to children, so the listeners set on the child views below still receive clicks.
		gridView_layout.setEnabled(false);
		TextView searchInput =  (TextView) gridView_layout.findViewById(R.id.searchKey);
		searchInput.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) {
            	 Intent it = new Intent();
 				 // getActivity() supplies the Context for the explicit Intent; it is non-null only
 				 // while the fragment is attached, which holds while its views can be clicked.
 				 it.setClass(getActivity(), SearchWordActivity.class); 
 		         SearchFragment.this.startActivity(it); 
             }});
		
		RadioButton radio15 =
				(RadioButton) gridView_layout.findViewById(R.id.radio_15);
		radio15.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {  
            	// These argument sets match SearchActivity button for button, e.g. radio_13 sends
            	// channel 0, bigclass 1, smlclass 16, so both screens open identical listings.
            	SearchProductList(0,0,0,"全部");
            }});
		
		RadioButton radio1 =
				(RadioButton) gridView_layout.findViewById(R.id.radio_1);
		radio1.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	SearchProductList(0,1,0,"女装");
            }});   
		RadioButton radio2 =
				(RadioButton) gridView_layout.findViewById(R.id.radio_2);
		radio2.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,2,0,"男装");
            }}); 
		RadioButton radio3 = (RadioButton)  gridView_layout.findViewById(R.id.radio_3);
		radio3.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	SearchProductList(0,3,0,"居家");
            }});  
		
		RadioButton radio4 = (RadioButton)  gridView_layout.findViewById(R.id.radio_4);
		radio4.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	SearchProductList(0,4,0,"母婴"); 
            }});
		
		RadioButton radio5 = (RadioButton) gridView_layout.findViewById(R.id.radio_5);
		radio5.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {  
            	SearchProductList(0,5,0,"鞋包");  
            }});  
		
		RadioButton radio6 = (RadioButton)  gridView_layout.findViewById(R.id.radio_6);
		radio6.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,6,0,"配饰");
            }});
		
		RadioButton radio7 = (RadioButton)  gridView_layout.findViewById(R.id.radio_7);
		radio7.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,7,0,"美食"); 
            }}); 
		
		RadioButton radio8 = (RadioButton)  gridView_layout.findViewById(R.id.radio_8);
		radio8.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,8,0,"数码家电");
            }}); 
		RadioButton radio9 = (RadioButton)  gridView_layout.findViewById(R.id.radio_9);
		radio9.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,9,0,"化妆品"); 
            }}); 
		RadioButton radio10 = (RadioButton)  gridView_layout.findViewById(R.id.radio_10);
		radio10.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,10,0,"文体");
            }}); 
		
		RadioButton radio11 =   (RadioButton) gridView_layout.findViewById(R.id.radio_11);
		radio11.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(3,0,0,"9.9包邮");
            }});   
		
		RadioButton radio12 =   (RadioButton) gridView_layout.findViewById(R.id.radio_12);
		radio12.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(4,0,0,"20元封顶");
            }});
		
		RadioButton radio13 =   (RadioButton) gridView_layout.findViewById(R.id.radio_13);
		radio13.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,1,16,"中老年");
            }});
		
		RadioButton radio14 =   (RadioButton) gridView_layout.findViewById(R.id.radio_14);
		radio14.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	// Unlike the other buttons this one skips SearchProductList: it sends daynews "1"
            	// as a String and no class extras.
            	Intent it = new Intent();
				it.setClass(getActivity(), product_list.class);
				it.putExtra("channel", 0);
				it.putExtra("daynews", "1");
				it.putExtra("ctitle","今日更新");
				SearchFragment.this.startActivity(it);
            }});
    	 
		return gridView_layout;
	}
	/**
	 * Same Intent as SearchActivity.SearchProductList, except the Context comes from getActivity()
	 * and the launch goes through the fragment's startActivity. All three numbers are int extras
	 * and ctitle is a String.
	 */
	public void SearchProductList(int channel,int catid,int smlId,String cTitle){
		Intent it = new Intent();
		it.setClass(getActivity(), product_list.class);
		it.putExtra("channel", channel);
		it.putExtra("bigclass", catid);
		it.putExtra("smlclass", smlId);
		it.putExtra("ctitle",cTitle); 
        SearchFragment.this.startActivity(it); 
	}
}
