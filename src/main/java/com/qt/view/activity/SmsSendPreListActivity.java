/*
 * Shows one preview row for each recipient that SmsNew passed in the intent, with the body and the
 * display flags. buildMessage replaces "#sign#" in the body with the display name from
 * SmileyParser.buildDisplayName, and getDisplayName gives the name, or the number when the name is
 * empty. The send button's listener and saveSentRecords both use sendItems, which starts null.
 * saveSentRecords passes each of its keys to saveSentSms, with that entry's address as the
 * content.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;
import com.qt.model.AccountInfo;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.util.SmileyParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class SmsSendPreListActivity extends Activity {
	Context context = null;
	private RelativeLayout mainLayout;
	private RelativeLayout barLayout;
	String sendState = "0";
	
	Button sendButton;
	String nikeChoice = "";
	String priChecked = "";
	String saveChecked = "";
	
	String templateContent =  "";
	ArrayList recipients = new ArrayList();
	private ListView preListView;
	
	ArrayList sendQueue=new ArrayList();
	int sendIndex = 0;
	boolean canSend = true;
	ProgressBar progressBar;
	
	LinkedHashMap pendingMessages = new LinkedHashMap();
	LinkedHashMap sendItems = null;
	
	TextView countInfoView = null;
	ListView preSendList = null;
	
	SmsSendPreListAdapter adapter = null;

	private View.OnClickListener sendClickListener = new SmsSendPreSendClickListener(this);
	
	// 逐条保存已发送的短信记录，出错时忽略
	static void saveSentRecords(SmsSendPreListActivity activity) {
		// Saves one record at a time. Any exception, including sendItems still being null, ends
		// the loop silently, and the remaining entries are not saved.
		try {
			for (String key : (Set<String>) activity.sendItems.keySet()) {
				String content = ((AccountInfo) activity.sendItems.get(key)).getAddress();
				Boolean saved = ContactDataManager.getInstance(activity).saveSentSms(key, content);
				Log.i("===SendSmsTask--" + key + "--" + content, "" + saved);
			}
		} catch (Exception e) {}
	}
	
	public final String getDisplayName(int i) {
		ContactRecord p = (ContactRecord)recipients.get(i);
		String displayName = p.getName();
		// A record with an empty name falls back to its number, so ("", "138") shows "138".
		if (displayName.equals("")) {
			displayName = p.getSortKey();
		}
		return displayName;
	}
	
	public final String buildMessage(int i) {
		ContactRecord p = (ContactRecord)recipients.get(i);
		String displayName = SmileyParser.buildDisplayName(this.priChecked, this.nikeChoice, p.getAddress(), p.getName());
		// Replaces every occurrence of the placeholder. For example, "Hi #sign#" for one recipient
		// becomes "Hi " followed by that recipient's display name.
		String finalMessage = this.templateContent.replace("#sign#", displayName);
		return finalMessage;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_send_preview_list);
		
		preListView = (ListView) findViewById(R.id.preSendList);
		barLayout = (RelativeLayout) findViewById(R.id.sms_send_pre_bar);
		mainLayout = (RelativeLayout) findViewById(R.id.sms_send_preview_main);
		//始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		context = this;
		preSendList = (ListView) findViewById(R.id.preSendList);
		
		progressBar= (ProgressBar) findViewById(R.id.myprogressBar1);
		
		// The bundle must carry the keys set by SmsNew.onClick_PreSms; a launch with no extras
		// fails here.
		Bundle myBundle = getIntent().getExtras(); 
		templateContent=myBundle.getString("template_content");
		recipients = myBundle.getParcelableArrayList("list1");
		nikeChoice = myBundle.getString("tmpNikeChoice");
		priChecked = myBundle.getString("isPriChecked");
		saveChecked = myBundle.getString("isSaveChecked");
		 
		adapter = new SmsSendPreListAdapter(this, recipients);
		preSendList.setAdapter(adapter);
		
		sendButton = (Button)findViewById(R.id.btn_send);
		sendButton.setOnClickListener(sendClickListener);
		
		this.countInfoView = (TextView) this.findViewById(R.id.count_info);
		// The count equals recipients.size(), one message per recipient.
		this.countInfoView.setText("共" + recipients.size() + "条待发短信");
		
		// Reads the same "skinPackageName" preference that SmsNew.onResume writes. An empty or
		// missing value selects the built-in drawables.
		String thisSkinPackageName = PrefsUtils.readPref(context, "skinPackageName");
		if (thisSkinPackageName == null || thisSkinPackageName.equals("")) {
			this.mainLayout.setBackgroundResource(R.drawable.bg_main);
			barLayout.setBackgroundResource(R.drawable.bar_bg);
		} else {
			SkinUtil.getSkinColor(context, thisSkinPackageName, "color/mycolor1");
			
			mainLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					thisSkinPackageName, "drawable/bg_main"));
			barLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					thisSkinPackageName, "drawable/bar_bg"));	
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
