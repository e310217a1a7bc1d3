/*
 * Shows a static score explanation layout under a header titled with the score_explain string.
 */
package com.garvoza.activity;

import android.os.Bundle;

import com.garvoza.R;

/**
 * @description 积分说明
 * 
 */
public class ScoreExplainActivity extends HeaderActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifen_explain);
		getMyTitle().setText(R.string.score_explain);
	}
}
