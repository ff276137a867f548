/*
 * Shows and stores the user's own phone number in the private "MiSMS" preferences under the
 * "PhoneNumber" key. onCreate fills the text view from the saved value, which is empty when none
 * is stored, and attaches SignSaveClickListener, built with this activity, to the save button; the
 * static savePhoneNumber writes the value.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.qt.R;

public class SignActivity extends Activity {

	TextView phoneNumberText;
	Button saveButton;
	Context context =null;

	private View.OnClickListener saveListener = new SignSaveClickListener(SignActivity.this);
	
	private String getPhoneNumber(){
		return getSharedPreferences("MiSMS", Context.MODE_PRIVATE).getString("PhoneNumber", "");
	}

	/**
	 * commit() writes the preference synchronously and returns only after the write finishes.
	 */
	static void savePhoneNumber(SignActivity activity, String phoneNumber) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("MiSMS", Context.MODE_PRIVATE).edit();
		editor.putString("PhoneNumber", phoneNumber);
		editor.commit();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);	// 隐藏标题
		setContentView(R.layout.sign);				// 页面布局
		
		context =this;

        phoneNumberText = (TextView) findViewById(R.id.signPhonenumber);
        // 取出电话号码
 		String phoneNum = "";
 		// An unset number comes back as the "" default, so the field is shown empty.
 		if(!getPhoneNumber().equals("")) {
 			phoneNum = getPhoneNumber();
 		}
 		phoneNumberText.setText(phoneNum);

        saveButton = (Button) findViewById(R.id.btn_SaveSign);

        saveButton.setOnClickListener(saveListener);
	}
}
