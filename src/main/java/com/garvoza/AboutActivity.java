/*
 * Shows the about screen, formatting the version name MApplication read at startup into the
 * about_version string.
 */
package com.garvoza;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.aboutVersion)).setText(getString(R.string.about_version, MApplication.currentVesion));
	}
}
