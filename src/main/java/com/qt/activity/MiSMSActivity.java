/*
 * Main menu screen. onCreate builds the layout, records installed skin packages and restarts
 * stopped services. On first run it writes an SN file to external storage and posts its id to a
 * server; when online it then runs the update and daily-upload checks. onResume recomputes today's
 * date key and the festival text, picks skin or festival backgrounds and rebuilds the grid
 * adapter, which reads those same fields, so they must be set first. Back presses use a shared
 * static timer and two static flags, so a second press within two seconds finishes the activity.
 */
package com.qt.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.util.AppUtils;
import com.qt.util.BitmapLoader;
import com.qt.util.HttpRequests;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.util.SmsSendCounter;
import com.qt.util.UpdateChecker;
import com.qt.view.activity.SettingActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 主界面
 */
public class MiSMSActivity extends Activity {
	
	/**
	 * The adapter and the click listener use this field to start activities and to reach skin
	 * resources.
	 */
	Context context = this;	// 使context代表MiSMActivity这个具体的实例对象
	private static Timer exitTimer = new Timer();	// 创建一个Timer对象，它将在后台启动一个线程，根据所得到的“时间表”执行某个任务；所有实例共用这一个
	/**
	 * A TimerTask can be scheduled only once, which is why onKeyDown replaces it once it has run
	 * (exitTimerExpired).
	 */
	private TimerTask exitTask = new ExitTimerTask(this);
	/**
	 * Static, so the back-press state is shared by every instance; ExitTimerTask writes both flags
	 * from the timer thread.
	 */
	static Boolean exitPressed = false;
	static Boolean exitTimerExpired = false;
	
	/**
	 * Titles and icons are paired by index into grid cells, and their order fixes which position
	 * MenuItemClickListener maps to each screen.
	 */
	String[] menuTitles = {"已收待回", "主动发送", "已发", "模板内容", 
			"分享应用", "提建议", "检查更新", "主题管理", "帮助" };

	int[] menuIcons = { R.drawable.main_ysdh, R.drawable.main_zdfs, R.drawable.main_yifa,
			R.drawable.main_modelmanager, R.drawable.main_share,
			R.drawable.main_tijianyi, R.drawable.main_check,
			R.drawable.main_theme, R.drawable.main_help };
	
	GridView gridView;
	LinearLayout contentLayout;
	RelativeLayout footerLayout;
	
	/**
	 * onResume sets todayKey and festivalText; MenuAdapter reads them as well, and both also write
	 * festivalCode.
	 */
	String todayKey;
	String festivalText;
	String festivalCode;
	
	ProgressDialog progressDialog = null;
	
	private boolean skinEnabled = false;			// 皮肤应用是否已启用
	/**
	 * Null or empty means no skin. onResume reads it from preferences, after clearing it there if
	 * no skin package loads.
	 */
	String skinPackageName = null;
	
	ArrayList items = null;
	MenuAdapter adapter;
	
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	
	/**
	 * 打开设置界面
	 * @param v
	 */
	public void onClick_Set_More(View v){
		final Intent intent = new Intent();
		intent.setClass(context, SettingActivity.class);
		context.startActivity(intent);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main2);
		
		gridView = (GridView) findViewById(R.id.main_grid);
		contentLayout = (LinearLayout) findViewById(R.id.main2);
		footerLayout = (RelativeLayout) findViewById(R.id.barFooter);
		
		AppConfig.skinList = SkinUtil.getInstalledSkinPackages(context);
		AppUtils.restartStoppedServices(this);
		
		/**
		 * 写入sd卡
		 */
		String status = Environment.getExternalStorageState();	// 获取sd卡的状态
		if (status.equals(Environment.MEDIA_MOUNTED)){	// Case 1: sd卡存在
			try {
				File snFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SN.txt");	// SN文件
				// Only the first run creates the file; once it exists, the id is neither rewritten
				// nor sent again.
				if (!snFile.exists()) {
						snFile.createNewFile();
						SimpleDateFormat theTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String theDate = theTime.format(new Date());
						UUID uid = UUID.randomUUID();
						// The random UUID loses its four dashes, so the saved text is 32 hex
						// characters, then "TIME", then the local timestamp.
						String uidStr = uid.toString().replaceAll("-", "");
						FileOutputStream fileout = new FileOutputStream(snFile);
						String outputMsg = uidStr + "TIME" + theDate;
						byte[] buf = outputMsg.getBytes();
						try {
							fileout.write(buf);
						} finally {
							fileout.close();
						}
						BitmapLoader.readSnFromSdcard();
						Bundle params = new Bundle();
						params.putString("Uid", uidStr);
						String pName = getPackageName();
						PackageInfo packageInfo = null;
						try {
							packageInfo = this.getPackageManager().getPackageInfo(pName, 0);
						} catch (PackageManager.NameNotFoundException e) {
							// The outer catch below only prints this as well, so it never reaches the
							// caller.
							throw new RuntimeException("获取版本信息出错。", e);
						}
						// Posts the id, the app's versionCode and the timestamp written to the
						// file; a failed request is only printed, and onCreate carries on.
						params.putString("Version", String.valueOf(packageInfo.versionCode));
						params.putString("theDate", theDate);
						try {
							HttpRequests.openUrl("http://203.0.113.52/MiSMSWeb/UIDServlet", "post", params); 
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			} catch (Exception e){
				// Any error in the file or version steps is printed and skipped, so the rest of
				// onCreate still runs.
				e.printStackTrace();
			}
		} else if (status.endsWith(Environment.MEDIA_MOUNTED_READ_ONLY)){	// Case 2: sd卡存在，但只允许读sd
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();
			File file = new File(sdDir.getAbsolutePath() + File.separator + "MyFile.txt");
			if (file.exists()) {
				try {
					FileInputStream fin = new FileInputStream(file);
					fin.read(new byte[1024]);
					fin.close();
				} catch (Exception e) {
				}
			}
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		UpdateChecker checker = new UpdateChecker(MiSMSActivity.this);
		final SmsSendCounter sendCounter = new SmsSendCounter(MiSMSActivity.this);

		// All network work is skipped offline; only the automatic update check also depends on the
		// "开启自动检测" preference, which defaults to false.
		if (AppUtils.isNetworkConnected(this)) {
			SharedPreferences prefs = context.getSharedPreferences("com.qt_preferences", Context.MODE_PRIVATE);
			boolean autoCheckUpdate = prefs.getBoolean("开启自动检测", false);
			if (autoCheckUpdate == true) {
				checker.checkSoftwareUpdateAuto();
			}
			checker.checkMessageUpdate();
			sendCounter.checkDailyUpload();
		} else {
			Log.i("isNetConnectioned--------", "false");
		}
		
	}
	
	/**
	 * 再按一次返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; other keys fall through to the final return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press arms a two-second window, and a second press inside it finishes the
			// activity. Once the task runs, exitPressed is false again, so the next press starts
			// over.
			if (exitPressed == false) {
				exitPressed = true;
				Toast.makeText(this, "再按一次返回键, 退出程序", Toast.LENGTH_SHORT).show();
				if (exitTimerExpired == true) {
					exitTask = new ExitTimerTask(this);
					exitTimerExpired = false;
				}
				exitTimer.schedule(exitTask, 2000); 
			} else {
				finish();
			}
		}
		return false;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		int sendTotal = AppUtils.getSendTotal(context);
		int sendCount = AppUtils.getSendCount(context);
		// A count above its total is reset; e.g. count 12 with total 10 calls resetSendProgress,
		// while equal values are left alone.
		if (sendCount > sendTotal) {
			AppUtils.resetSendProgress(context);
		}
		festivalText = getResources().getString(R.string.festival);
		Calendar nCalendar = Calendar.getInstance();
		// yyyyMMdd, e.g. "20260217": padded, so no date's key is another's or the start of one.
		todayKey = new SimpleDateFormat("yyyyMMdd").format(nCalendar.getTime());
		
		// If no skin package loads, the saved name is blanked first, so the read on the next line
		// leads to the no-skin branch.
		skinEnabled = SkinUtil.loadSkinPackages(context);
		
		if (skinEnabled == false) {
			PrefsUtils.writePref(context, "skinPackageName", "");
		}
		skinPackageName = PrefsUtils.readPref(context, "skinPackageName");
		
		// Both branches pick the festival background the same way. They differ only in the
		// non-festival background and the footer, which come from app drawables here and from the
		// skin package below.
		if (skinPackageName == null || skinPackageName.equals("")) {
			if (festivalText.indexOf(todayKey) >= 0) {
				int startSub;
				// The code is the two characters after today's key; e.g. a key at index 30 gives
				// startSub 38 and characters 38 and 39. A code that matches none of the checks
				// leaves the background unchanged.
				startSub = festivalText.indexOf(todayKey) + todayKey.length();
				festivalCode = festivalText.substring(startSub, startSub + 2);
				if (festivalCode.equals("CJ"))
					contentLayout.setBackgroundResource(R.drawable.festival_cj);
				if (festivalCode.equals("YX"))
					contentLayout.setBackgroundResource(R.drawable.festival_yx);
				if (festivalCode.equals("QM"))
					contentLayout.setBackgroundResource(R.drawable.festival_qm);
				if (festivalCode.equals("DW"))
					contentLayout.setBackgroundResource(R.drawable.festival_dw);
				if (festivalCode.equals("QX"))
					contentLayout.setBackgroundResource(R.drawable.festival_qx);
				if (festivalCode.equals("ZQ"))
					contentLayout.setBackgroundResource(R.drawable.festival_zq);
				if (festivalCode.equals("CY"))
					contentLayout.setBackgroundResource(R.drawable.festival_cy);
			} else {
				contentLayout.setBackgroundResource(R.drawable.bg_main);
			}
			footerLayout.setBackgroundResource(R.drawable.buttom_bg);
		} else {
			if (festivalText.indexOf(todayKey) >= 0) {
				int startSub;
				startSub = festivalText.indexOf(todayKey) + todayKey.length();
				festivalCode = festivalText.substring(startSub, startSub + 2);
				if (festivalCode.equals("CJ"))
					contentLayout.setBackgroundResource(R.drawable.festival_cj);
				if (festivalCode.equals("YX"))
					contentLayout.setBackgroundResource(R.drawable.festival_yx);
				if (festivalCode.equals("QM"))
					contentLayout.setBackgroundResource(R.drawable.festival_qm);
				if (festivalCode.equals("DW"))
					contentLayout.setBackgroundResource(R.drawable.festival_dw);
				if (festivalCode.equals("QX"))
					contentLayout.setBackgroundResource(R.drawable.festival_qx);
				if (festivalCode.equals("ZQ"))
					contentLayout.setBackgroundResource(R.drawable.festival_zq);
				if (festivalCode.equals("CY"))
					contentLayout.setBackgroundResource(R.drawable.festival_cy);
			} else {
				// Skin drawables are looked up in the skin package by a "type/name" string.
				Drawable drawable = SkinUtil.getSkinDrawable(context,
						skinPackageName,
						"drawable/bg_main");
				contentLayout.setBackgroundDrawable(drawable);
			}
			Drawable drawable = SkinUtil.getSkinDrawable(context,
					skinPackageName,
					"drawable/buttom_bg");
			footerLayout.setBackgroundDrawable(drawable);
		}
		
		// The adapter is rebuilt on every resume, after the fields above are set, so title colours
		// follow the current skin and date.
		adapter = new MenuAdapter(this, menuTitles, menuIcons, this);
		gridView.setAdapter(adapter);

		//为GridView对象设置监听器对象,用来相应 按GridView里的某项时发生的操作
		gridView.setOnItemClickListener(new MenuItemClickListener(this));
		
	}
}
