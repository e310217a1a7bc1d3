/*
 * Binds a list of ProductList records to inflated list_item rows and reuses row views through a
 * ViewHolder kept in each row's tag. getView fills in the name, the prices, the free-shipping
 * label and the sales label. It loads the picture asynchronously with Universal Image Loader. It
 * then wires a click on the row's table to open ContentActivity with that product's details. The
 * adapter works on the caller's list itself, so addItem appends to that same list. An optional
 * back-to-top button, set through setGoBtn, is shown or hidden as rows are drawn.
 */
package com.garvoza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhe.entities.ProductList;

import java.util.List;

public class ProductGridviewAdapter extends BaseAdapter {
	    private int pcount = 0;
	    /**
	     * Optional back-to-top button; while it is null, getView leaves visibility handling out.
	     */
	    private ImageButton goTop = null;
	    private int minPosition = 0;
	    /**
	     * The caller's list, used as is: a position is a direct index into it, and getItemId
	     * returns that same index.
	     */
	    List<ProductList> ProductArray;
	    private LayoutInflater mInflater;
	    public ProductGridviewAdapter(Context applicationContext,List<ProductList> _ProductArray) {
	    	ProductArray = _ProductArray;
	    	context = applicationContext;
	        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public int getCount() {
	    	 return ProductArray.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return ProductArray.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	
	        // Visibility follows the row being drawn, not the true scroll offset. Drawing position
	        // 6 shows the button, and drawing position 5 or lower, as when scrolling back up,
	        // hides it.
	        if(goTop!=null){
	        	if(position>5){
	        		goTop.setVisibility(View.VISIBLE);
	        	}else{
	        		goTop.setVisibility(View.GONE);
	        	}
	        }
	    	ViewHolder holder;
	        // A recycled view without a tag is inflated afresh, so the tag cast in the else branch
	        // only runs on views this method has tagged.
	        if (convertView == null||convertView.getTag()==null) {
	            holder=new ViewHolder();
	            convertView = mInflater.inflate(R.layout.list_item, null);
	            holder.ProducName = (TextView) convertView.findViewById(R.id.ProducName);
	            holder.price = (TextView) convertView.findViewById(R.id.price);
	            holder.imageView = (ImageView) convertView.findViewById(R.id.ProducImgUrl);
	            holder.TmImageView = (ImageView) convertView.findViewById(R.id.ProdFromImg);
	            holder.priceDistcount = (TextView) convertView.findViewById(R.id.priceDistcount);
	            holder.priceOld = (TextView) convertView.findViewById(R.id.priceOld);
	            holder.isBaoYou = (TextView) convertView.findViewById(R.id.isBaoYou);
	            holder.SaleTotal = (TextView) convertView.findViewById(R.id.saleTotal);
	            convertView.setTag(holder);
	        }
	        else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	            // The source badge shows only when PFrom equals 1. Both branches set visibility
	            // because a recycled row keeps the previous item's state.
	            if (ProductArray.get(position).PFrom!=1)
	            {
	            	holder.TmImageView.setVisibility(View.GONE);
	            }else
	            {
	            	holder.TmImageView.setVisibility(View.VISIBLE);
	            }
	            holder.ProducName.setText(ProductArray.get(position).Name);
	            holder.price.setText(GetMoney(ProductArray.get(position).NewPrice));
	            ImageLoader.getInstance().displayImage(ProductArray.get(position).ProductImg, holder.imageView, options);
	            holder.priceDistcount.setText(GetMoney(ProductArray.get(position).Discount));
	            holder.priceOld.setText("￥"+GetMoney(ProductArray.get(position).OldPrice));
	            // OR-ing in the strike-through flag changes nothing if it is already set, so
	            // repeating it on a recycled row is harmless.
	            holder.priceOld.getPaint().setFlags(holder.priceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	            holder.isBaoYou.setText(ProductArray.get(position).IsBaoYou == 1 ? "包邮" : "");
	            // The sales label shows only for a positive count, e.g. SaleTotal 12 gives
	            // "已售12件"; zero or less hides the label.
	            if(ProductArray.get(position).SaleTotal > 0)
	            {
	            	holder.SaleTotal.setText("已售"+ProductArray.get(position).SaleTotal +"件");
	            	holder.SaleTotal.setVisibility(View.VISIBLE);
	            }else
	            {
	            	holder.SaleTotal.setVisibility(View.GONE);
	            }
	            
	            final String Producturl = ProductArray.get(position).SpreadUrl;
	            final String Productname = ProductArray.get(position).Name;
	            final String imgUrl = ProductArray.get(position).ProductImgWX;
	            final String webId = "go.aspx?id="+ProductArray.get(position).Id;
		        
	            // Promoted items pass on the formatted price already shown in the row; all other
	            // items pass "0".
	            final String s = ProductArray.get(position).IsPromotion > 0? holder .price.getText().toString():"0";
	            
	            TableLayout itemtable = (TableLayout) convertView.findViewById(R.id.itemtable);
	            
	            // A new listener replaces the old one on every bind, so a recycled row opens the
	            // product now at this position, not the one it showed before.
	            itemtable.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						 
				    	intent.putExtra("Productname", Productname);
				    	intent.putExtra("producturl", Producturl);
				    	intent.putExtra("showprice", s);
				    	intent.putExtra("webid", webId);
				    	intent.putExtra("imgurl", imgUrl);
				    	intent.setClass(context, ContentActivity.class);
				    	// NEW_TASK is needed because the stored context starts the activity and
				    	// may not be an Activity, for example an application context.
				    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	context.startActivity(intent);
					}
	            	
				});
	            
	          
	        return convertView;
	    }
	    
	    class ViewHolder {
		      TextView ProducName;
		      TextView price;
		      TextView priceDistcount;
		      TextView priceOld;
		      TextView isBaoYou;
		      ImageView imageView;
		      ImageView TmImageView;
		      TextView SaleTotal;
	    }
	    
	    /**
	     * Appends to the shared list without notifying observers, so callers must call
	     * notifyDataSetChanged afterwards.
	     */
	    public void addItem(ProductList item){
	    	ProductArray.add(item);
	    }
	    /**说明：保留一位小数，去掉“.0”
		 * @return
		 */
		public String GetMoney(Double price){
			// Rounds to one decimal with round(price*10)/10 and then drops ".0". For example,
			// 12.34 becomes 123, then "12.3". 12.96 becomes 130, then "13.0", then "13". A null
			// price fails on unboxing, and the catch returns "".
			String s = "";
			try{
				s = String.valueOf(((double)Math.round(price*10))/10);
				if(s.indexOf(".0")>0)
				{
					s=s.replace(".0", "");
				}
				
			}catch(Exception e){
				s = "";
			}
			return s;
		}
	    /**
	     * Used both to get the inflater in the constructor and to start ContentActivity from row
	     * clicks.
	     */
	    private Context context;

		/**
		 * Stores the button that getView shows or hides; it can be called at any time and takes
		 * effect on the next row drawn.
		 */
		public void setGoBtn(ImageButton gotop){
	    	goTop = gotop;
	    }

		/**
		 * Shows one placeholder drawable while loading, for an empty URI and on failure, caches in
		 * memory and on disk, and decodes in RGB_565 to use half the memory per pixel of
		 * ARGB_8888.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.jky_jzsbd)
				.showImageForEmptyUri(R.drawable.jky_jzsbd)
				.showImageOnFail(R.drawable.jky_jzsbd)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

}
