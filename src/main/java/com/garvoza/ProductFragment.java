/*
 * Shows a pull-to-refresh list of products for a category, channel, search or the home index,
 * fetching pages on worker threads and posting results back to the UI thread through Handlers.
 * onCreateView reads the filter arguments, builds a cache key from category and sort, and either
 * shows a list already held in MApplication or starts a fetch with initializeJSONArray.
 * initializeAdapter turns a first page into a new adapter, updates the caches and shows the empty
 * or error panel. Footer pulls go through loadMoreAdapter and loadMoreData to append later pages.
 * On the index page, initHeader wires the header shortcuts and the slideshow touch region.
 */
package com.garvoza;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ce.comp.ShowDialog;
import com.zhe.comp.Common;
import com.zhe.comp.DateUtil;
import com.zhe.comp.MainPreferences;
import com.zhe.comp.MyListView;
import com.zhe.comp.ProductUtils;
import com.zhe.entities.ProductList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Listens for both pull directions itself; onCreateView registers it only after the first load has
 * been started.
 */
public class ProductFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	 
	View gridView_layout;
	View mView;
	/**
	 * Replaced on every initializeJSONArray call; the worker thread reads this field when it
	 * finishes, so it must be assigned before that thread starts.
	 */
	private Handler handler = null;
	PullToRefreshView mPullToRefreshView;
	MyListView myGridView;
	
	boolean isIndex = false;
	boolean isFirst = false;
	int catid = 0;
	int classid = 0;
	int priceType = 1;
	String productname = "";
	private ProductGridviewAdapter adapter;
	MainPreferences mPreferences;
	List<ProductList> productL;
	/**
	 * Page used for the shared fetch and for the first-page checks in initializeAdapter; only
	 * onCreateView's cache-age path and onHeaderRefresh set it, always to 1, while loadMoreAdapter
	 * works out its own page locally.
	 */
	int currePageNum = 1;
	/**
	 * A page shorter than this marks the end of the data, e.g. 25 items < 40 turns footer loading
	 * off.
	 */
	int pagesize = 40;
	int bigClass = 0;
	int smlClass = 0;
	int channel = 0; //频道
	int brandId = 0;
	String sortRank = "1";
	/**
	 * Cache key into MApplication.productClassFirstList; it stays "0" when none of the branches in
	 * onCreateView matches.
	 */
	String classRank = "0";
	/**
	 * Sent to SearchProduct only on first-page fetches; loadMoreAdapter passes an empty string
	 * instead.
	 */
	String preDate = "";
	int lPrice = 0;
	int hPrice = 0;
	int tbClass = 0;
	String dayNews;
	String searchKey;
	String sorts;
	private boolean haveError = false;
	private Dialog dlog;      
    RelativeLayout rl, nocontent_layout;
    private View headerView = null;
    public int totalNew = 0;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Looked up only on the index page; elsewhere it stays null and null is what the adapter
     * receives.
     */
    ImageButton gotop = null;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
		 
		 mPreferences = new MainPreferences();
		 mPreferences.initPrefences(getActivity());
		 
		 // getArguments() must be non-null here; absent int keys read as 0 and absent string keys
		 // as null.
		 channel = getArguments().getInt("channel");
		 bigClass =  getArguments().getInt("bigclass");
         smlClass =  getArguments().getInt("smlclass");
         searchKey = getArguments().getString("ckey");
		 isIndex = getArguments().getInt("index") == 1;
		 dayNews = getArguments().getString("daynews");
		 sorts = getArguments().getString("sorts");
		 isFirst = getArguments().getInt("isfirst") == 1;
		 brandId = getArguments().getInt("brandid");
		 lPrice = getArguments().getInt("lprice");
		 hPrice = getArguments().getInt("hprice");
		 tbClass = getArguments().getInt("tbclass");
		 
		 // Normalised so the later equals("") checks on searchKey need no null test.
		 if(searchKey == null)
			 searchKey = "";
		 // Maps the sorts argument to a rank from "1" to "5"; unknown or missing values fall back
		 // to "1".
		 if("sale2l".equals(sorts))
			 sortRank = "2";
		 else if("pl2h".equals(sorts))
			 sortRank = "3";
		 else if("ph2l".equals(sorts))
			 sortRank = "4";
		 else if("new".equals(sorts))
			 sortRank = "5";
		 else
			 sortRank = "1";
			 
		 
		 // int + String concatenates, so channel 3 with sorts "pl2h" gives "253", and smlClass 12
		 // with the default sort gives "121"; channel is tested before the class ids, which are
		 // tested before dayNews.
		 if(channel == 3){  
			 classRank = 25 + sortRank;
		 }
		 else if(channel == 4){ 
			 classRank = 26 + sortRank;
		 }
		 else if(smlClass > 0){
			 classRank = smlClass + sortRank;
		 }
		 else if(bigClass > 0){ 
			 classRank = bigClass + sortRank; 
		 }
		 else if(dayNews != null && dayNews.equals("1")){
			 classRank = 27 + sortRank;
		 }


		 // This layout is the fragment's root and is what onCreateView returns.
		 gridView_layout = inflater.inflate(R.layout.product_gridview, container,false);
		 gridView_layout.setEnabled(false);
		
		 mView = inflater.inflate(R.layout.list_item, container, false);
		 
		 mPullToRefreshView = (PullToRefreshView)gridView_layout.findViewById(R.id.main_pull_refresh_view);
		 myGridView = (MyListView)gridView_layout.findViewById(R.id.GV_DataBind);
		 
		 if(isIndex){
			 //返回顶部按钮
			gotop = (ImageButton)this.getActivity().findViewById(R.id.showtop);
			gotop.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					myGridView.setSelection(0);
				}
				
			});
			 
			 // Must be added to the list before initHeader, which looks up the shortcut views
			 // inside it.
			 headerView = inflater.inflate(R.layout.indextop, null);
			 alterShow = (TextView) this.getActivity().findViewById(R.id.alterTotalNew);
			 alterTotalNewPanel = (LinearLayout) this.getActivity().findViewById(R.id.alterTotalNewPanel); 
			 preDate = mPreferences.getPreDate();
			 myGridView.addHeaderView(headerView);
			 initHeader();
			 // Reuses the list that a previous initializeAdapter stored for the index page.
			 productL =	 MApplication.mainIndexData;
		 }
		 
		 rl = (RelativeLayout)gridView_layout.findViewById(R.id.error);
		 // Retry panel: clears the error flag and runs a full first-page fetch again with the
		 // loading dialog.
		 rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					haveError = false;
					rl.setVisibility(View.GONE);
					dlog.show();
					initializeJSONArray(false);
				}
			});
		 
		 nocontent_layout = (RelativeLayout)gridView_layout.findViewById(R.id.no_content_layout);
		 // Created before any fetch, because both initializeJSONArray and initializeAdapter use
		 // it.
		 dlog = ShowDialog.createLoadingDialog(this.getActivity(), "");
		 dlog.show();
		 if(isIndex){
			 // With index data already held, the cached list is shown first and a background
			 // refresh runs only when the isfirst argument was 1.
			 if(productL != null){  
				 initializeAdapter();
				 if(isFirst)
					 initializeJSONArray(true);
			 }
			 else
				 initializeJSONArray(false);
		 }else{
			 //有价格等搜索项为不缓存
			 if(lPrice > 0 || hPrice > 0 || tbClass > 0 || !searchKey.equals("")){
				 // Filtered results bypass the cache here, and initializeAdapter does not store
				 // them either.
				 initializeJSONArray(false);
			 }else{
				 if(classRank == "0"){
					 initializeJSONArray(false);
				 }else if(MApplication.productClassFirstList.get(classRank) == null || MApplication.productClassFirstList.get(classRank).isEmpty()){
					 initializeJSONArray(false);
				 }else{
					 productL = MApplication.productClassFirstList.get(classRank);
					 if(productL.size() > 0){
						 initializeAdapter();
						 // A cached first page older than the threshold from DateUtil.GetMinite is
						 // shown at once, then refreshed silently from page 1.
						 long readTime = DateUtil.GetMinite(new Date(), MApplication.preOnPauseDate);
						 if(readTime > 30){
							 currePageNum = 1;
							 initializeJSONArray(true);
						 }
					 }else{
						 initializeJSONArray(false);
					 }
				 } 
			 }
		 }
		 
		 mPullToRefreshView.setOnHeaderRefreshListener(this);
		 mPullToRefreshView.setOnFooterRefreshListener(this);
		 return gridView_layout; 
    }
	
	//更新显示
	LinearLayout alterTotalNewPanel;
	TextView alterShow;
	/**
	 * Run on creation and again on each header pull, which re-attaches all of the listeners below
	 * to the same header views.
	 */
	private void initHeader(){
		
		final Context context = this.getActivity();
		
		final View tochView = headerView.findViewById(R.id.slideshowView);
		// The slideshow area is passed to both the refresh view and the list as their touch
		// region.
		mPullToRefreshView.touchView(tochView);

		myGridView.touchView(tochView);
		myGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) { 
            	// Once the last visible row is past position 3 the slideshow is off screen, so the
            	// touch region is cleared; scrolling back restores it.
            	if(myGridView.getLastVisiblePosition() > 3){
            		mPullToRefreshView.touchView(null);
                	myGridView.touchView(null);
            	}else{
            		mPullToRefreshView.touchView(tochView);
                	myGridView.touchView(tochView);
            	} 
            }
        });

		
		// Promotion shortcuts open another activity with a fixed activity id and title; NEW_TASK
		// is added because the start goes through the captured Context.
		LinearLayout fq = (LinearLayout)headerView.findViewById(R.id.rlayout_lastday);
		fq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					Intent intent = new Intent(context, BrandActivity.class);
					intent.putExtra("actid", 97);
					intent.putExtra("ctitle", "最后疯抢");
					intent.putExtra("cUrl", "");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
			}
		});
		
		LinearLayout sj = (LinearLayout)headerView.findViewById(R.id.rlayout_shouji);
		sj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					Intent intent = new Intent(context, PromotionActivity.class);
					intent.putExtra("actid", 2);
					intent.putExtra("ctitle", "手机周边");
					intent.putExtra("cUrl", "");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
			}
		});
		
		
		LinearLayout meiri10 = (LinearLayout)headerView.findViewById(R.id.rlayout_dayten);
		meiri10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					Intent intent = new Intent(context, PromotionActivity.class);
					intent.putExtra("actid", 1);
					intent.putExtra("ctitle", "每日十件");
					intent.putExtra("cUrl", "");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
			}
		});
		
		// Category shortcuts start product_list with the same channel, bigclass and daynews keys
		// that onCreateView reads.
		RelativeLayout vz = (RelativeLayout)headerView.findViewById(R.id.rlayout_nvzhuang);
		vz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, product_list.class);
				 t.putExtra("channel", 0);
				 t.putExtra("bigclass", 1);
				 t.putExtra("ctitle", "女装" );
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		
		RelativeLayout nz = (RelativeLayout)headerView.findViewById(R.id.rlayout_nanzhuang);
		nz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, product_list.class);
				 t.putExtra("channel", 0);
				 t.putExtra("bigclass", 2);
				 t.putExtra("ctitle", "男装" );
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		
		RelativeLayout my = (RelativeLayout)headerView.findViewById(R.id.rlayout_muying);
		my.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, product_list.class);
				 t.putExtra("channel", 0);
				 t.putExtra("bigclass", 4);
				 t.putExtra("ctitle", "母婴" );
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		
		RelativeLayout xb = (RelativeLayout)headerView.findViewById(R.id.rlayout_xiebao);
		xb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, product_list.class);
				 t.putExtra("channel", 0);
				 t.putExtra("bigclass", 5);
				 t.putExtra("ctitle", "鞋包" );
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		
		RelativeLayout jj = (RelativeLayout)headerView.findViewById(R.id.rlayout_jujia);
		jj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, product_list.class);
				 t.putExtra("channel", 0);
				 t.putExtra("bigclass", 3);
				 t.putExtra("ctitle", "居家" );
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		
		
		RelativeLayout sm = (RelativeLayout)headerView.findViewById(R.id.rlayout_shuma);
		sm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, product_list.class);
				 t.putExtra("channel", 0);
				 t.putExtra("bigclass", 8);
				 t.putExtra("ctitle", "数码家电" );
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		
		RelativeLayout jiujiu = (RelativeLayout)headerView.findViewById(R.id.rlayout_baoyou);
		jiujiu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, product_list.class);
				 t.putExtra("channel", 3);
				 t.putExtra("bigclass", 0);
				 t.putExtra("ctitle", "9.9包邮" );
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		
		RelativeLayout fd = (RelativeLayout)headerView.findViewById(R.id.rlayout_fengding);
		fd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, product_list.class);
				 t.putExtra("channel", 4);
				 t.putExtra("bigclass", 0);
				 t.putExtra("ctitle", "20元封顶" );
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		
		RelativeLayout gd = (RelativeLayout)headerView.findViewById(R.id.rlayout_tao_more);
		gd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, SearchActivity.class);
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		
		
		RelativeLayout dn = (RelativeLayout)headerView.findViewById(R.id.rlayout_today_update);
		dn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent t = new Intent();
				 t.setClass(context, product_list.class);
				 t.putExtra("channel", 0);
				 t.putExtra("daynews", "1");
				 t.putExtra("ctitle", "今日更新" );
				 t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(t);
					
			}
		});
		// Sex value 1 shows vz and my, 2 shows nz and sm, and any other value shows vz and sm.
		int mPersion = MApplication.currentUserSex;
		if(mPersion == 1){
			my.setVisibility(View.VISIBLE);
			sm.setVisibility(View.GONE);
			vz.setVisibility(View.VISIBLE);
			nz.setVisibility(View.GONE);
		}
		else if(mPersion == 2){
			vz.setVisibility(View.GONE);
			nz.setVisibility(View.VISIBLE);
			my.setVisibility(View.GONE);
			sm.setVisibility(View.VISIBLE);
		}
		else{
			nz.setVisibility(View.GONE);
			my.setVisibility(View.GONE);
			sm.setVisibility(View.VISIBLE);
			vz.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * True after initializeAdapter has fallen into its catch and until the next successful pass or
	 * a retry tap.
	 */
	public boolean isError(){
		return haveError;
	}
	
    
	/**
	 * The fetch runs on a new thread and writes productL and totalNew, then message 0 makes the
	 * handler run initializeAdapter on the thread that created it. isHeader is true for silent
	 * refreshes, which skip the loading dialog.
	 */
	private void initializeJSONArray(boolean isHeader) {   
	     try { 
	    	 Runnable runnable = new Runnable() {
					@Override  
					public void run() {
						try { 
							if(isIndex){
								//取新品结束的时间
								preDate = mPreferences.getPreDate();
								// Uses the stored end time of the previous update, falling back to
								// DateUtil.GetPreDate() when none was saved.
								if(preDate.equals(""))
									preDate = DateUtil.GetPreDate();
							}
							 
							ProductUtils cUtil = new ProductUtils();  
							 productL = cUtil.SearchProduct(currePageNum, bigClass, smlClass, sorts, channel, searchKey, dayNews, lPrice, hPrice, tbClass,0, brandId, preDate);
							 totalNew = cUtil.totalNew;
							 handler.sendMessage(handler.obtainMessage(0));
						}catch(Exception e){  
							e.printStackTrace(); 
							// A null list makes initializeAdapter throw on isEmpty(), so a failed
							// fetch ends in its catch and shows the error panel.
							productL = null;
							handler.sendMessage(handler.obtainMessage(0));
						}
					}  
			 };
			 if(!isHeader)
				 dlog.show();
			 // Created on the calling thread before the worker starts, which is why handleMessage
			 // runs there.
			 handler = new Handler() {
					@Override
					public void handleMessage(Message m) {
						if (m.what == 0)
						{
							 initializeAdapter(); 
						}
					}
			 };
			 new Thread(runnable).start(); 
	     }catch(Exception e){ 
	     }
	}
	
	/**
	 * Appends the next page: the worker posts its list as message 0 with the list as obj, and
	 * moreHandler appends it and closes the footer.
	 */
	private void loadMoreAdapter() {   
		try { 
				 // Its own handler, so a refresh that is still loading keeps the shared one.
				 final Handler moreHandler = new Handler() {
						@Override 
						public void handleMessage(Message m) {
							if (m.what == 0)
							{
								loadMoreData((List<ProductList>) m.obj);
								mPullToRefreshView.onFooterRefreshComplete();
							}
						}
				 };
		     Runnable runnable = new Runnable() {
						@Override  
						public void run() {
							try { 
								 // This local shadows the field, so the shared page number is left
								 // alone; the next page is derived from how many items the adapter
								 // already holds.
								 int currePageNum = Common.GetPageCount(adapter.getCount(), pagesize) + 1;
								 ProductUtils cUtil = new ProductUtils(); 
								 List<ProductList> productL = cUtil.SearchProduct(currePageNum, bigClass, smlClass, sorts, channel, searchKey, dayNews, lPrice, hPrice, tbClass, 0, brandId, "");
								 // Resets totalNew to 0 for appended pages; only first-page
								 // fetches report new items.
								 totalNew = 0; 
								 moreHandler.sendMessage(moreHandler.obtainMessage(0, productL));
							}catch(Exception e){  
								e.printStackTrace();
								// This message carries no obj, so loadMoreData receives null and
								// ends in its own catch.
								moreHandler.sendMessage(moreHandler.obtainMessage(0));
							}
						}  
				 };
				 new Thread(runnable).start(); 
		     }catch(Exception e){ 
		    	 e.printStackTrace();
		     }
		}

	
	/**
	 * Runs on the UI thread after every first-page fetch, and from onCreateView for cached lists.
	 */
	private void initializeAdapter() {   
	     try {
	    	 haveError = false;
	    	 dlog.dismiss();
	    	if(!productL.isEmpty()){ 
	    		 // Fewer than pagesize items means no further pages, so onFooterRefresh stops
	    		 // calling loadMoreAdapter.
	    		 mPullToRefreshView.isLastData = productL.size() < pagesize;
	    		 // Only an unfiltered first page is stored under classRank, which keeps filtered
	    		 // searches from replacing category lists.
	    		 if(currePageNum == 1 && lPrice <=0 && hPrice <= 0 && tbClass <= 0 && searchKey.equals(""))
	    			 MApplication.productClassFirstList.put(classRank, productL);
	    		 // The adapter gets its own ArrayList copy, so the list stored in the caches is a
	    		 // separate object from the one the adapter holds.
	    		 adapter = new ProductGridviewAdapter(this.getActivity().getApplicationContext(), new ArrayList<ProductList>(productL));
	    		 adapter.setGoBtn(gotop);
				 myGridView.setAdapter(adapter);
				 myGridView.setVisibility(View.VISIBLE);
				 if(isIndex)
					 MApplication.mainIndexData = productL;
	    	}else{
	    		// An empty result leaves any existing adapter and list visibility in place and
	    		// only shows the empty panel.
	    		nocontent_layout.setVisibility(View.VISIBLE);
	    	}
	    	
	    	mPullToRefreshView.onHeaderRefreshComplete();
	    	
	    	// alterShow is only set on the index page, so the new-item banner and saved update
	    	// time apply there, and only to page 1.
	    	if(alterShow != null && currePageNum == 1){
	    		if(totalNew > 0){
		    		alterShow.setText("成功更新" + totalNew +  "件商品");
		    		alterTotalNewPanel.setVisibility(View.VISIBLE);
		        	// The banner is hidden again 2000 ms later.
		        	new Handler().postDelayed(new Runnable(){
					    @Override
					    public void run() {
					    	alterTotalNewPanel.setVisibility(View.GONE);
					    } 	
		    	      		
		    	     }, 2000);
	    		}
	    		//最后更新时间
	    		mPreferences.setPreDate(DateUtil.GetCurrentDateTime());
	    	}
	     }catch(Exception e){ 
	    	 // Any exception, including a null productL, hides the list, shows the retry panel and
	    	 // ends the header pull.
	    	 haveError = true;
	    	 rl.setVisibility(View.VISIBLE);
	    	 myGridView.setVisibility(View.GONE);
	    	 dlog.dismiss();
	    	 mPullToRefreshView.onHeaderRefreshComplete(); 
	     }
	}
	
	/**
	 * Appends a later page to the current adapter; a null list throws on size() and is caught.
	 */
	private void loadMoreData(List<ProductList> objs) {
		try { 
			// Same end-of-data rule as initializeAdapter, judged on the appended page alone.
			mPullToRefreshView.isLastData = objs.size() < pagesize;
    		for (ProductList obj : objs) {
				 adapter.addItem(obj); 
			}
			adapter.notifyDataSetChanged();
		 }catch(Exception e){
			 // Closes the footer after a failed append; moreHandler closes it again after this
			 // method returns.
			 mPullToRefreshView.onFooterRefreshComplete();
		 } 
	}
	 
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Once the last page has been seen, a footer pull is closed at once with no fetch.
		if(!mPullToRefreshView.isLastData){ 
			 loadMoreAdapter();  
		}
		else
			mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) { 
	      // A header pull always restarts from page 1 and reloads silently, re-initialising the
	      // header first on the index page.
	      currePageNum = 1;	
	      if(headerView != null)
			 initHeader();
		 initializeJSONArray(true);
	}

}
