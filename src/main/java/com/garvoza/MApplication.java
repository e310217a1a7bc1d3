/*
 * On process start it reads the package's version name and code into static fields and initialises
 * the shared image loader; the static maps and lists are filled and read by the screens directly
 * and last as long as the process.
 */
package com.garvoza;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhe.entities.ProductBrand;
import com.zhe.entities.ProductList;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's shared state: the first pages cached by the screens under the keys they build, the
 * chosen profile and the running version.
 */
public class MApplication extends Application {
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Starts at 0, the same default MainPreferences.getUserSex gives when nothing is stored.
	 */
	public static int currentUserSex = 0;
	public static Map<String, List<ProductList>> productClassFirstList = new HashMap<String, List<ProductList>>();
	public static Map<String, List<ProductBrand>> productBrandList = new HashMap<String, List<ProductBrand>>();
	public static Map<String, List<ProductList>> productListZDG = new HashMap<String, List<ProductList>>();
	public static List<ProductList> mainIndexData;
	public static Date preOnPauseDate = new Date();
	public static String currentVesion = "";
	public static int currentVesionNumber = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			currentVesion = info.versionName;
			currentVesionNumber = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Screens such as brandProduct call displayImage, which needs the loader initialised
		// first, so it is done here.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
