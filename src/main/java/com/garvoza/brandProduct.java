/*
 * Fills the heading from the Intent's brand name, discount and logo URL, loading the logo through
 * the shared image loader, then places a ProductFragment whose only argument is the brand id.
 */
package com.garvoza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One brand's products, headed by its name ("ctitle"), logo ("curl") and discount ("disc").
 */
public class brandProduct extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_product);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.top_category)).setText(intent.getStringExtra("ctitle"));
		((TextView) findViewById(R.id.brandDisc)).setText(intent.getStringExtra("disc"));
		ImageLoader.getInstance().displayImage(intent.getStringExtra("curl"), (ImageView) findViewById(R.id.brandLogo));
		ProductFragment fragment = new ProductFragment();
		Bundle bundle = new Bundle();
		// A missing "brandid" extra passes 0.
		bundle.putInt("brandid", intent.getIntExtra("brandid", 0));
		fragment.setArguments(bundle);
		// commitAllowingStateLoss does not throw once the activity's state is saved, but the
		// change may then be lost if the activity is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
				.commitAllowingStateLoss();
	}
}
