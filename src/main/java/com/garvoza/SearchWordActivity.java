/*
 * Lets the user type a product keyword or pick one from a history list kept in MainPreferences.
 * The history comes back as one comma-separated string, which initHistoryWord splits into the
 * ListView through SearchWordAdapter. Submitting a non-blank keyword saves it to preferences,
 * opens SearchWordResultActivity with it as "ckey" and finishes this screen. A clear icon empties
 * the field, and the clear button wipes the stored history.
 */
package com.garvoza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhe.comp.MainPreferences;

import java.util.ArrayList;
import java.util.List;

public class SearchWordActivity extends FragmentActivity {
	private ListView lv;	
	private Button searchBtn;
	private Button clearBtn;
	private EditText searchKey;
	/**
	 * Replaced with a new list every time initHistoryWord runs; the adapter holds this same list
	 * object.
	 */
	List<String> wordList;
	private MainPreferences preference;
	private ImageView cl;
	private TextView hiTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Preferences must be initialised before initHistoryWord, which reads the stored words
		// from them.
		preference = new MainPreferences();
		preference.initPrefences(SearchWordActivity.this);
		setContentView(R.layout.activity_searchword);
		searchBtn =  (Button) findViewById(R.id.buttonsearch);
		clearBtn =  (Button) findViewById(R.id.buttonClear);
		searchKey =  (EditText) findViewById(R.id.searchKey);
		lv = (ListView) findViewById(R.id.searchKeyHistory);
		hiTitle = (TextView) findViewById(R.id.hisTitle);
		cl =  (ImageView) findViewById(R.id.clearWord);
		// Runs only after every findViewById above, because it changes the visibility of clearBtn
		// and hiTitle and sets lv's adapter.
		initHistoryWord(); 
		
		cl.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	// setText("") fires afterTextChanged, but that handler only shows the icon for
            	// non-empty text, so the icon stays hidden.
            	cl.setVisibility(View.GONE);
            	searchKey.setText(""); 
            	initHistoryWord(); 
            }});
		
		searchKey.addTextChangedListener(new TextWatcher() {    
	        public void beforeTextChanged(CharSequence s, int start, int count,    
	                int after) {    
	        }    
	    
	        public void onTextChanged(CharSequence s, int start, int before, int count) {    
	        }    
	    
	        public void afterTextChanged(Editable s) {
	        	if(!searchKey.getText().toString().equals("")){
	        		cl.setVisibility(View.VISIBLE); 
	        	}   
	        }    
	    });
				
		searchBtn.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) {
            	 // Whitespace is trimmed first, so a field holding only spaces counts as empty and
            	 // shows the toast.
            	 String cKey = searchKey.getText().toString().trim();
            	 if(cKey.equals("")){
            		 Toast.makeText(SearchWordActivity.this, "必须填写搜索的产品名", Toast.LENGTH_SHORT).show();
            	 } 
            	 else {
            		preference.setSearchWord(cKey); 
                 	Intent it = new Intent();
					it.setClass(SearchWordActivity.this, SearchWordResultActivity.class);
					it.putExtra("ckey", cKey);
			        SearchWordActivity.this.startActivity(it);
			        // Finishing here means Back from the results does not return to this screen;
			        // the results screen reopens it on demand.
			        SearchWordActivity.this.finish();
            	 }
            }}); 
		clearBtn.setOnClickListener(new View.OnClickListener() { 
             @Override
             public void onClick(View v) {
            	// initHistoryWord never hides these views on an empty history, so they are hidden
            	// here explicitly.
            	preference.setSearchWord("");
            	initHistoryWord();
            	clearBtn.setVisibility(Button.GONE);
            	hiTitle.setVisibility(TextView.GONE);
            }}); 
	}
	
	private void initHistoryWord(){
    	wordList = new ArrayList<String>(); 
    	String wordHistory = preference.getSearchWord();   
    	if(!wordHistory.equals("")){
    		clearBtn.setVisibility(Button.VISIBLE);
    		hiTitle.setVisibility(TextView.VISIBLE);
    		// For example, "shoes,bag,hat" gives three entries. An empty history skips this branch
    		// entirely, leaving an empty list.
    		String wordArray[] = wordHistory.split(",");
            for(int i=0 ;i<wordArray.length;i++)
        	{   
            	wordList.add(wordArray[i]);  
        	}      
    	}
		SearchWordAdapter adapter = new SearchWordAdapter(this,wordList);  
        lv.setAdapter(adapter);
        ViewGroup.LayoutParams  params = lv.getLayoutParams(); 
	    // The height is in pixels, 100 per word: three words give 300; an empty list gives 0.
	    params.height = wordList.size()*100; 
	    lv.setLayoutParams(params);
    }
}
