/*
 * Binds product entries to the grid cells of the product grid: a name, a formatted price, a
 * discount, a struck-through old price, a free-shipping label and a remote image. The image is
 * scaled to half the screen width by its aspect ratio. Cells are recycled through a ViewHolder
 * stored in each view's tag. Tapping a cell opens ContentActivity with that product's name, URLs,
 * id and display price. The product list is used directly and grows through addItem during paging.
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
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhe.entities.ProductList;

import java.util.List;

public class NewWorthGridViewAdapter extends BaseAdapter  {
	List<ProductList> ProductArray;
	private Context context; 
	private LayoutInflater mInflater;
	private int mobileWidth;
	/**
	 * Image width for the current cell, recomputed on each getView call.
	 */
	private int pcount=0;
	private int maxW; 
	private ViewGroup.LayoutParams para; 
	// 图片缓存框架
	private DisplayImageOptions options;
	public NewWorthGridViewAdapter(Context context,List<ProductList>ProductArray,int mWidth) {
		mobileWidth=mWidth;
		// The same placeholder drawable stands in while loading, for an empty URI and on failure.
		// The images are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.jky_jzsbdv)
		.showImageForEmptyUri(R.drawable.jky_jzsbdv)
		.showImageOnFail(R.drawable.jky_jzsbdv)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		this.ProductArray=ProductArray;
		this.context = context;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}



	@Override
	public int getCount() {
		return  this.ProductArray.size() ;
	}

	@Override
	public Object getItem(int position) {
		return this.ProductArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view without a holder tag is inflated again rather than reused.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.worth_item, null);
			holder.ProducName = (TextView) convertView.findViewById(R.id.ProducName);
			holder.price = (TextView) convertView
					.findViewById(R.id.price);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ProducImgUrl);
			holder.priceDistcount = (TextView) convertView
					.findViewById(R.id.priceDistcount);
			holder.priceOld = (TextView) convertView
					.findViewById(R.id.priceOld);
			// The strike-through flag is set only when a cell is created, and it stays on the
			// recycled view's paint.
			holder.priceOld.getPaint().setFlags(holder.priceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.isBaoYou =(TextView) convertView
			.findViewById(R.id.isBaoYou);
			convertView.setTag(holder);
		}
		holder.ProducName.setText(ProductArray.get(position).Name);
		holder.price.setText(GetMoney(ProductArray.get(position).NewPrice));
		ImageLoader.getInstance().displayImage(ProductArray.get(position).ProductImg, holder.imageView,options);
		holder.priceDistcount.setText(GetMoney(ProductArray.get(position).Discount));
		holder.priceOld.setText("￥"+GetMoney(ProductArray.get(position).OldPrice));
		holder.isBaoYou.setText(ProductArray.get(position).IsBaoYou==1?"包邮":"");

		final String Producturl=ProductArray.get(position).SpreadUrl;
		final String Productname = ProductArray.get(position).Name;
		final String imgUrl = ProductArray.get(position).ProductImgWX;
		final String webId = "goz.aspx?id="+ProductArray.get(position).Id;
		// 按图片宽高比缩放到半屏宽度，最后一项多留10像素
		if(ProductArray.get(position).picWidth>0 && ProductArray.get(position).picHeight>0){
			// Half the screen minus 20. For example, with a width of 720, maxW is 340, and a
			// 400x600 picture gets a height of 340*600/400 = 510, or 520 for the last item.
			maxW = mobileWidth/2 - 20; 
			para = holder.imageView.getLayoutParams();
			if(position == ProductArray.size()-1){
				para.height = (maxW*ProductArray.get(position).picHeight/ProductArray.get(position).picWidth) + 10;
			}else{
				para.height = maxW*ProductArray.get(position).picHeight/ProductArray.get(position).picWidth;
			}
			
			para.width = maxW;			
			holder.imageView.setLayoutParams(para);
		}
		String ShowPrice="0";
		// The value sent as "showprice" is "0" unless the product is on promotion. In that case it
		// is the formatted new price already shown in the cell.
		if((ProductArray.get(position).IsPromotion)>0){
			ShowPrice=holder.price.getText().toString();
		}
		//点击打开商品详情页
		 TableLayout itemtable=(TableLayout)convertView.findViewById(R.id.itemtable);
		 final String s=ShowPrice;
		 // Set again on every bind, because recycled views must capture the current position's
		 // product rather than an earlier one.
		 itemtable.setOnClickListener(new View.OnClickListener(){
			   
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("Productname", Productname);
				intent.putExtra("producturl", Producturl);
				intent.putExtra("showprice", s);
				intent.putExtra("webid",webId);
				intent.putExtra("imgurl",imgUrl);
				intent.setClass(context, ContentActivity.class);
				// Needed to start an activity from a non-activity context such as the application
				// context the fragment passes in.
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
		ImageView imageView;
		TextView priceOld;
		TextView isBaoYou;

	}
	
	/**
	 * 加载更多方法
	 * @param item 加载更多的数据
	 * */
	public  void addItem(final ProductList item) {
	  // Appends to the list passed in the constructor. The caller must call notifyDataSetChanged
	  // afterwards, as loadMoreData does.
	  ProductArray.add(item);
	}

	/**
	 * 获取价格
	 * @param val 要转换的价格
	 * @return String 价格 0.0格式
	 * */
	public String GetMoney(Double val) {
		String money = "";
		try {
			// Rounds to one decimal place. 12.34 becomes 123.4, which rounds to 123 and gives
			// "12.3". 12.0 gives "12.0", and the ".0" is then removed to give "12". A null value
			// throws, and an empty string is returned.
			money = String.valueOf(Math.round(val * 10) / 10.0);
			if (money.indexOf(".0") > 0)
				money = money.replace(".0", "");
		} catch (Exception se) {
		}
		return money;
	}

}
