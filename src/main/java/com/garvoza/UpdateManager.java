/*
 * Checks a server for a newer app version and, when the user agrees, downloads and installs it.
 * Both CheckVesion variants fetch a JSON array on a new thread, read the first element's version
 * number, name and note into fields, and compare the number with the installed one; one reports
 * through two handlers that show a dialog or a toast, the other toggles two labels. Accepting the
 * dialog downloads the package on another thread and opens the system installer only when the
 * file's package name and signatures match this app.
 */
package com.garvoza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ce.comp.DownLoadHelper;
import com.ce.comp.FilesHelper;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateManager {	
	private Context mContext;
	private String newCurrentVesion;
	private String newCurrentVesionNote;
	/**
	 * Starts at 1 and is overwritten by each successful check; the name and note are read later by
	 * the new-version dialog.
	 */
	private int newCurrentVesionNumber=1;
	
	public UpdateManager(Context context) {
		this.mContext = context;
	}
		
	//检测软件更新
	public void CheckVesion(final boolean needShow) {
		new Thread() {
			public void run() {
				try {
					String DowString="http://www.app-vendor.example/apptools/androidv.aspx";

					DownLoadHelper dlb=new DownLoadHelper();
					String newVesion=dlb.DownLoad(DowString);
					// An empty array changes nothing; malformed JSON or a non-numeric version
					// number is caught below and ends the check silently.
					JSONArray arr = new JSONArray(newVesion);
					if (arr.length() > 0) {
						JSONObject	vesionObj = arr.getJSONObject(0);							
						newCurrentVesionNumber=Integer.parseInt(vesionObj.getString("currentVesionNumber"));							
						newCurrentVesion=vesionObj.getString("currentVesion");
						newCurrentVesionNote=vesionObj.getString("currentVesionNote");
						// Example: server 12 against installed 11 offers the update; 11 or lower
						// only toasts when needShow is set.
						if (newCurrentVesionNumber > MApplication.currentVesionNumber) {
							// Handlers do the UI work because this runs off the main thread; they
							// are created with the manager, so they run on the thread that
							// constructed it.
							UpdateNewVesion.sendEmptyMessage(0);						
						}else if(needShow){
							NoVersionShow.sendEmptyMessage(0);			
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public void CheckVesion(final TextView v1,final TextView v2) {
		new Thread() {
			public void run() {
				try {
					String DowString="http://www.app-vendor.example/apptools/androidv.aspx";

					DownLoadHelper dlb=new DownLoadHelper();
					String newVesion=dlb.DownLoad(DowString);
					JSONArray arr = new JSONArray(newVesion);
					if (arr.length() > 0) {
						JSONObject	vesionObj = arr.getJSONObject(0);							
						newCurrentVesionNumber=Integer.parseInt(vesionObj.getString("currentVesionNumber"));							
						newCurrentVesion=vesionObj.getString("currentVesion");
						newCurrentVesionNote=vesionObj.getString("currentVesionNote");
						if (newCurrentVesionNumber > MApplication.currentVesionNumber) {
							// 视图只能在主线程中修改
							v1.post(new Runnable() {
								public void run() {
									// Hides the current-version label v2 and shows the new-version
									// notice v1.
									v2.setVisibility(View.GONE);
									v1.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private Handler UpdateNewVesion = new Handler() {// 发现新版本的处理
		public void handleMessage(Message msg) {			
			// An empty note falls back to a default question; the title appends the version name
			// read by the last check.
			new AlertDialog.Builder(mContext).setTitle("系统检测到新版本" + newCurrentVesion)
				.setMessage(!newCurrentVesionNote.equals("") ? newCurrentVesionNote: "发现新版本，是否更新？")
				.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The download needs external storage, so without a card only a toast is
						// shown.
						if (!FilesHelper.existSDcard()) {
							Toast toast = Toast.makeText(mContext,"在此手机上没有发现存储卡，不能完成下载！", Toast.LENGTH_SHORT);						
							toast.show();
						} else {							
							downLoadApk();
						}
					}
				})							
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
		}
	};
	
	private Handler NoVersionShow = new Handler() {// 手动检测且无新版本的处理
		public void handleMessage(Message msg) {	
			Toast toast = Toast.makeText(mContext, "已经是最新版本，无需升级！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 230);
			toast.show();
		}
	};
	
	/**
	 * 下载apk
	 */
	private void downLoadApk() {
		final ProgressDialog pd = new ProgressDialog(mContext); // 进度条对话框
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so it stays until the download thread dismisses it on success or
		// failure.
		pd.setCancelable(false);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			public void run() {
				try {
					String DowString="http://d.app-vendor.example/android/17/update.apk";
					File file = DownLoadHelper.getFileFromServer(DowString, pd);
					// installApk returns without any prompt when the signature check fails, and
					// the dialog is dismissed either way.
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					e.printStackTrace();					
				}
			}
		}.start();
	}
	
	/**
	 * 安装apk
	 */
	private void installApk(File file) {
		if (!isSignedAsThisApp(file)) {
			return;
		}
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
	
	/**
	 * 校验apk包名与签名是否与当前应用一致
	 */
	private boolean isSignedAsThisApp(File file) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// A missing archive, missing or empty signatures, a different package name, or any
			// difference in the signature arrays, compared element by element in order, rejects
			// the file; any exception also rejects it.
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& installed.packageName.equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
