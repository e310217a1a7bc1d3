/*
 * Shows a paged grid of brands for one category, with pull-down refresh and pull-up loading of
 * more pages. Each fetch starts a new thread that calls BrandUtil.GetBrandList and posts to a
 * handler on the main thread. Message 0 means the first page is in contList: initializeAdapter
 * shows it, and it is cached in MApplication.productBrandList under the category id. Message 1
 * carries a further page that loadMoreData appends. A non-empty cached list is shown at once with
 * no fetch; a failed first fetch shows a retry view.
 */
package com.garvoza;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ce.comp.ShowDialog;
import com.zhe.comp.BrandUtil;
import com.zhe.comp.Common;
import com.zhe.comp.MyListView;
import com.zhe.entities.ProductBrand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrandFragment extends Fragment  implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	PullToRefreshView mPullToRefreshView;
	MyListView myGridView;
	private Handler handler = null;
	RelativeLayout nocontent_layout;
	boolean isIndex = false;
	/**
	 * Page used by initializeJSONArray. It is only ever 1, because later pages are worked out from
	 * the adapter's row count.
	 */
	int currePageNum = 1;
	int pagesize = 20;
	RelativeLayout rl;
	View gridView_layout;
	private Dialog dlog;
	List<ProductBrand> contList;
	int bigClass = 0;
	/**
	 * Set when showing the first page failed and the retry view is up.
	 */
	public boolean haveError = false;
	private BrandGridviewAdapter adapter;
	private int mobileWidth;
	SharedPreferences preferences;
    SharedPreferences.Editor editor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		mobileWidth = getArguments().getInt("mwidth", 0);
		bigClass = getArguments().getInt("bclass", 0);
		gridView_layout = inflater.inflate(R.layout.product_gridview, container, false);
		gridView_layout.setEnabled(false);
		mPullToRefreshView = (PullToRefreshView)gridView_layout.findViewById(R.id.main_pull_refresh_view);
		myGridView = (MyListView) gridView_layout.findViewById(R.id.GV_DataBind);
		//错误页面
		rl= (RelativeLayout)gridView_layout.findViewById(R.id.error);
		// Retry hides the error view, shows the loading dialog again and refetches the first page.
		rl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				haveError = false;
				rl.setVisibility(View.GONE);
				dlog.show();
				initializeJSONArray();
			}
		});
		//暂无内容页面
		nocontent_layout = (RelativeLayout)gridView_layout.findViewById(R.id.no_content_layout);
		//打开等待窗口
		dlog = ShowDialog.createLoadingDialog(getActivity(),"");
    	dlog.show();       
		//获取数据
		handler = new Handler() {
	        @Override  
	        public void handleMessage(Message msg) {
				if(msg.what == 0){
					// After a failed fetch contList is null, so initializeAdapter falls into its
					// catch and shows the retry view. The next line caches whatever contList
					// holds, and a null or empty entry makes a later onCreateView fetch again.
					initializeAdapter();
					// 加入缓存
					MApplication.productBrandList.put(bigClass+"", contList);
				}else{
					// msg.obj is null when the fetch failed; loadMoreData then throws on the size
					// check, and its catch ends the footer refresh.
					loadMoreData((List<ProductBrand>)msg.obj);
					mPullToRefreshView.onFooterRefreshComplete();
				}
	        }
	    };
    	// 取缓存里面的数据
    	contList = MApplication.productBrandList.get(bigClass+"");
    	// An empty cached list counts as missing and triggers a fetch.
    	if(contList != null && !contList.isEmpty()){
    		initializeAdapter();
    	}else{
    		initializeJSONArray();
    	}
    	
		//监听上拉下拉动作
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return gridView_layout;
	}
	
	public boolean isError(){
		return haveError;
	}
	
	private void initializeJSONArray() {
		try {
			 //在子线程中请求数据
    		Runnable runnable = new Runnable(){     
            @Override     
            public void run() {      
			    try {
					BrandUtil cUtil = new BrandUtil();
					// Runs on the worker thread. On an exception a null list is posted, which shows
					// the retry view.
					contList = cUtil.GetBrandList(bigClass,currePageNum,pagesize);
					handler.sendMessage(handler.obtainMessage(0));
			    } catch (Exception e) {
			        e.printStackTrace();
			        contList = null;
			        handler.sendMessage(handler.obtainMessage(0));
			    }
            }      
            };  
            new Thread(runnable).start();     
		} catch (Exception e) {
		}
	}
	/*本页面加载数据*/
	private void loadMoreAdapter() {
		try {
			 //在子线程中请求数据
    		Runnable runnable = new Runnable(){     
            @Override     
            public void run() {      
            	try {
					int count = adapter.getCount();
					// The page number comes from how many rows the adapter already holds, not from
					// the currePageNum field, which this local hides.
					int currePageNum = Common.GetPageCount(count, pagesize) + 1;
					BrandUtil cUtil = new BrandUtil();
					List<ProductBrand> contArray = cUtil.GetBrandList(bigClass,currePageNum,pagesize);
					handler.sendMessage(handler.obtainMessage(1,contArray));
			    } catch (Exception e) {
			        e.printStackTrace();
			        // A failed fetch posts message 1 with no object.
			        handler.sendMessage(handler.obtainMessage(1));
			    }
            }           
            };  
            new Thread(runnable).start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void initializeAdapter() {
		try {
			haveError = false;
			dlog.dismiss();
			if (!contList.isEmpty()) {
				// A page shorter than pagesize means no later page exists, so pull-up loading
				// stops. For example, 13 rows of 20 ends paging, while 20 of 20 allows another
				// request.
				mPullToRefreshView.isLastData = contList.size() < pagesize;
				// The adapter gets its own copy, so rows appended later do not change the cached
				// list.
				adapter = new BrandGridviewAdapter(getActivity().getApplicationContext(), new ArrayList<ProductBrand>(contList) ,mobileWidth);
				myGridView.setAdapter(adapter);	
				myGridView.setVisibility(View.VISIBLE);
			} else {
				nocontent_layout.setVisibility(View.VISIBLE);
			}
			mPullToRefreshView.onHeaderRefreshComplete();
		} catch (Exception e) {
			//错误提示
			haveError = true;
			// Any failure here, including a null contList from a failed fetch, shows the retry
			// view and hides the grid.
			rl.setVisibility(View.VISIBLE);
			myGridView.setVisibility(View.GONE);
			dlog.dismiss();
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}
	

	/*加载更多数据*/
	private void loadMoreData(List<ProductBrand> objs){
        try{
        	// 是否最后一页
        	mPullToRefreshView.isLastData = objs.size() < pagesize; 	         
        	Iterator<ProductBrand> it = objs.iterator();   
	        while(it.hasNext())   
	        { 
	        	adapter.addItem(it.next());  
	        } 
	        adapter.notifyDataSetChanged();
        }catch(Exception e){
        	mPullToRefreshView.onFooterRefreshComplete();
        }
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		 // Once the last page has arrived, no request is made and the footer closes at once.
		 if(!mPullToRefreshView.isLastData){
			  loadMoreAdapter();
		  }else{
			  mPullToRefreshView.onFooterRefreshComplete();
		  }		
	}
	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Refresh starts again from page 1; when the result arrives, a new adapter replaces the
		// old one.
		currePageNum = 1;
		initializeJSONArray();
	}
	
}
