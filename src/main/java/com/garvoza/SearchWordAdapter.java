/*
 * Adapts a list of history words to rows of the word_item layout. Each row shows one word, and
 * tapping a row starts SearchWordResultActivity with that word as "ckey". The Context passed in
 * provides both the inflater and the startActivity call.
 */
package com.garvoza;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.List;

public class SearchWordAdapter extends BaseAdapter{
	  /**
	   * The caller's list object itself, not a copy, so addItem also changes the list the caller
	   * holds.
	   */
	  List<String> wordArray;  
	  private LayoutInflater mInflater; 	 
	  private Context context; 

	  private int  pcount = 0;
		
	  public SearchWordAdapter(Context context,List<String> words) {  
		wordArray = words;
		this.context = context;
	    mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  } 

	  public int getCount() { 
	    return wordArray.size(); 
	  } 

	  public Object getItem(int position) {
	    return wordArray.get(position);
	  } 

	  public long getItemId(int position) { 
	    return position; 
	  } 

	  public View getView(int position, View convertView, ViewGroup parent) {
	 
	    ViewHolder holder;

	    if (convertView == null || convertView.getTag() == null) {  
	      holder = new ViewHolder(); 
	      convertView = mInflater.inflate(R.layout.word_item, null);
	      holder.wordView = (TextView) convertView.findViewById(R.id.wordText); 
	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    } 
	    holder.wordView.setText(wordArray.get(position)); 
	    // Final so the click listener can capture it; the listener is set again on every getView
	    // call, so a reused row opens the word at its current position.
	    final String cWord =  wordArray.get(position); 
	    TableLayout  itemtable = (TableLayout)  convertView.findViewById(R.id.itemtable);
		itemtable.setOnClickListener(new View.OnClickListener() { 
	              @Override
	              public void onClick(View v) {
	            	Intent it = new Intent();  
					it.setClass(context, SearchWordResultActivity.class); 
					it.putExtra("ckey", cWord);
			        // This flag lets startActivity work even when the stored context is not an
			        // Activity, which otherwise requires a new task.
			        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			        context.startActivity(it);
			        
	            }}); 
	    return convertView;
	  } 
 
	  class ViewHolder { 
		TextView wordView;
	  }
	  
	  /**
	   * Appends to the shared list; getCount reflects it on the next call.
	   */
	  public void addItem(String item) {
		  wordArray.add(item);
	  }
}
