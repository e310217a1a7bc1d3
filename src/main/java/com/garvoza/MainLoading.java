/*
 * Shows a splash image, then after 2 seconds opens MainActivity or the guide screen, depending on
 * the code returned by loginHistory.init.
 */
package com.garvoza;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.zhe.comp.loginHistory;

import java.io.IOException;
import java.io.InputStream;

public class MainLoading extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_loading);
		try {
			LinearLayout back = (LinearLayout) findViewById(R.id.backLoading);

			Resources resource = getResources();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the splash
			// bitmap's memory.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// 获取资源图片
			InputStream is = resource.openRawResource(R.drawable.loadingimg);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
			Drawable dr = new BitmapDrawable(resource, bitmap);// 得到drawable对象，即所需的Drawable
			back.setBackground(dr);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The handler is created on the main thread, so the choice of screen and startActivity run
		// there after the delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				String mCode = "";
				try {
					loginHistory loginH = new loginHistory(MainLoading.this);
					mCode = loginH.init();// 代表新旧用户
				} catch (Exception ee) {
				}

				Intent loadingIntent;
				// If init throws, mCode keeps its starting value and the guide is shown; otherwise
				// this comparison picks MainActivity or MainGuid.
				if (mCode != "") {
					loadingIntent = new Intent(MainLoading.this,MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("to", "index");
					loadingIntent.putExtras(bundle);
					MainLoading.this.startActivity(loadingIntent);
					MainLoading.this.finish();
				} else {
					loadingIntent = new Intent(MainLoading.this,MainGuid.class);
					MainLoading.this.startActivity(loadingIntent);
					MainLoading.this.finish();
				}
				
			}
		}, 2 * 1000);// 2秒后跳转
	}

	 
}
