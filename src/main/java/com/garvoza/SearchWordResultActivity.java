/*
 * Shows product search results for the keyword received as "ckey". The keyword goes into the
 * search field and into a Bundle of filters for a ProductFragment placed in fragment_container;
 * every other filter is 0 or empty. Tapping the field reopens SearchWordActivity and finishes this
 * activity, so the two screens replace each other rather than stacking.
 */
package com.garvoza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

public class SearchWordResultActivity extends FragmentActivity {
    
  private FragmentManager fragmentManager;
  private FragmentTransaction fragmentTransaction;
  private TextView searchKey;
	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchwordresult);
      
        fragmentManager = getSupportFragmentManager(); 
        searchKey   =  (TextView) findViewById(R.id.searchKey); 
        
        Intent intent = this.getIntent();
	    String cKey = intent.getStringExtra("ckey");
	    // The constant is on the left so that a missing extra (null) compares false instead of
	    // throwing; a key equal to this text is sent as an empty string.
	    if("寻找商品".equals(cKey)){
	    	cKey = "";
	    }
	    searchKey.setText(cKey);
	    searchKey.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) {
            	 Intent it = new Intent();
 				 it.setClass(SearchWordResultActivity.this, SearchWordActivity.class); 
 		         SearchWordResultActivity.this.startActivity(it);  
 		         SearchWordResultActivity.this.finish();
             }});
	    GetFragment(cKey);
  }
  
  /**
   * The String parameter shadows the searchKey TextView field, so searchKey in this method is the
   * keyword. fragmentManager must already be set, as it is in onCreate.
   */
  public void GetFragment(String searchKey){
      try{
	        ProductFragment   fragment = new ProductFragment();
	   	    fragmentTransaction = fragmentManager.beginTransaction(); 
	        Bundle bundle = new Bundle();
	        bundle.putInt("channel", 0); 
	        bundle.putInt("bigclass",0);
	        bundle.putInt("smlclass", 0);
	        bundle.putString("ckey", searchKey);
	        bundle.putString("daynews", "");
	        bundle.putString("sorts", ""); 
	        bundle.putInt("lprice", 0); 
	        bundle.putInt("hprice", 0);  
	        bundle.putInt("tbclass", 0);  
	        fragment.setArguments(bundle); 
            // replace removes any fragment already in the container. commitAllowingStateLoss does
            // not throw if the state has already been saved, but then the change can be lost when
            // the activity is restored.
            fragmentTransaction.replace(R.id.fragment_container, fragment); 
            fragmentTransaction.commitAllowingStateLoss();
	    }catch(Exception e){
	   	   
	    }
  }
  
}
