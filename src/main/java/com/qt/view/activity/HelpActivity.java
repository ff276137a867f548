/*
 * Help screen with a custom title bar and a heading that shows the app name followed by the
 * installed version name, read from the package manager.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.qt.R;

public class HelpActivity extends Activity {
	
	private TextView helpTitle = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 使用自定义的抬头
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		
		
		this.setContentView(R.layout.activity_help);
    	
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		
		TextView labelOfTitle = (TextView)findViewById(R.id.title_name);
		labelOfTitle.setText("帮助");  
	    
	    String pname = this.getPackageName();
	    PackageInfo pinfo;
	    try {
            // Looks up this app's own package with flags 0 only to read versionName; a lookup
            // failure becomes an unchecked exception that stops the activity from starting.
            pinfo = getPackageManager().getPackageInfo(pname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("获取版本信息出错。", e);
        }
	    
	    String versionName = pinfo.versionName;

	    helpTitle = (TextView)findViewById(R.id.help_title);
	    helpTitle.setText("短信精灵 " + versionName);
	    
	}
	
}
