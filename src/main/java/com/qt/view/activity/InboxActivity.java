/*
 * Shows recent incoming SMS conversations, one row per contact number, and keeps a local copy of
 * them in the app database. importData copies new messages from the system SMS inbox into the
 * receivemessage table. loadInboxItems reads that table back, marks numbers with pending sends and
 * looks up contact names before handing the list to the adapter. onResume registers a content
 * observer on the SMS provider, reapplies the stored font sizes and starts a load task, while
 * onStop and the back key unregister the observer. Button, checkbox and list-item clicks go to
 * separate listener objects, each built with this activity.
 */
package com.qt.view.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.contact.model.ContactCache;
import com.qt.db.DatabaseManager;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.LinkedHashMap;
import java.util.Vector;

public class InboxActivity extends AdjustFontSizeActivity {
	private final String TAG = InboxActivity.class.getSimpleName();
	private RelativeLayout footerLayout;
	private RelativeLayout inboxLayout;
	Context context = this;
	private ContentObserver smsObserver = null;
	private boolean skinApplied = false;

	String skinPackageName = "";
	/**
	 * Comma-joined numbers from sendSMSHis rows with isHandle=0; loadInboxItems rebuilds it on
	 * each call and matches each inbox number against it as a substring.
	 */
	String sentNumbers = "";

	LinkedHashMap contactMap = new LinkedHashMap();

	/**
	 * Rows shown in the list; the adapter holds this same Vector, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	Vector inboxItems = new Vector();

	ListView listView = null;

	InboxAdapter inboxAdapter = null;

	Button sendButton;

	Button ignoreButton;

	CheckBox selectAllCheckBox;

	ProgressBar progressBar;

	int nameFontSize;

	int bodyFontSize;

	int dateFontSize;

	String recipients = "";
	/**
	 * Column order matters: loadInboxItems reads the display name at index 0 and the contact id at
	 * index 2.
	 */
	static final String[] contactProjection = new String[] {
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.Data.CONTACT_ID,
			ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID };

	@Override
	public final void onFontSizeIncreased() {
		// Each size is read back from stored settings with 16 as the default, then stepped up by
		// the base class and kept in its field; the same two steps run for name, body and date
		// text.
		nameFontSize = loadFontSize(16, R.layout.inboxitem, R.id.list_name);
		nameFontSize = super.increaseFontSize("ListView", nameFontSize, R.layout.inboxitem,
				R.id.list_name, inboxAdapter, null);

		bodyFontSize = loadFontSize(16, R.layout.inboxitem, R.id.list_smsbody);
		bodyFontSize = super.increaseFontSize("ListView", bodyFontSize, R.layout.inboxitem,
				R.id.list_smsbody, inboxAdapter, null);

		dateFontSize = loadFontSize(16, R.layout.inboxitem, R.id.sms_list_item_date);
		dateFontSize = super.increaseFontSize("ListView", dateFontSize, R.layout.inboxitem,
				R.id.sms_list_item_date, inboxAdapter, null);
	}

	@Override
	public final void onFontSizeDecreased() {
		
		// Mirrors onFontSizeIncreased but steps each of the three text sizes down.
		nameFontSize = loadFontSize(16, R.layout.inboxitem, R.id.list_name);
		nameFontSize = super.decreaseFontSize("ListView", nameFontSize, R.layout.inboxitem,
				R.id.list_name, inboxAdapter, null);

		bodyFontSize = loadFontSize(16, R.layout.inboxitem, R.id.list_smsbody);
		bodyFontSize = super.decreaseFontSize("ListView", bodyFontSize, R.layout.inboxitem,
				R.id.list_smsbody, inboxAdapter, null);

		dateFontSize = loadFontSize(16, R.layout.inboxitem, R.id.sms_list_item_date);
		dateFontSize = super.decreaseFontSize("ListView", dateFontSize, R.layout.inboxitem,
				R.id.sms_list_item_date, inboxAdapter, null);
	}

	private static final String SMS_THREADID_COLUMN = "thread_id";

	private static final String SMS_ID_COLUMN = "_id";

	private static final String SMS_ADDRESS_COLUMN = "address";

	private static final String SMS_BODY_COLUMN = "body";

	private static final String SMS_DATE_COLUMN = "date";

	private static final String SMS_PROTOCOL_COLUMN = "protocol";

	/**
	 * importData reads these by position: 0 id, 1 address, 2 body, 3 protocol, 4 date, 5 thread
	 * id.
	 */
	private static final String[] smsProjection = { SMS_ID_COLUMN,
			SMS_ADDRESS_COLUMN, SMS_BODY_COLUMN, SMS_PROTOCOL_COLUMN,
			SMS_DATE_COLUMN, SMS_THREADID_COLUMN };

	/**
	 * Listeners are built in field initializers with this activity, before onCreate runs; onCreate
	 * attaches them to the views.
	 */
	private View.OnClickListener ignoreClickListener = new InboxClearListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new InboxItemClickListener(
			this);

	private View.OnClickListener sendClickListener = new InboxSendClickListener(
			this);

	private View.OnClickListener selectAllClickListener = new InboxSelectAllListener(
			this);

	// Fills the list with the messages of the last three days, resolving contact names
	static void loadInboxItems(InboxActivity activity) {
		Cursor cursor = null;
		DatabaseManager db = new DatabaseManager(activity);
		// Three days in milliseconds: 3 × 86,400,000 = 259,200,000.
		long since = System.currentTimeMillis() - 259200000L;
		try {
			cursor = db.query("sendSMSHis",
					new String[] { "_id, ContactNumber,isHandle" },
					" isHandle=0", null, null, null);
			activity.sentNumbers = "";
			if (cursor != null) {
				while (cursor.moveToNext()) {
					activity.sentNumbers = activity.sentNumbers
							+ cursor.getString(1) + ",";
				}
				cursor.close();
			}
			// The sendSMSHis cursor was closed just above before the variable is reused, so
			// finally only has to close this one. Grouping by ContactNumber gives one row per
			// number, newest first.
			cursor = db.query("receivemessage",
					new String[] { "_id, ReceiveTime, ContactNumber,SMSBody, thread_id,displayname" },
					"ReceiveTime>= " + since, null, "ContactNumber",
					"ReceiveTime desc");
			activity.inboxItems.clear();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String receiveTime = cursor.getString(1);
					String contactNumber = cursor.getString(2);
					String smsBody = cursor.getString(3);
					String threadId = cursor.getString(4);
					// numbers with a pending send show a "sending" label instead of the time
					if (activity.sentNumbers.length() != activity.sentNumbers
							.replace(contactNumber, "").length()) {
						receiveTime = "\u53d1\u9001\u4e2d";
					}
					InboxItem item = new InboxItem(activity);
					item.setThreadId(threadId);
					item.setPhone(contactNumber);
					item.setBody(smsBody);
					item.setDate(receiveTime);
					ContentResolver contentResolver = activity.getContentResolver();
					String formattedNumber = PhoneNumberUtils.formatNumber(item
							.getPhone());
					String numberColumn = ContactsContract.CommonDataKinds.Phone.NUMBER
							.replace("+86", "").replace("12520", "");
					// Two lookup forms: the formatted number with +86 stripped is tried first, and
					// the +86-prefixed form is kept for the retry.
					String prefixedNumber = "+86" + formattedNumber;
					String localNumber = formattedNumber.replace("+86", "");
					Cursor phoneCursor = contentResolver.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							contactProjection, numberColumn + " = ?",
							new String[] { localNumber }, null);
					String name = "";
					String contactId = "";
					if (phoneCursor != null) {
						if (phoneCursor.moveToNext()) {
							name = phoneCursor.getString(0);
							contactId = phoneCursor.getString(2);
						}
						item.setAddress(name);
						item.setName(name);
						item.setNickname("");
					}
					// not found by the local number, retry with the +86 prefix
					if (name == "") {
						if (phoneCursor != null)
							phoneCursor.close();
						phoneCursor = contentResolver.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								contactProjection, numberColumn + " = ?",
								new String[] { prefixedNumber }, null);
						if (phoneCursor != null) {
							if (phoneCursor.moveToNext()) {
								name = phoneCursor.getString(0);
								contactId = phoneCursor.getString(2);
							}
						} else {
							// When the retry query returns no cursor at all, the raw phone number
							// becomes the name.
							name = item.getPhone();
						}
						item.setAddress(name);
						item.setName(name);
						item.setNickname("");
					}
					// Last fallback: a matched contact with no display name still shows the phone
					// number.
					if (name == null || name.equals("")) {
						item.setName(item.getPhone());
					}
					if (phoneCursor != null)
						phoneCursor.close();
					activity.inboxItems.add(item);
				}
				// The adapter is notified here only when the receivemessage query returned a
				// cursor.
				activity.inboxAdapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		// Runs after the finally block, so the adapter receives the list even when loading threw
		// part-way.
		activity.inboxAdapter.setItems(activity.inboxItems);
	}

	/**
	 * Copies new inbox messages into receivemessage, keeping one row per contact number by
	 * updating an existing row or inserting a new one. max_date in the MiSMS preferences holds the
	 * date of the last processed message, so each call reads only newer messages, and only those
	 * from the last three days.
	 */
	public final void importData() {
		Cursor cursor = null;

		SharedPreferences sp = context.getSharedPreferences("MiSMS",
				MODE_PRIVATE);
		String maxdate = sp.getString("max_date", "");
		SharedPreferences.Editor editor = sp.edit();
		long ONE_DAY = 86400000;
		long now = System.currentTimeMillis();
		long value = (now - ONE_DAY * 3);
		// A stored max_date later than now is cleared, but maxdate already holds the old value, so
		// the reset only affects the next call. A non-numeric stored value makes parseLong throw
		// here, outside the try.
		if ((maxdate.equals("")==false)&&(Long.parseLong(maxdate) > now)) {
			editor.putString("max_date", "");
			editor.commit();
		}
		try {
			ContentResolver cv = this.getContentResolver();

			// Without a stored date the query takes every message from the last three days; with
			// one it also requires a date greater than max_date. Rows come back ordered by _id.
			if (maxdate.equals("")) {
				cursor = cv.query(Uri.parse("content://sms/inbox"),
						smsProjection, String.format(" date>=%s", value), null,
						SMS_ID_COLUMN);
			} else {
				cursor = cv.query(Uri.parse("content://sms/inbox"),
						smsProjection, String.format("date > %s ", maxdate)
								+ String.format(" and date>=%s", value), null,
						SMS_ID_COLUMN); 
				Log.i("InboxActivity===importData===="
						+ String.format("date > %s ", maxdate)
						+ String.format(" and date>=%s", value),
						"============2222222222");
			}

			if (cursor != null) {
				// Shared flag held true for the whole copy loop.
				AppConfig.enqueuing = true;
				while (cursor.moveToNext()) {
					cursor.getInt(0);
					String MobileNumber = cursor.getString(1);

					// Only a leading 12520 triggers this, but replace then removes every
					// occurrence in the number.
					if (MobileNumber.startsWith("12520")) {
						MobileNumber = MobileNumber.replace("12520", "");
					}
					String SMSBody = cursor.getString(2);
					int Protocol = cursor.getInt(3);
					String ReceiveTime = cursor.getString(4);
					String threadId = cursor.getString(5);

					// Rows with a non-zero protocol or no body are skipped, yet max_date still
					// advances past them so they are not read again.
					if ((Protocol != 0) || (SMSBody == null)) {
						editor.putString("max_date", ReceiveTime);
						editor.commit();
						continue;
					}

					MobileNumber = PhoneNumberUtils.formatNumber(MobileNumber);
					MobileNumber = MobileNumber.replace("+86", "");
					// Numbers starting with 9 or 10, and the one fixed number, are skipped in the
					// same way, with max_date advanced.
					if ((MobileNumber.startsWith("9"))
							|| (MobileNumber.equals("13800138000"))
							|| (MobileNumber.startsWith("10"))) 
					{
						editor.putString("max_date", ReceiveTime);
						editor.commit();
						continue;
					}

					Cursor contactentity = null;
					DatabaseManager db = null;

					try {
						db = new DatabaseManager(context);
						// The appended limit 1 makes this a check for whether the number already
						// has a row.
						contactentity = db.query("receivemessage",
								new String[] { "_id" },
								"ContactNumber=? limit 1",
								new String[] { MobileNumber }, null,
								null);
						if (contactentity.moveToFirst()) {
							// The update overwrites body and time but keeps the thread_id stored
							// at insert.
							db.update(
									"receivemessage",
									new String[] { "SMSBody",
											"ReceiveTime" },
									new String[] { SMSBody, ReceiveTime },
									" ContactNumber=? ",
									new String[] { MobileNumber });
						} else {
							db.insert("receivemessage",
									new String[] { "ContactNumber", "SMSBody",
											"ReceiveTime", "thread_id" },
									new String[] {
											MobileNumber,
											SMSBody,
											ReceiveTime,
											threadId});
						}
					}// try
					catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						if (contactentity != null)
							contactentity.close();
						if (db != null) {
							db.close();
						}
					}
      
					// Committed after every message, even when the database step threw and was
					// caught, so max_date always moves past the row just handled.
					editor.putString("max_date", ReceiveTime);
					editor.commit();
				}// while
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			// Cleared in finally, so the flag is reset even when the query throws.
			AppConfig.enqueuing = false;
		}
	}
       
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter gets the shared inboxItems before it is attached; rows are filled only when
		// onResume starts the load task.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inboxlist);
		context = this;
		// The observer is created here but registered only in onResume.
		smsObserver = new InboxObserver(this, new Handler());
		progressBar = ((ProgressBar) findViewById(R.id.myprogressBar1));
		listView = ((ListView) findViewById(R.id.inboxlvperson));
		inboxAdapter = new InboxAdapter(this, context);
		inboxAdapter.setItems(inboxItems);
		listView.setAdapter(inboxAdapter);
		sendButton = ((Button) findViewById(R.id.btn_inboxsend));
		footerLayout = ((RelativeLayout) findViewById(R.id.barFooter));
		inboxLayout = ((RelativeLayout) findViewById(R.id.inboxlistlayout));
		selectAllCheckBox = ((CheckBox) findViewById(R.id.ckb_inboxselectAll));
		selectAllCheckBox.setChecked(false);
		selectAllCheckBox.setOnClickListener(selectAllClickListener);
		ignoreButton = ((Button) findViewById(R.id.btn_Ingor));
		sendButton.setOnClickListener(sendClickListener);
		ignoreButton.setOnClickListener(ignoreClickListener);
		listView.setOnItemClickListener(itemClickListener);

		// When no skin packages load, the stored skin name is cleared so the default backgrounds
		// below are used.
		skinApplied = SkinUtil.loadSkinPackages(context);
		if (skinApplied == false) {
			PrefsUtils.writePref(context, "skinPackageName", "");
		}
		skinPackageName = PrefsUtils.readPref(context, "skinPackageName");

		if (skinPackageName == null || skinPackageName.equals("")) {
			inboxLayout.setBackgroundResource(R.drawable.bg_main);
			footerLayout.setBackgroundResource(R.drawable.bar_bg);
		} else {
			inboxLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/bg_main"));
			footerLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(
					context, skinPackageName, "drawable/bar_bg"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 监听手机健，按返回键关闭本界
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyReturnProcessed;
		// Back unregisters the SMS observer before the base class handles the key; onStop
		// unregisters it as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("InboxActivity onKeyDown=========", "============");
			this.getContentResolver().unregisterContentObserver(smsObserver);
			isKeyReturnProcessed = super.onKeyDown(keyCode, event);
		} else {
			isKeyReturnProcessed = super.onKeyDown(keyCode, event);
		}
		return isKeyReturnProcessed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.activeScreen = "InboxActivity";
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsObserver);
		selectAllCheckBox.setChecked(false);
		// The shared contact cache is cleared on each resume, so names are looked up again.
		ContactCache.contactMap.clear();
		nameFontSize = loadFontSize(16, R.layout.inboxitem, R.id.list_name);
		super.applyFontSize("ListView", nameFontSize, R.layout.inboxitem, R.id.list_name,
				inboxAdapter, null);

		bodyFontSize = loadFontSize(16, R.layout.inboxitem, R.id.list_smsbody);
		super.applyFontSize("ListView", bodyFontSize, R.layout.inboxitem,
				R.id.list_smsbody, inboxAdapter, null);

		dateFontSize = loadFontSize(16, R.layout.inboxitem, R.id.sms_list_item_date);
		super.applyFontSize("ListView", dateFontSize, R.layout.inboxitem,
				R.id.sms_list_item_date, inboxAdapter, null);
		ListView mList = ((ListView) findViewById(R.id.inboxlvperson));
		mList.setOnTouchListener(touchListener);
		// The list is emptied before the task starts, so the task refills it from scratch.
		inboxItems.clear();
		new InboxLoadTask(this).execute(new String[0]);
	}

	@Override
	protected void onStop() { // 当其他的程序界面覆盖在上面，该程序
		this.getContentResolver().unregisterContentObserver(smsObserver);
		super.onStop();
	}
}
