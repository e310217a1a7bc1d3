/*
 * Shows one product category as a staggered grid with pull-to-refresh, loading each page of
 * products on a worker thread and rendering it on the UI thread. The first load and each header
 * pull run initializeJSONArray: its thread stores the page in productL and posts to handler, and
 * initializeAdapter then builds a new adapter. Footer pulls run loadMoreAdapter instead, which
 * passes its page inside the message so that loadMoreData can append it. The pull view's
 * isLastData flag, set from each page's size, decides whether a footer pull fetches anything. A
 * failed first load shows the error layout, and tapping that layout retries.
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
import com.zhe.comp.Common;
import com.zhe.comp.ProductUtils;
import com.zhe.entities.ProductList;

import java.util.Iterator;
import java.util.List;

public class NewWorthFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**
	 * Replaced on every initializeJSONArray call, before the worker thread starts, so the thread
	 * always posts to the handler made for its own request.
	 */
	private Handler handler = null; 
	private NewWorthGridViewAdapter adapter;
	private int bigClass;
	private int mobileWidth;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	// 加载对话框
	private Dialog dlog;
	/**
	 * Written by the worker thread and read by initializeAdapter once the handler message arrives.
	 * Null after a failed fetch.
	 */
	List<ProductList>productL;
	StaggeredGridView myGridView;
	RelativeLayout nocontent_layout;
	RelativeLayout rl;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Page requested by initializeJSONArray. onHeaderRefresh resets it to 1, so the first load and
	 * every refresh fetch page 1.
	 */
	int currePageNum= 1;
	/**
	 * A page smaller than this is taken as the last one. For example, 25 items is less than 40, so
	 * isLastData becomes true and later footer pulls fetch nothing.
	 */
	int pagesize= 40;
	View gridView_layout;
	View mView;
	/**
	 * Set when initializeAdapter fails to show a page, and cleared on retry or on the next
	 * successful load.
	 */
	public boolean haveError=false;
	/** 
     * @函数名称 : onCreateView
     * @功能描述 : 初始化操作
     */
	@Override
    public View  onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments carrying "bigclass" (the category passed to SearchProductNewWorth)
		// and "mwidth" (the screen width the adapter uses to size images).
		bigClass= getArguments().getInt("bigclass");
		mobileWidth= getArguments().getInt("mwidth");
		gridView_layout = inflater.inflate(R.layout.worth_gridview,container,false);
		gridView_layout.setEnabled(false);
		mView = inflater.inflate(R.layout.worth_item,container, false);
    	mPullToRefreshView = (PullToRefreshView) gridView_layout.findViewById(R.id.main_pull_refresh_view);
		myGridView = (StaggeredGridView)gridView_layout.findViewById(R.id.GV_DataBind);
		rl = (RelativeLayout) gridView_layout.findViewById(R.id.error);
		rl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Retry path: hides the error layout, shows the loading dialog and repeats the
				// first-page load.
				haveError= false;
				rl.setVisibility(View.GONE);
				dlog.show();
				initializeJSONArray(false);
			}
		});
		nocontent_layout = (RelativeLayout) gridView_layout.findViewById(R.id.no_content_layout);
		// 显示加载提示
		dlog = ShowDialog.createLoadingDialog(getActivity(), "");
		initializeJSONArray(false);
		// The listeners are registered only after the first load has started, so pulls during
		// startup go through the same handlers.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
        return gridView_layout;
    }
		
	/**
	 * 从服务器获取JSON数据方法
	 * @param isHeader 是否下拉刷新或初始化
	 * */
	private void initializeJSONArray(final boolean isHeader)
	{
		try{
			Runnable runnable = new Runnable(){
			@Override
			public void run() {
				// 在子线程中进行耗时的网络链接，从网络获取JSON数据
				try {
					// Both the success path and the failure path post message 0. On failure
					// productL is null, which makes initializeAdapter take its error branch.
					productL= new ProductUtils().SearchProductNewWorth(currePageNum,bigClass);
					handler.sendMessage(handler.obtainMessage(0));
				} catch (Exception e) {
					e.printStackTrace();
					productL = null;
					handler.sendMessage(handler.obtainMessage(0));
				}
			}
			};
			//拿到首页数据的时候必须出现等待对话框
			if(!isHeader)
			{
				// A header pull has its own refresh indicator, so the blocking dialog is shown
				// only for the first load and for retries.
				dlog.show();
			}
			// Created on the UI thread, so handleMessage runs there. It must be assigned before
			// the thread starts, because the runnable reads this field when it posts.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						initializeAdapter();
					}
				}
			};
			new Thread(runnable).start();
		}catch(Exception e){
		}
	}
	
	/**
	 * 加载更多数据  从服务器下载JSON数据
	 * */
	private void loadMoreAdapter()
	{
		try
		{
			// Its own handler, so a refresh that is still loading keeps the shared one.
			final Handler moreHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						@SuppressWarnings("unchecked")
						final List<ProductList> objs = (List<ProductList>)msg.obj;
						loadMoreData(objs);
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}
			};
			Runnable runnable = new Runnable(){
				@Override
				public void run() {
					// 在子线程中进行耗时的网络链接，从网络获取JSON数据
					try {
						// A local page number that shadows the field. The next page is derived
						// from the number of items the adapter already holds and pagesize.
						int currePageNum=Common.GetPageCount(adapter.getCount(), pagesize)+1;
						List<ProductList>productL= new ProductUtils().SearchProductNewWorth(currePageNum,bigClass);
						// The page travels in msg.obj rather than a shared field. On failure obj
						// is null, so loadMoreData's size() call throws and its catch ends the
						// footer refresh.
						moreHandler.sendMessage(moreHandler.obtainMessage(0,productL));
					} catch (Exception e) {
						e.printStackTrace();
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
	 * 生成Adapter方法   初始化在JSON数据下载成功后调用
	 * */
	private void initializeAdapter() {
		try
		{
			haveError=false;
			// A null productL throws here and is handled by the catch below. An empty list shows
			// the no-content layout and keeps the current adapter.
			if(!productL.isEmpty())
			{
				mPullToRefreshView.isLastData= productL.size()<pagesize;
				// Each header refresh replaces the adapter, which drops any pages appended
				// earlier. The adapter gets the application context, so it can start activities
				// without an activity.
				adapter = new NewWorthGridViewAdapter(getActivity().getApplicationContext(), productL,mobileWidth);
				myGridView.setAdapter(adapter);
				myGridView.setVisibility(View.VISIBLE);
			}else
			{
				nocontent_layout.setVisibility(View.VISIBLE);
			}
			dlog.dismiss();
			mPullToRefreshView.onHeaderRefreshComplete();
		}catch(Exception e)
		{
			haveError=true;
			rl.setVisibility(View.VISIBLE);
			myGridView.setVisibility(View.GONE);
			dlog.dismiss();
			mPullToRefreshView.onHeaderRefreshComplete();
		}
		
	}

	/**
	 * 加载更多数据方法
	 * @param objs 要加载的数据
	 * */
	private void loadMoreData(List<ProductList> objs)
	{
		try
		{
			// Same last-page rule as the first load, applied to the appended page.
			mPullToRefreshView.isLastData= objs.size()<pagesize;
			for(Iterator<ProductList> it = objs.iterator();it.hasNext();)
			{
				adapter.addItem(it.next());
			}
			adapter.notifyDataSetChanged();
		}catch(Exception e )
		{
		  mPullToRefreshView.onFooterRefreshComplete();
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// When the last page has already arrived, the pull is only ended, without a network call.
		if(!mPullToRefreshView.isLastData)
		{
			loadMoreAdapter();
		}
		else
		{
			mPullToRefreshView.onFooterRefreshComplete();

		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currePageNum = 1;
        initializeJSONArray(true);
		
	}
	
}
