package com.garvoza;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;


/**
 * A titled product list: the ProductFragment gets the extras this screen was started with
 * (channel, bigclass, smlclass, daynews) as its arguments, "ctitle" being the heading.
 */
public class product_list extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);
		((TextView) findViewById(R.id.top_category)).setText(getIntent().getStringExtra("ctitle"));
		ProductFragment fragment = new ProductFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
				.commitAllowingStateLoss();
	}
}
