/*
 * Runs a system settings screen whose rows check for updates on demand, clear the web view and
 * image caches behind a short progress dialog, and open the about screen. On creation it shows the
 * installed version and starts a background check that swaps that text for a new-version notice
 * when the server reports a higher version number.
 */
package com.garvoza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class SettingActivitySystem extends Activity{	
	private ProgressDialog progressDialog;
	/**
	 * Replaced on each manual check; the one made in onCreate only drives the version labels.
	 */
	private UpdateManager mUpdateManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingsystem);	
		Button btnBack=(Button)findViewById(R.id.contentclose);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		RelativeLayout trset1_5 = (RelativeLayout) findViewById(R.id.set_tableRow1_5);
		trset1_5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mUpdateManager = new UpdateManager(SettingActivitySystem.this);
				// true makes the manager show a toast when no newer version exists, since this
				// check is started by the user.
				mUpdateManager.CheckVesion(true);	
			}
		});
		
		RelativeLayout trset1_2 = (RelativeLayout) findViewById(R.id.set_tableRow1_2);
		trset1_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Indeterminate and not cancelable, so the user cannot close it before the timer
				// does.
				progressDialog = ProgressDialog.show(SettingActivitySystem.this, null, "清除中...", true, false);
				Window window = progressDialog .getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f;
				// Zero dim leaves the screen behind the dialog at full brightness.
				lp.dimAmount = 0.0f; // 0 ~ 1
				window.setAttributes(lp);	
				
				// The deletes and cache clears below run synchronously on the main thread before
				// the toast is shown.
				deleteDatabase("WebView.db");
				deleteDatabase("WebViewCache.db");	
				
				ImageLoader imageLoader=ImageLoader.getInstance();
				imageLoader.clearMemoryCache();
				imageLoader.clearDiscCache();
				
				final Timer timer = new Timer();
				TimerTask tk= new TimerTask() {
					@Override 
					public void run() { 
						progressDialog .dismiss(); 
						timer.cancel();
					} 
				}; 
				// The dialog is dismissed 500 ms later from a Timer thread, so it is seen briefly
				// even when clearing is instant; the thread then ends. The toast shows at once.
				timer.schedule(tk,500); 
				Toast toast = Toast.makeText(SettingActivitySystem.this, "缓存清除完毕!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 230);
				toast.show();
			}
		});
		
		RelativeLayout trset1_3 = (RelativeLayout) findViewById(R.id.set_tableRow1_3);
		trset1_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();   
				intent.setClass(SettingActivitySystem.this, AboutActivity.class);             
		        startActivity(intent); 			
			}
		});
		
		TextView txtVersion = (TextView) findViewById(R.id.currentVersion);	
		TextView txtNoteVersion = (TextView) findViewById(R.id.haveNewSoft);	
		txtVersion.setText(MApplication.currentVesion);
		
		mUpdateManager = new UpdateManager(this);
		// Runs off the main thread; if the server version is newer it hides txtVersion and shows
		// txtNoteVersion, otherwise both stay as set here.
		mUpdateManager.CheckVesion(txtNoteVersion, txtVersion);
		
	}

}
