/*
 * Fills each sale_item row with a brand's logo, name, starting discount and time left, plus three
 * product pictures with prices and discounts. Tapping the row opens brandProduct with the brand's
 * details. Picture paths from ProductBrand are appended to imgWeb and loaded through the shared
 * Universal Image Loader instance. One set of options shows jky_bg while loading, for an empty
 * address and on failure, and caches in memory and on disk. Rows are reused through a ViewHolder
 * stored as the view's tag, and picture sizes are set only when a row is first inflated.
 */
package com.garvoza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhe.comp.DateUtil;
import com.zhe.entities.ProductBrand;
import com.zhe.entities.ProductBrandProductInfo;

import java.util.Date;
import java.util.List;

public class BrandGridviewAdapter extends BaseAdapter {
	
	private List<ProductBrand> contArray;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Prefix put before every image path, both for loading pictures and for the address passed to
	 * brandProduct.
	 */
	private String imgWeb = "http://img.example";
	private ViewGroup.LayoutParams para;
	private ViewGroup.LayoutParams para1;
	private ViewGroup.LayoutParams para2;  
	// 图片缓存
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.jky_bg) // 设置图片下载期间显示的图片
	.showImageForEmptyUri(R.drawable.jky_bg) // 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.jky_bg) // 设置图片加载或解码过程中发生错误显示的图片
	.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
	.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
	.imageScaleType(ImageScaleType.NONE)
	.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
	.build();
	private int mobileWidth;
    
	/**
	 * The list is stored as given, and addItem appends to that same list.
	 */
	public BrandGridviewAdapter(Context context, List<ProductBrand> contArray , int mWidth){
			this.contArray = contArray; 
			this.context = context;
			this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mobileWidth = mWidth;
	}
	
	@Override
	public int getCount() {
		return contArray.size();
	}

	@Override
	public Object getItem(int position) {
		return contArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public void addItem(ProductBrand item) {
        contArray.add(item);
     }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A view without a tag is treated as new and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();	
			convertView = mInflater.inflate(R.layout.sale_item, null);
			holder.BrandZhe = (TextView) convertView.findViewById(R.id.priceDistcount);
			holder.BrandName = (TextView) convertView.findViewById(R.id.brand_name);
			holder.BrandLogo = (ImageView) convertView.findViewById(R.id.brand_logo);
			holder.Img1 = (ImageView) convertView.findViewById(R.id.brand_pic_1);
			holder.Img2 = (ImageView) convertView.findViewById(R.id.brand_pic_2);
			holder.Img3 = (ImageView) convertView.findViewById(R.id.brand_pic_3);
			holder.Price1 = (TextView) convertView.findViewById(R.id.productPrice1);
			holder.Price2 = (TextView) convertView.findViewById(R.id.productPrice2);
			holder.Price3 = (TextView) convertView.findViewById(R.id.productPrice3);
			holder.zhe1 = (TextView) convertView.findViewById(R.id.productZhe1);
			holder.zhe2 = (TextView) convertView.findViewById(R.id.productZhe2);
			holder.zhe3 = (TextView) convertView.findViewById(R.id.productZhe3);
			holder.BrandTime = (TextView) convertView.findViewById(R.id.salt_time);
			
			
			// With a screen width of 720, the first picture is 480 wide and 490 high, and the
			// second and third are 240 by 240.
			int img1W = mobileWidth*2/3;
			int img2W = img1W/2;
			// 第一个
			para = holder.Img1.getLayoutParams();
			para.height = img1W+10;
			para.width = img1W;
			holder.Img1.setLayoutParams(para);
			//第二个
			para1 = holder.Img2.getLayoutParams();
			para1.height = img2W;
			para1.width = img2W;
			holder.Img2.setLayoutParams(para1);
			//第三个
			para2 = holder.Img3.getLayoutParams();
			para2.height = img2W;
			para2.width = img2W;
			holder.Img3.setLayoutParams(para2);
						    
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//品牌的logo
		ImageLoader.getInstance().displayImage(imgWeb + contArray.get(position).ImgUrlSml, holder.BrandLogo,options);  
		//处理图片
		List<ProductBrandProductInfo> pInfoList = contArray.get(position).ProductInfo ;
		// A non-null product list must hold at least three entries, since indexes 0 to 2 are read
		// with no size check.
		if(pInfoList != null){
			          holder.Price1.setText("￥" + GetMoney(pInfoList.get(0).NewPrice));
			          holder.Price2.setText("￥" + GetMoney(pInfoList.get(1).NewPrice));
			          holder.Price3.setText("￥" + GetMoney(pInfoList.get(2).NewPrice));
			          holder.zhe1.setText(GetMoney(pInfoList.get(0).disCount)+ "折");
			          holder.zhe2.setText(GetMoney(pInfoList.get(1).disCount)+ "折");
			          holder.zhe3.setText(GetMoney(pInfoList.get(2).disCount)+ "折");
					  ImageLoader.getInstance().displayImage(imgWeb + pInfoList.get(0).ProductImg, holder.Img1,options);  
					  ImageLoader.getInstance().displayImage(imgWeb + pInfoList.get(1).ProductImg, holder.Img2,options);  
					  ImageLoader.getInstance().displayImage(imgWeb + pInfoList.get(2).ProductImg, holder.Img3,options);  
		}else{
			// A reused row must not keep the prices and pictures of the brand it showed before.
			holder.Price1.setText("");
			holder.Price2.setText("");
			holder.Price3.setText("");
			holder.zhe1.setText("");
			holder.zhe2.setText("");
			holder.zhe3.setText("");
			// Given a null address, the loader shows the empty-address image jky_bg set in
			// options.
			ImageLoader.getInstance().displayImage(null, holder.Img1,options);
			ImageLoader.getInstance().displayImage(null, holder.Img2,options);
			ImageLoader.getInstance().displayImage(null, holder.Img3,options);
		}
		
		holder.BrandName.setText(contArray.get(position).Name);
		holder.BrandTime.setText("剩"+GetLimitDate(contArray.get(position).EndDateStr));
		holder.BrandZhe.setText(GetMoney(contArray.get(position).DisCount) + "折起");
		final int BrandId = contArray.get(position).brandId;
		final String cTitle = contArray.get(position).Name;
		final String cUrl = imgWeb + contArray.get(position).ImgUrlSml;
		// Read back from the view after it was set, so the tap passes on exactly the text shown.
		final String disc = holder.BrandZhe.getText().toString();
		
		// A new listener is set on every bind and replaces the old one, so a reused row opens the
		// brand it now shows.
		LinearLayout itemtable =(LinearLayout) convertView.findViewById(R.id.brandTab);
		itemtable.setOnClickListener(new LinearLayout.OnClickListener() {
		        public void onClick(View v) {
		        	Intent intent = new Intent();
		            intent.putExtra("brandid", BrandId);//品牌的id
		            intent.putExtra("ctitle", cTitle);//品牌标题
		            intent.putExtra("curl", cUrl);//品牌图片
		            intent.putExtra("disc", disc);//折扣
		    	    intent.setClass(context ,brandProduct.class);
		    	    // NEW_TASK is needed because the context can be an application context, as
		    	    // BrandFragment passes.
		    	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	    context.startActivity(intent);
		       }
		});
		return convertView;
	}
	         
	final class ViewHolder {
		ImageView Img1;
		ImageView Img2;
		ImageView Img3;
		TextView  Price1;
		TextView  Price2;
		TextView  Price3;
		TextView  BrandTime;
		TextView  zhe1;
		TextView  zhe2;
		TextView  zhe3;
		ImageView BrandLogo;
		TextView  BrandName;
		TextView  BrandZhe;
	}
	
	//取金额
	public String GetMoney(Double price){
		String s = "";
		try{
			s = String.valueOf(Math.round(price*10)/10.0);
			if(s.indexOf(".0") > 0)
				s = s.replace(".0", "");
		}catch(Exception e){
			s = "";
		}
		return s;
	}
	
	//获取剩余时间
	public String GetLimitDate(String dateStr){
		String   returnstr = "";
		long  liveDates = DateUtil.GetDay(DateUtil.GetParseDateTime(dateStr), new Date());
		if(liveDates <= 0){
			liveDates = DateUtil.GetHour(DateUtil.GetParseDateTime(dateStr), new Date());
			if(liveDates <= 0){
				liveDates = 1;
			}
			returnstr = liveDates+"小时";
		}else{
			returnstr = liveDates+"天";
		}
		return returnstr; 
	}


	
}
