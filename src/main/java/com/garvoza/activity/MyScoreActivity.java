/*
 * Shows the signed-in user's score total and a paged score history list with pull-to-refresh. Each
 * load runs UserUtils.GetUserScoreHistory on a background thread and posts the result to the
 * handler, which sends a first-page result to parseData and a later page to parseMoreData on the
 * UI thread. The two parse methods share the adapter and the PullToRefreshView's isLastData flag.
 * A page shorter than 20 items marks the end, and onFooterRefresh then closes the footer without
 * loading. Each row's score class is mapped to a label, and the header's right button opens
 * ScoreExplainActivity.
 */
package com.garvoza.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ce.comp.ShowDialog;
import com.ce.entities.User;
import com.garvoza.PullToRefreshView;
import com.garvoza.R;
import com.garvoza.local.UserLocal;
import com.zhe.comp.Common;
import com.zhe.comp.CommonAdapter;
import com.zhe.comp.UserUtils;
import com.zhe.comp.ViewHolder;
import com.zhe.entities.UserScoreHistory;
import com.zhe.entities.ZheStatus;

import java.util.List;

/**
 * @description 我的积分
 *
 */
public class MyScoreActivity extends HeaderActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Message codes posted from loadData's worker thread: the first page replaces the list, and
	 * later pages append to it.
	 */
	private final static int HANDLER_PARSE_DATA = 1;
	private final static int HANDLER_PARSE_MORE_DATA = 2;

	/**
	 * uId and score are seeded from the locally stored user in initViews; score is later
	 * overwritten by the server total.
	 */
	private int uId;
	private int score;
	private TextView tvScoreTotal;
	private ListView listView;
	private PullToRefreshView mPullToRefreshView;
	private View errorView;
	private Dialog dialog;
	
	private ImageView ivError;
	private TextView tvError;
	private CommonAdapter<UserScoreHistory> adapter;

	/**
	 * Runs on the thread that created the activity, so the parse methods may touch views. If the
	 * activity is finishing, the result is dropped and only the loading dialog is closed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				dialog.dismiss();
			} else {
				switch (msg.what) {
				case HANDLER_PARSE_DATA:
					parseData(msg.obj);
					break;
				case HANDLER_PARSE_MORE_DATA:
					parseMoreData(msg.obj);
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifen_my);
		initViews();
	}

	private void initViews() {
		User user = UserLocal.getInstance().getUser();
		uId = user.getId();
		score = user.getScore();
		getMyTitle().setText(R.string.my_score);
		getMyRight().setText(R.string.score_explain);
		getMyRight().setVisibility(View.VISIBLE);
		mPullToRefreshView = (PullToRefreshView) findView(R.id.pullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		tvScoreTotal = (TextView) findView(R.id.tvScoreTotal);
		// Shows the cached score at once; parseData rewrites it after the first load.
		tvScoreTotal.setText(String.valueOf(score));
		ivError = (ImageView) findView(R.id.ivError);
		tvError = (TextView) findView(R.id.tvError);
		errorView = findView(R.id.error);
		// Tapping the error area retries the first-page load. parseData makes the area unclickable
		// when a list arrived, so taps on the empty-list message do nothing.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorView.setVisibility(View.GONE);
				dialog.show();
				loadData(false);
			}
		});
		adapter = new CommonAdapter<UserScoreHistory>(this, null,
				R.layout.jifen_my_item) {
			@Override
			public void convert(ViewHolder helper, UserScoreHistory item) {
				// Positive amounts get an explicit plus sign, so 5 shows as +5. Zero and negative
				// values use their plain text, so -10 stays -10 and 0 stays 0.
				helper.setText(R.id.tvScore, item.Score > 0 ? "+" + item.Score
						: String.valueOf(item.Score));
				helper.setText(R.id.jf_from, getScoreClass(item.ScoreClass));
				helper.setText(R.id.tvCreateDate, item.CreateDate);
			}
		};
		listView = (ListView) findView(R.id.listView);
		listView.setAdapter(adapter);
		// The dialog must exist before loadData runs, because every parseData path dismisses it.
		dialog = ShowDialog.createLoadingDialog(this, "");
		dialog.show();
		loadData(false);
	}

	/**
	 * Maps the numeric score class from the server to a display label. Codes 6 to 9 and any other
	 * unlisted value fall to the default label.
	 */
	private String getScoreClass(int scoreClass) {
		String scoreClassString;
		switch (scoreClass) {
		case 1:
			scoreClassString = "签到奖励";
			break;
		case 2:
			scoreClassString = "推荐好友送积分";
			break;
		case 3:
			scoreClassString = "购物奖励";
			break;
		case 4:
			scoreClassString = "每周五5倍积分";
			break;
		case 5:
			scoreClassString = "注册奖励";
			break;
		case 10:
			scoreClassString = "过期扣除";
			break;
		case 11:
			scoreClassString = "兑换扣除";
			break;
		default:
			scoreClassString = "其他";
			break;
		}
		return scoreClassString;
	}

	@Override
	public void onRight(View view) {
		startActivity(new Intent(this, ScoreExplainActivity.class));
	}

	private void loadData(final boolean isMore) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserUtils uUtils = new UserUtils();
				// A fresh load always requests page 1. A footer load derives the next page from
				// the number of rows already in the adapter, using a page size of 20.
				int page = 1;
				if (isMore) {
					page = Common.GetPageCount(adapter.getCount(), 20) + 1;
				}
				Object object = uUtils.GetUserScoreHistory(uId, page);
				if (isMore) {
					handler.sendMessage(handler.obtainMessage(HANDLER_PARSE_MORE_DATA, object));
				} else {
					// The server total replaces the cached score only when it is positive, so a
					// total of 0 leaves both the field and the stored user's score unchanged.
					if (uUtils.totalScore > 0) {
						score = uUtils.totalScore;
						UserLocal.getInstance().setScore(score);
					}
					handler.sendMessage(handler.obtainMessage(HANDLER_PARSE_DATA, object));
				}
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private void parseData(Object object) {
		tvScoreTotal.setText(String.valueOf(score));
		// The data is assumed to be the last page until a full page proves otherwise, so error and
		// empty results block footer loading.
		mPullToRefreshView.isLastData = true;
		if (object == null) {
			listView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorView.setClickable(true);
			ivError.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.GONE);
			showToast(R.string.error_network);
		} else if (object instanceof ZheStatus) {
			listView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorView.setClickable(true);
			ivError.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.GONE);
			ZheStatus<Integer> zheStatus = (ZheStatus<Integer>) object;
			showToast(zheStatus.errRemark);
		} else {
			errorView.setClickable(false);
			List<UserScoreHistory> list = (List<UserScoreHistory>) object;
			if (list.isEmpty()) {
				listView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				ivError.setVisibility(View.GONE);
				tvError.setVisibility(View.VISIBLE);
			} else {
				errorView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Exactly 20 rows means more may exist; 19 or fewer marks the last page.
				mPullToRefreshView.isLastData = list.size() < 20;
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
		}
		// Closes both the loading dialog and the header spinner on every path, whether the load
		// succeeded or failed.
		dialog.dismiss();
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	@SuppressWarnings("unchecked")
	private void parseMoreData(Object object) {
		if (object == null) {
			showToast(R.string.error_network);
		} else if (object instanceof ZheStatus) {
			ZheStatus<Integer> zheStatus = (ZheStatus<Integer>) object;
			showToast(zheStatus.errRemark);
		} else {
			List<UserScoreHistory> list = (List<UserScoreHistory>) object;
			if (list.isEmpty()) {
				// An empty page stops further footer loads.
				mPullToRefreshView.isLastData = true;
			} else {
				mPullToRefreshView.isLastData = list.size() < 20;
				adapter.append(list);
				adapter.notifyDataSetChanged();
			}
		}
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Skips the request when the last page is already known, but still completes the footer so
		// its spinner stops.
		if (!mPullToRefreshView.isLastData) {
			loadData(true);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadData(false);
	}
}
