/*
 * Lists one promotion's products in a pull-to-refresh ListView, with an optional banner header.
 * Page one comes from MApplication.productClassFirstList under the key "20"+actId when cached.
 * Otherwise ProductUtils.SearchProduct runs on a background thread, and a Handler passes the
 * result back to the main thread to build a new ProductGridviewAdapter. Pulling the header reloads
 * page one, and pulling the footer fetches the next page and appends it to the adapter. A failure
 * shows a tappable error layout that retries.
 */
package com.garvoza;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ce.comp.ShowDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhe.comp.Common;
import com.zhe.comp.DateUtil;
import com.zhe.comp.ProductUtils;
import com.zhe.entities.ProductList;

import java.util.Date;
import java.util.List;

public class PromotionFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
		{
	
	/**
	 * Replaced on every initializeJSONArray call, and the worker reads the field only when it
	 * sends, so the result goes to the newest handler.
	 */
	private Handler handler = null;
	int catid = 0;
	int classid = 0;
	int priceType = 1;
	String productname = "";
	/**
	 * Stays 1 for every load made here, so initializeAdapter always caches the list;
	 * loadMoreAdapter works out its own page number.
	 */
	int currePageNum = 1;
	/**
	 * A result shorter than this marks the last page.
	 */
	int pagesize = 40;

	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	
	int bigClass = 0;
	int smlClass = 0;
	int channel = 0;
	int actId = 0;
	
	
	String sortRank = "1";
	String searchKey;
	String dayNews;
	String sorts;
	
	String classRank = "0";
	int lPrice = 0;
	int hPrice = 0;
	int tbClass = 0;
	
	RelativeLayout rl;
	RelativeLayout nocontent_layout;
	View gridView_layout;
	View mView;
	String imgUrl;
	
	private Dialog dlog;
	ListView myGridView;
	List<ProductList> productL;
	PullToRefreshView mPullToRefreshView;
	private ProductGridviewAdapter adapter;
	private boolean haveError = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Filters are reset each time the view is built, so every SearchProduct call here is
		// driven only by actId and the page number.
		channel = 0;
		bigClass = 0;
		smlClass = 0;
		searchKey = "";
		dayNews = "";
		sorts = "";
		lPrice = 0;
		hPrice = 0;
		tbClass = 0;
		sortRank = "1";
		
		actId = getArguments().getInt("actid");
		imgUrl = getArguments().getString("curl");
		// Cache key; for example, actId 7 gives "207".
		classRank = "20"+actId;
		initNeedUtil();
		gridView_layout = inflater.inflate(R.layout.product_gridview, container,
				false);
		gridView_layout.setEnabled(false);
		mView = inflater.inflate(R.layout.list_item, container, false);
		mPullToRefreshView = (PullToRefreshView) gridView_layout.findViewById(R.id.main_pull_refresh_view);
		myGridView = (ListView) gridView_layout.findViewById(R.id.GV_DataBind);
		// The banner header is added only for a non-empty URL. It is added before any setAdapter
		// call, because older ListView versions reject headers added after an adapter is set.
		if(!imgUrl.equals("")){
			View headerView = inflater.inflate(R.layout.promotion_top, null);
			ImageView headImage = (ImageView)headerView.findViewById(R.id.topBanner);
			ImageLoader.getInstance().displayImage(imgUrl,headImage, options);
			myGridView.addHeaderView(headerView);
		}
		rl = (RelativeLayout) gridView_layout.findViewById(R.id.error);
		// Tapping the error layout hides it and reloads page one with the loading dialog.
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				haveError = false;
				rl.setVisibility(View.GONE);
				dlog.show();
				initializeJSONArray(false);
				
			}
		});
		
		nocontent_layout = (RelativeLayout) gridView_layout.findViewById(R.id.no_content_layout);
		
		// The dialog must exist before the loading calls below, which show and dismiss it.
		dlog = ShowDialog.createLoadingDialog(getActivity(), "");
		// A cached, non-empty page one is shown at once. It is then reloaded in the background
		// without the dialog if DateUtil.GetMinite of now against MApplication.preOnPauseDate
		// exceeds 30.
		if(MApplication.productClassFirstList.get(classRank) != null && !MApplication.productClassFirstList.get(classRank).isEmpty()){
			productL = MApplication.productClassFirstList.get(classRank);
			if(productL.size()>0){
				initializeAdapter();
				if (DateUtil.GetMinite(new Date(), MApplication.preOnPauseDate) > 30) {
					currePageNum = 1;
					initializeJSONArray(true);
				}
				
			}else{
				initializeJSONArray(false);
			}
		}else{
			initializeJSONArray(false);
		}
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return gridView_layout;
	}
	
	public boolean isError()
	{
		return haveError;
	}
	

	/**
	 * isHeader is true for a pull refresh, which skips the dialog. The worker overwrites productL
	 * and sets it to null on failure, so initializeAdapter throws and its catch shows the error
	 * layout.
	 */
	private void initializeJSONArray(boolean isHeader) {
		try {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						
						ProductUtils pu = new ProductUtils();
						productL = pu.SearchProduct(currePageNum, bigClass,
								smlClass, sorts, channel, searchKey, dayNews,
								lPrice, hPrice,tbClass,actId,0,"");
						
						handler.sendMessage(handler
								.obtainMessage(0));
					} catch (Exception e) {
						e.printStackTrace();
						productL = null;
						handler.sendMessage(handler.obtainMessage(0));
					}
				}
			};
			if(!isHeader){
				dlog.show();
			}
			// Assigned before the thread starts, so the worker never finds the field unset.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						initializeAdapter();
					}
				}
			};
			new Thread(runnable).start();
		} catch (Exception e1) {
		}
	}

	/**
	 * The page number comes from the adapter's current item count via Common.GetPageCount plus
	 * one. The result travels in msg.obj, which is null if the search threw, and loadMoreData's
	 * catch then ends the footer refresh.
	 */
	private void loadMoreAdapter() {

		try {
			// Its own handler, so a refresh that is still loading keeps the shared one.
			final Handler moreHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					if (msg.what == 0) {
						
						loadMoreData((List<ProductList>) msg.obj);
						mPullToRefreshView.onFooterRefreshComplete();
					}
					
				}
			};
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// 在这里执行长时间操作，结果通过handler.sendMessage()传递
					
					try {
						int count = adapter.getCount();
						// This local variable shadows the field, so loading more never changes the
						// page-one counter.
						int currePageNum = Common.GetPageCount(count, pagesize) + 1;
						
						
						ProductUtils pu = new ProductUtils();
						List<ProductList> productL = pu.SearchProduct(currePageNum, bigClass,
								smlClass, sorts, channel, searchKey, dayNews,
								lPrice, hPrice,tbClass,actId,0,"");
						
						moreHandler.sendMessage(moreHandler.obtainMessage(0, productL));
					} catch (Exception e) {
						e.printStackTrace();
						moreHandler.sendMessage(moreHandler.obtainMessage(0));
					}

				}
			};
			new Thread(runnable).start();

		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}


	/**
	 * Runs on the main thread from the handler. It clears the error flag, then either shows the
	 * new list or the no-content layout, and always ends the header refresh.
	 */
	private void initializeAdapter() {

		try {
			haveError = false;
			if (!productL.isEmpty()) {
				// For example, 25 items against a page size of 40 marks the last page, so later
				// footer pulls stop fetching.
				mPullToRefreshView.isLastData = productL.size() < pagesize;
				if(currePageNum==1)
				{
					// The same list object is cached and given to the adapter, so items that
					// loadMoreData appends later also land in the cached list.
					MApplication.productClassFirstList.put(classRank, productL);
				}
				adapter = new ProductGridviewAdapter(getActivity().getApplicationContext(),productL);
				
				myGridView.setAdapter(adapter);
				myGridView.setVisibility(View.VISIBLE);
			}else{
				nocontent_layout.setVisibility(View.VISIBLE);
			}
			
			dlog.dismiss();
			mPullToRefreshView.onHeaderRefreshComplete();
		} catch (Exception e) {
			haveError = true;
			rl.setVisibility(View.VISIBLE);
			myGridView.setVisibility(View.GONE);
			dlog.dismiss();
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}

	private void loadMoreData(List<ProductList> objs) {
		try {
			// A null list throws here and goes to the catch.
			mPullToRefreshView.isLastData = objs.size()<pagesize;
			for (ProductList item : objs) {
				adapter.addItem(item);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

//FOOTER加载事件
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Fetches the next page only while the last page has not been reached; otherwise it just
		// closes the footer.
		if(!mPullToRefreshView.isLastData){
			loadMoreAdapter();
		}else{
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	//header刷新事件
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// Reset to 1 so that initializeAdapter caches the reloaded list as page one.
		currePageNum = 1;
		initializeJSONArray(true);
		
	}
	/************* 初始化异步加载对象 ***************/
	private DisplayImageOptions options;

	/**
	 * Banner options cache in memory and on disk and decode in RGB_565, but unlike the adapter's
	 * options they set no placeholder drawables.
	 */
	private void initNeedUtil() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/********* END 初始化异步加载对象 ***************/
	

}
