/*
 * Binds a list of category maps, each holding an "Id" and a "Name", to rows of category_item and
 * highlights the row whose id matches the selected id. The caller sets the selected id as text
 * with setSelectItem. getView compares it with each row's id through ValueUtil.TryInt, where text
 * that does not parse counts as 0. It then picks one of four backgrounds from two tests: whether
 * the row is selected, and whether its id is below 4.
 */
package com.ce.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ce.comp.ValueUtil;
import com.garvoza.R;

import java.util.HashMap;
import java.util.List;

public class ClassLayoutAdapter extends BaseAdapter {
	
	private Context mcontext;
	private List<HashMap<String,Object>> list;
	HashMap<String, Boolean> states = new HashMap<String , Boolean>();
	/**
	 * Selected id as text. It starts at "0", so a row whose id is 0, or does not parse, shows as
	 * selected until this is changed.
	 */
	private String selectItem = "0"; 

 
	public ClassLayoutAdapter(Context ocontext, List<HashMap<String,Object>> oList) {
		this.mcontext = ocontext;
		this.list = oList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
	
	/**
	 * Only stores the value. Rows already on screen keep their old backgrounds until the list asks
	 * for their views again.
	 */
	public void setSelectItem(String selectItem) {
	   this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(mcontext).inflate(R.layout.category_item, null);
		ViewHolder holder = new ViewHolder();
		holder.textId = (TextView) view.findViewById(R.id.categorytextViewId);
		holder.Nameimag = (ImageView) view.findViewById(R.id.categoryNameimg);
		holder.Name = (TextView) view.findViewById(R.id.categoryName);
		holder.layout = (TableLayout) view.findViewById(R.id.list_item_tl);
		view.setTag(holder);
		
		HashMap<String,Object> temp_map = (HashMap<String,Object>)getItem(position);
		// Both keys must map to non-null values, or toString throws.
		String  tempcategoryId  = temp_map.get("Id").toString();
		String  tempcategoryName = temp_map.get("Name").toString();
		holder.textId.setText(tempcategoryId);
		holder.Nameimag.setImageResource(-10000);
		holder.Name.setText(tempcategoryName);
		
		if(ValueUtil.TryInt(tempcategoryId,0) < 4)
		{
			holder.layout.setBackgroundResource(R.drawable.category_item0);
		}
		
		// Each branch first sets the general background, then replaces it when the id is below 4.
		// For example, selectItem "3" with Id "3" gives cate_item0_bgfoc, while Id "7" when not
		// selected gives category_item.
		if(ValueUtil.TryInt(selectItem,0) ==ValueUtil.TryInt(tempcategoryId,0))
		{
			// /背景
			holder.layout.setBackgroundResource(R.drawable.cate_item_bgfoc);
			if(ValueUtil.TryInt(tempcategoryId,0) < 4)
			{
				holder.layout.setBackgroundResource(R.drawable.cate_item0_bgfoc);
			}
		}
		else
		{
			// /背景
			holder.layout.setBackgroundResource(R.drawable.category_item);
			if(ValueUtil.TryInt(tempcategoryId,0) < 4)
			{
				holder.layout.setBackgroundResource(R.drawable.category_item0);
			}
		}

		return view;
	}


	public final class ViewHolder {
		public TextView textId;
		public ImageView Nameimag;
		public TextView Name;
		public TableLayout layout;
	}
}
