/*
 * Reads name, price and page URL from the starting Intent, fills the heading, reveals the price
 * label only for a real price, then loads the page in a JavaScript-enabled WebView.
 */
package com.garvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows a product's page ("producturl") under its name ("Productname"), with the price
 * ("showprice") unless that is "0".
 */
public class ContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.top_category)).setText(intent.getStringExtra("Productname"));
		String showPrice = intent.getStringExtra("showprice");
		// A missing extra or "0" leaves the price view's visibility as the layout sets it.
		if (showPrice != null && !showPrice.equals("0")) {
			TextView price = (TextView) findViewById(R.id.showPrice);
			price.setText(getString(R.string.price_label, showPrice));
			price.setVisibility(View.VISIBLE);
		}
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(intent.getStringExtra("producturl"));
	}
}
