/*
 * Builds the category search screen from the activity_search layout. Each category radio button
 * opens product_list with a fixed set of channel, major-class and minor-class numbers plus a
 * title. The "today" button sends a daynews flag instead of class numbers. Tapping the search
 * field opens SearchWordActivity, where a keyword can be typed. No state is kept between clicks:
 * every tap builds a fresh Intent, so the only link to product_list is the names and types of the
 * extras it reads.
 */
package com.garvoza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

public class SearchActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView; the framework throws
		// if a window feature is requested after the content has been set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.activity_search);

    	// Each button maps to one hard-coded argument set. For example, radio_15 passes 0, 0, 0,
    	// so product_list receives channel 0, bigclass 0 and smlclass 0 with the first title,
    	// which is the unfiltered listing; radios 1 to 10 keep channel 0 and set bigclass to 1
    	// through 10.
    	RadioButton radio15 = (RadioButton)findViewById(R.id.radio_15);
    	radio15.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	SearchProductList(0,0,0,"全部"); 
            }});
    	
    	RadioButton radio1 = (RadioButton)findViewById(R.id.radio_1);
    	radio1.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	SearchProductList(0,1,0,"女装");
            }});   
    	RadioButton radio2 = (RadioButton)findViewById(R.id.radio_2);
    	radio2.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,2,0,"男装");
            }}); 
    	RadioButton radio3 = (RadioButton)findViewById(R.id.radio_3);
    	radio3.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) {
            	 SearchProductList(0,3,0,"居家");
            }});   
    	
    	RadioButton radio4 = (RadioButton)findViewById(R.id.radio_4);
    	radio4.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) {
            	 SearchProductList(0,4,0,"母婴");
            }}); 
    	
    	RadioButton radio5 = (RadioButton)findViewById(R.id.radio_5);
    	radio5.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	SearchProductList(0,5,0,"鞋包");
            }});  
    	
    	RadioButton radio6 = (RadioButton)findViewById(R.id.radio_6);
    	radio6.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,6,0,"配饰");
            }});
    	
    	RadioButton radio7 = (RadioButton)findViewById(R.id.radio_7);
    	radio7.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	SearchProductList(0,7,0,"美食");
            }}); 
    	
    	RadioButton radio8 = (RadioButton)findViewById(R.id.radio_8);
    	radio8.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) {
            	 SearchProductList(0,8,0,"数码家电");
            }}); 
    	RadioButton radio9 = (RadioButton)findViewById(R.id.radio_9);
    	radio9.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) {
            	 SearchProductList(0,9,0,"化妆品"); 
            }}); 
    	
    	RadioButton radio10 = (RadioButton)findViewById(R.id.radio_10);
    	radio10.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	SearchProductList(0,10,0,"文体"); 
            }}); 
    	
    	RadioButton radio11 = (RadioButton)findViewById(R.id.radio_11);
    	radio11.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	// Here the channel varies instead of the category: radio_11 sends channel 3 and
            	// radio_12 sends channel 4, both with bigclass and smlclass 0.
            	SearchProductList(3,0,0,"9.9包邮"); 
            }});   
    	
        RadioButton radio12 = (RadioButton)findViewById(R.id.radio_12);
    	radio12.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) { 
            	 SearchProductList(4,0,0,"20元封顶"); 
            }});
    	RadioButton radio13 = (RadioButton)findViewById(R.id.radio_13);
    	radio13.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) { 
            	 // Only this button sets a nonzero minor class: bigclass 1, the same major class
            	 // as radio_1, narrowed by smlclass 16.
            	 SearchProductList(0,1,16,"中老年"); 
            }});
    	RadioButton radio14 = (RadioButton)findViewById(R.id.radio_14);
    	radio14.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	// This button does not go through SearchProductList, so no bigclass or smlclass
            	// extras are put. daynews is the String "1" rather than an int, and channel is the
            	// int 0, so the receiver has to read each with the matching getter.
            	Intent it = new Intent();
				it.setClass(SearchActivity.this, product_list.class);
				it.putExtra("channel", 0);
				it.putExtra("daynews", "1");
				it.putExtra("ctitle","今日更新"); 
		        SearchActivity.this.startActivity(it);
            }});
    	TextView searchInput =   (TextView) findViewById(R.id.searchKey);
    	searchInput.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) {
            	 // The search field only acts as a button here; keyword entry happens in
            	 // SearchWordActivity.
            	 Intent it = new Intent();
 				 it.setClass(SearchActivity.this, SearchWordActivity.class); 
 		         SearchActivity.this.startActivity(it); 
             }});
	}
	
	/**
	 * Starts product_list with an explicit Intent. channel, bigclass and smlclass are put as int
	 * extras and ctitle as a String, so product_list must read the numbers with getIntExtra or it
	 * gets defaults. The radio listeners above and in SearchFragment call it with the same
	 * argument sets.
	 */
	public void SearchProductList(int channel,int catid,int smlId,String cTitle){
		Intent it = new Intent();
		it.setClass(SearchActivity.this, product_list.class);
		it.putExtra("channel", channel);
		it.putExtra("bigclass", catid);
		it.putExtra("smlclass", smlId);
		it.putExtra("ctitle",cTitle); 
        SearchActivity.this.startActivity(it); 
	}
	
}
