/*
 * Shows the device's phone numbers as a searchable list with a letter index and a footer of
 * selection buttons. reloadContacts queries the phone data provider and refills contacts with
 * ContactRecord entries. It then rebuilds letterIndex and sectionLetters and tells the adapter to
 * redraw, so onCreate must create the adapter and letterIndex before the first call. Listener
 * objects built with this activity can reach its package-visible fields, such as filterText and
 * filterSent, which reloadContacts reads. A floating overlay view is added to the window manager
 * in onCreate and removed in onDestroy, and onResume reapplies font sizes and skin backgrounds.
 */
package com.qt.contact.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;
import com.qt.contact.ui.MyLetterListView;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.view.activity.AdjustFontSizeActivity;

import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.regex.Pattern;

public class ContactsActivity extends AdjustFontSizeActivity {

	Context context = null;
	/**
	 * Holds only ContactRecord objects, in the order the provider returns them; reloadContacts
	 * clears and refills it, and sectionLetters is built index for index against it.
	 */
	Vector contacts = new Vector();
	private boolean skinEnabled = false;
	private int selectedPosition = -1;
	int visibleRowCount = 0;
	ListView contactList = null;
	ContactsAdapter adapter = null;
	// 过滤已发开关
	boolean filterSent = false;
	// 过滤条件
	String filterText = "";
	/**
	 * Reset to 0 at the start of every reload.
	 */
	int count = 0;
	String lastFilter = "";
	String extraText = "";

	TextView overlayView;

	private MyLetterListView letterListView;

	// 通讯录查询字段
	private static final String[] phoneProjection = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Phone._ID,
			Phone.RAW_CONTACT_ID, Phone.TYPE, Phone.NUMBER, Phone.SORT_KEY_PRIMARY };
	/**
	 * Maps each section letter to the list position where that section starts, in the order
	 * letters are first met; rebuilt on every reload.
	 */
	LinkedHashMap letterIndex;
	/**
	 * After a reload it has the same length as contacts, with the letter at each position that
	 * opens a new section and null everywhere else.
	 */
	String[] sectionLetters;

	Handler overlayHandler;
	HideViewTask hideOverlayTask;

	private WindowManager windowManager;

	int firstVisible;

	// 选择按钮
	private RelativeLayout footerBar;
	Button sendButton;
	Button filterButton;
	CheckBox selectAllBox;
	EditText searchBox;

	int visibleCount;
	int nameSize;
	int numberSize;
	int infoSize;
	int typeSize;

	// 点击回调函数
	private AbsListView.OnScrollListener scrollListener = new ContactsScrollListener(this);
	private TextWatcher textWatcher = new ContactsSearchWatcher(this);
	private AdapterView.OnItemClickListener itemClickListener = new ContactsListItemClickListener(this);
	
	private View.OnClickListener filterClickListener = new ContactsFilterClickListener(this);
	private View.OnClickListener sendClickListener = new ContactsConfirmClickListener(this);
	private View.OnClickListener selectAllClickListener = new ContactsSelectAllListener(this);
	private View.OnClickListener moreClickListener = new ContactsSelectRangeClickListener(this);

	// 取名称首字母作为分组字母，非字母归入"#"
	static String sectionOf(String name) {
		// Trims before testing, so " bob" yields "B"; only the first character is checked, so
		// "3com", a blank name and null all yield "#".
		if (name != null) {
			if (name.trim().length() != 0) {
				// 获取第一个字
				String first = name.trim().substring(0, 1);
				// 如果首字母为字母
				if (Pattern.compile("^[A-Za-z]+$").matcher(first).matches())
					return first.toUpperCase();
			}
		}
		return "#";
	}

	// 加载载通讯录
	final void reloadContacts() {

		// Clearing before the query keeps a reload with a new filter from mixing old rows with new
		// ones.
		count = 0;
		contacts.clear();

		ContentResolver cr = context.getContentResolver();
		Cursor phone = null;

		String phonesql = "";
		String[] phoneArgs = null;

		//处理过滤查询
		if (!filterText.equals("")) {
			// The filter is a bound argument wrapped in % on both sides, so "li" matches any
			// display name containing "li"; an empty filter adds no condition at all.
			phonesql = Phone.DISPLAY_NAME + " like ? ";
			phoneArgs = new String[] { "%" + filterText + "%" };
		}
		Log.i("查询条件", phonesql);
		// Rows arrive ordered by the primary sort key with localized collation, and the section
		// pass below relies on that order to group neighbours.
		phone = cr.query(Phone.CONTENT_URI, phoneProjection, phonesql, phoneArgs, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");

		//解析所有通讯录联系人放入向量

		if (phone != null) {

			// Rows with an empty number are skipped. When filterSent is set, numbers that
			// hasSentSms reports are skipped too.
			while (phone.moveToNext()) {
					// Column positions follow phoneProjection: 0 display name, 1 number, 4 raw
					// contact id, 5 type, 7 sort key.
					String number = phone.getString(1);
					if(TextUtils.isEmpty(number))
						continue;
					
					//检查是否已发
					if (filterSent)
						if (ContactDataManager.getInstance(context).hasSentSms(number))
							continue;

					ContactRecord record = new ContactRecord();
	
					String name = phone.getString(0);
					record.setNumber(number);
					record.setName(name);
					// A null type column is treated as 4, which gets the "其他" label, the same
					// label as any type not listed; for example a type of "2" matches
					// Phone.TYPE_MOBILE and yields "手机：".
					switch (phone.getString(5) != null ? Integer.parseInt(phone.getString(5)) : 4) {
					case Phone.TYPE_HOME:
						//类型为住宅电话
						record.setTypeLabel("住宅" + "：");
						break;
					case 4:
						//类型为其他电话
						record.setTypeLabel("其他" + "：");
						break;
					case Phone.TYPE_MOBILE:
						record.setTypeLabel("手机" + "：");
						//类型为手机电话
						break;
					case Phone.TYPE_WORK:
						//类型为工作电话
						record.setTypeLabel("工作" + "：");

						break;
					default:
						record.setTypeLabel("其他" + "：");
					}
	
					// The record's sort key is the number, while the provider's sort key goes into
					// the label that sectionOf reads below.
					record.setSortKey(number);
					record.setId(phone.getLong(4));
					record.setLabel(phone.getString(7));
					contacts.add(record);

			}
			phone.close();
		}

		// 创建相应字母列表
		letterIndex.clear();
		// Example: labels "Anna", "bob", "Bea", "张" give sections A, B, B, #, so sectionLetters
		// becomes [A, B, null, #] and letterIndex becomes {A=0, B=1, #=3}.
		sectionLetters = new String[contacts.size()];
		for (int i = 0; i < contacts.size(); i++) {
			String currentStr = sectionOf(((ContactRecord) contacts.get(i))
					.getLabel());
			// For i = 0 the previous value is " ", which sectionOf never returns, so position 0
			// always opens a section.
			String previousStr = (i - 1) >= 0 ? sectionOf(((ContactRecord) contacts
					.get(i - 1)).getLabel()) : " ";
			if (!previousStr.equals(currentStr)) {
				// 保存索引
				currentStr = sectionOf(((ContactRecord) contacts.get(i))
						.getLabel());
				// If a letter reappears after another section, put replaces its earlier position
				// with the later one but keeps the letter's original place in the map's order.
				letterIndex.put(currentStr, i);
				// 生成数组
				sectionLetters[i] = currentStr;
			}
		}
		// Called only after both the list and the index have been rebuilt.
		adapter.notifyDataSetChanged();
	}

	// 添加通讯录加载定制字体大小
	@Override
	public final void onFontSizeIncreased() {

		// For each of the four row text views, the stored size is read first, with 16 or 14 as the
		// first argument, and then passed to increaseFontSize, whose result replaces the field.
		nameSize = loadFontSize(16, R.layout.phonelist, R.id.phoneName);
		nameSize = increaseFontSize("ListView", nameSize, R.layout.phonelist,
				R.id.phoneName, adapter, null);

		numberSize = loadFontSize(14, R.layout.phonelist, R.id.phoneNumber);
		numberSize = increaseFontSize("ListView", numberSize, R.layout.phonelist,
				R.id.phoneNumber, adapter, null);

		infoSize = loadFontSize(16, R.layout.phonelist, R.id.info);
		infoSize = increaseFontSize("ListView", infoSize, R.layout.phonelist,
				R.id.info, adapter, null);

		typeSize = loadFontSize(14, R.layout.phonelist, R.id.phonetype);
		typeSize = increaseFontSize("ListView", typeSize, R.layout.phonelist,
				R.id.phonetype, adapter, null);
	}

	@Override
	public final void onFontSizeDecreased() {

		// Same four views as onFontSizeIncreased, with each size stepped down instead.
		nameSize = loadFontSize(16, R.layout.phonelist, R.id.phoneName);
		nameSize = decreaseFontSize("ListView", nameSize, R.layout.phonelist,
				R.id.phoneName, adapter, null);

		numberSize = loadFontSize(14, R.layout.phonelist, R.id.phoneNumber);
		numberSize = decreaseFontSize("ListView", numberSize, R.layout.phonelist,
				R.id.phoneNumber, adapter, null);

		infoSize = loadFontSize(16, R.layout.phonelist, R.id.info);
		infoSize = decreaseFontSize("ListView", infoSize, R.layout.phonelist,
				R.id.info, adapter, null);

		typeSize = loadFontSize(14, R.layout.phonelist, R.id.phonetype);
		typeSize = decreaseFontSize("ListView", typeSize, R.layout.phonelist,
				R.id.phonetype, adapter, null);
	}


	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlist);
		// context must be set before reloadContacts, which reaches the content resolver through
		// it.
		context = this;

		contactList = (ListView) findViewById(R.id.lvperson);
		// The adapter is attached before the first reload because reloadContacts ends by calling
		// notifyDataSetChanged on it.
		adapter = new ContactsAdapter(this, context);
		contactList.setAdapter(adapter);

		// Must exist before reloadContacts, whose index step starts by clearing this map.
		letterIndex = new LinkedHashMap();

		reloadContacts();

		letterListView = ((MyLetterListView) findViewById(R.id.MyLetterListView01));
		letterListView.setOnLetterChangedListener(new LetterJumpListener(this));
		// Created on the UI thread inside onCreate, so tasks posted to it run on that thread.
		overlayHandler = new Handler();
		hideOverlayTask = new HideViewTask(this);

		// 设置悬浮框
		overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay,
				null);
		overlayView.setVisibility(View.INVISIBLE);

		// FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key focus pass through the
		// overlay to the list below, and TRANSLUCENT gives the window a pixel format with alpha.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The overlay lives in the window manager, not in the layout, so it stays on screen until
		// it is removed in onDestroy.
		windowManager.addView(overlayView, windowParams);

		contactList.setOnScrollListener(scrollListener);
		// A view keeps only one touch listener, so this one is replaced in onResume.
		contactList.setOnTouchListener(new ContactsListTouchListener(this));

		//初始化底部选择按钮
		footerBar = (RelativeLayout) findViewById(R.id.barFooter);
		sendButton = (Button) findViewById(R.id.btn_send);
		selectAllBox = (CheckBox) findViewById(R.id.ckb_selectAll);

		sendButton.setOnClickListener(sendClickListener);
		selectAllBox.setOnClickListener(selectAllClickListener);
		filterButton = (Button) findViewById(R.id.btn_Filter);
		filterButton.setOnClickListener(filterClickListener);
		searchBox = (EditText) findViewById(R.id.et_search);
		searchBox.addTextChangedListener(textWatcher);
		findViewById(R.id.btn_more).setOnClickListener(moreClickListener);

		contactList.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Redraws the current rows without querying the provider; only reloadContacts re-reads the
		// data.
		adapter.notifyDataSetChanged();

		nameSize = loadFontSize(16, R.layout.phonelist, R.id.phoneName);
		applyFontSize("ListView", nameSize, R.layout.phonelist,
				R.id.phoneName, adapter, null);

		numberSize = loadFontSize(14, R.layout.phonelist, R.id.phoneNumber);
		applyFontSize("ListView", numberSize, R.layout.phonelist,
				R.id.phoneNumber, adapter, null);

		infoSize = loadFontSize(16, R.layout.phonelist, R.id.info);
		applyFontSize("ListView", infoSize, R.layout.phonelist, R.id.info,
				adapter, null);

		typeSize = loadFontSize(14, R.layout.phonelist, R.id.phonetype);
		applyFontSize("ListView", typeSize, R.layout.phonelist,
				R.id.phonetype, adapter, null);

		touchListView = (ListView) findViewById(R.id.lvperson);
		// Same list view as contactList, so this replaces the ContactsListTouchListener set in
		// onCreate; a new listener object is made on every resume.
		touchListView.setOnTouchListener(new ContactsIndexTouchListener(this));

		skinEnabled = SkinUtil.loadSkinPackages(context);

		// When loadSkinPackages returns false, the stored skin name is overwritten with an empty
		// string before it is read back below.
		if (!skinEnabled)
			PrefsUtils.writePref(context, "skinPackageName", "");

		String skinName = PrefsUtils.readPref(context, "skinPackageName");
		if (skinName == null || skinName.equals("")) {
			contactList.setBackgroundResource(R.drawable.bg_main);
			footerBar.setBackgroundResource(R.drawable.bar_bg);
		} else {
			// With a skin selected, bg_main and bar_bg are looked up by name in that skin package
			// instead of the app's own resources.
			contactList.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinName, "drawable/bg_main"));
			footerBar.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinName, "drawable/bar_bg"));
		}

	}

	@Override
	public void onDestroy() {
		if (overlayView != null)
			windowManager.removeView(overlayView);
		super.onDestroy();
	}

	/**
	 * Looked up again by id in onResume; it refers to the same view as contactList.
	 */
	ListView touchListView;


}
