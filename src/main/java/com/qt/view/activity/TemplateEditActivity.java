/*
 * Shows one message template in an editor and writes it to the local database. It either inserts a
 * new user row into catalog_message or updates an existing row in catalog_message or
 * favorite_message. onCreate reads the launch extras and uses the selected tab and template id to
 * decide whether the kind and type spinners appear and which of the add or save buttons is shown.
 * The spinner options come from the kindType and messageType tables. Both click handlers store the
 * current messageType and kindType codes, then return to TemplateTabActivity and finish.
 */
package com.qt.view.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;
import com.qt.util.CommonUtils;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.util.SmileyParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateEditActivity extends AdjustFontSizeActivity {
	private Spinner kindSpinner;
	Spinner typeSpinner;
	private ArrayAdapter kindAdapter;
	private ArrayAdapter typeAdapter;
	private TextView catalogView, titleView, contentView;
	private Button addButton, saveButton, insertSignButton;
	private EditText messageEdit;
	private LinearLayout conditionArea;
	private boolean hasSkin = false;
	private String skinPackageName = "";
	private Context context = null;
	/**
	 * Feature flags from AppConfig, keyed by kind code. kindType is looked up here to decide
	 * whether the kind keeps its message type, and the map's size gives the index used for kind
	 * code "99". The map stays null when the activity starts without extras.
	 */
	private Map kindMap = null;
	/**
	 * Codes taken from the launch extras. messageType and kindType are parsed as spinner positions
	 * and also written as column values. selectedTab ("catalog" or "favorite") picks the table
	 * that onClick_SaveTemplate updates.
	 */
	String messageType = "", kindType = "", selectedTab = "";
	private String templateId = "", templateContent = "", fromSource = "";
	TextView counterView;
	TextWatcher textWatcher = new CharCountWatcher(this);
	private RelativeLayout topBar;
	private ScrollView scrollView;
	int messageFontSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.template_edit);

		titleView = (TextView) findViewById(R.id.tv_info);
		titleView.setText("模板编辑");
		catalogView = (TextView) findViewById(R.id.tv_catlog);
		contentView = (TextView) findViewById(R.id.tv_content);
		scrollView = (ScrollView) findViewById(R.id.template_edit_ScrollView);
		topBar = (RelativeLayout) findViewById(R.id.template_edit_top_bar);

		// Keeps the soft keyboard hidden when the editor first opens, even though focus lands in
		// the EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Each of these fields is null if its key is missing from the extras, and every later
		// branch tests for null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromSource = extras.getString("from");
			templateId = extras.getString("id");
			templateContent = extras.getString("template_content");
			messageType = extras.getString("messageType");
			selectedTab = extras.getString("selTab");
			kindType = extras.getString("kindType");
			kindMap = AppConfig.getInstance().getFeatureFlags();
		}
		
		conditionArea = (LinearLayout) findViewById(R.id.conditionArea);
		counterView = (TextView) findViewById(R.id.curwordslenview);
		messageEdit = (EditText) findViewById(R.id.template_message);
		addButton = (Button) findViewById(R.id.btn_add);
		saveButton = (Button) findViewById(R.id.btn_save);
		insertSignButton = (Button) findViewById(R.id.btn_insertsign);
		kindSpinner = (Spinner) findViewById(R.id.spinner_Kind);
		typeSpinner = (Spinner) findViewById(R.id.spinner_Type);
		
		//表情适配
		if(null !=templateContent){
			// The content is wrapped in a SpannableString so that SmileyParser can attach image
			// spans to the smiley codes before the text is shown.
			SpannableString spannableString = new SpannableString(templateContent);
			SmileyParser smileyParser = new SmileyParser(this);
			messageEdit.setText(smileyParser.addSmileySpans(spannableString));
			
		}
		
		

		//设置输入框长度改变监听器
		messageEdit.addTextChangedListener(textWatcher);
		// A null id means a new template. On the catalog tab, kinds are loaded for the tab and
		// types for the current kind. The type spinner is hidden when that kind has no types, and
		// the add button replaces the save button.
		if (templateId == null) {
			if (selectedTab == null || selectedTab.equals("favorite")) {
				conditionArea.setVisibility(View.GONE);
			} else if (selectedTab.equals("catalog")) {
				List items1 = this.loadKinds(selectedTab);
				List items2 = this.loadMessageTypes(kindType, selectedTab);

				this.initKindSpinner(items1);
				if (items2.size() > 0) {
					this.initTypeSpinner(items2);
					typeSpinner.setVisibility(View.VISIBLE);
				} else {
					typeSpinner.setVisibility(View.GONE);
				}

				addButton.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.GONE);
			}
		} else {
			if (selectedTab == null || selectedTab.equals("favorite")) {
				conditionArea.setVisibility(View.GONE);
			} else if (selectedTab.equals("catalog")) {
				List items1 = this.loadKinds(selectedTab);
				List items2 = this.loadMessageTypes(kindType, selectedTab);

				// Code "4" appends one extra label to the type list. initTypeSpinner then selects
				// position 0 for that code instead of parsing it.
				if (messageType != null && messageType.equals("4")) {
					items2.add("网络推荐");
				}
				
				this.initKindSpinner(items1);
				if (items2.size() > 0) {
					this.initTypeSpinner(items2);
					typeSpinner.setVisibility(View.VISIBLE);
				} else {
					typeSpinner.setVisibility(View.GONE);
				}
			}
		}
		//编辑页面打开时，计算剩余字数和短信条数开始
				if(templateContent != null && !templateContent.equals("")){
					// Counts in 140-byte units. For 150 bytes, 150%140=10, so the counter shows
					// "130/2". For exactly 280 bytes the remainder is 0, 140-0 gives "140", which
					// is replaced by "0", so the counter shows "0/2". Empty or null content shows
					// "140/1".
					int strlength = CommonUtils.getByteLength(templateContent.toString());
					String left = "";
					if((strlength%140) == 0){
						left = String.valueOf(140 - (strlength%140));
						if(left.equals("140")){
							left = "0";
						}
						counterView.setText(left + "/" + String.valueOf(strlength/140));
					}else{
						counterView.setText(String.valueOf((140-(strlength%140))) + "/" + String.valueOf(strlength/140+1));
					}
				}else
					counterView.setText("140/1");
				//编辑页面打开时，计算剩余字数和短信条数结束
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The stored size for the message field is reloaded on each resume, with 16 as the
		// default, so changes made on other screens are applied.
		messageFontSize = loadFontSize(16,R.layout.template_edit, R.id.template_message);
		applyFontSize("EditText", messageFontSize, R.layout.template_edit, R.id.template_message, null, null);
		scrollView.setOnTouchListener(touchListener);
		// When no skin packages are found, the saved skin name is cleared so the default-resource
		// branch below is taken.
		this.hasSkin = SkinUtil.loadSkinPackages(context);

		if (!this.hasSkin) {
			PrefsUtils.writePref(context, "skinPackageName", "");
		}

		skinPackageName = PrefsUtils.readPref(context, "skinPackageName");
		// A skin's drawables and colour are looked up by resource name inside the skin package.
		// The else branch uses the app's own resources with the same names.
		if (skinPackageName != null && !skinPackageName.equals("")) {
			int color = SkinUtil.getSkinColor(context, skinPackageName, "color/mycolor1");
			scrollView.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,skinPackageName, "drawable/bg_main"));
			topBar.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,skinPackageName, "drawable/buttom_bg"));
			catalogView.setTextColor(color);
			contentView.setTextColor(color);
			insertSignButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/btn_bg"));
			insertSignButton.setTextColor(SkinUtil.getSkinColor(context,skinPackageName, "color/mycolor1"));
		} else {
			scrollView.setBackgroundResource(R.drawable.bg_main);;
			topBar.setBackgroundResource(R.drawable.buttom_bg);
			catalogView.setTextColor(getResources().getColor(R.color.mycolor1));
			contentView.setTextColor(getResources().getColor(R.color.mycolor1));
			insertSignButton.setBackgroundResource(R.drawable.btn_bg);
			insertSignButton.setTextColor(getResources().getColor(R.color.mycolor1));
		}
	}
	
	/**
	 * Returns the kindTypeValue labels (cursor column 1) for the given tab, in cursor order. If
	 * the query throws, the list gathered so far is returned, which may be empty.
	 */
	private List loadKinds(String typeSource) {
		DatabaseManager mDb = null;
		Cursor mCur = null;
		List items = new ArrayList();
		try {
			mDb = new DatabaseManager(this);

			SmsManager.getDefault();
			mCur = mDb.query("kindType",
					new String[] { "kindType, kindTypeValue" }, "typeSource=?",
					new String[] { String.valueOf(typeSource) }, null, null);


			while (mCur.moveToNext()) {
				items.add(mCur.getString(1));
			}
			mCur.close();
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mDb != null) {
				mDb.close();
			}
		}

		return items;
	}

	/**
	 * The spinner position is taken directly from the kind code. Code "99" maps to the last flag
	 * index; for example, a map of 6 flags gives "5". kindType itself is overwritten, so later
	 * saves store "5" rather than "99".
	 */
	private void initKindSpinner(List data) {
		kindAdapter = new ArrayAdapter(this, R.layout.myspinner, data);
		kindAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
		kindSpinner.setAdapter(kindAdapter);
		kindSpinner.setOnItemSelectedListener(new KindSpinnerListener(this));
		kindSpinner.setOnTouchListener(new ShowOnTouchListener(this));
		kindSpinner.setOnFocusChangeListener(new ShowOnFocusListener(this));
		if (kindType != null) {
			if (kindType.equals("99")) {
				kindType = String.valueOf(kindMap.size() - 1);
			}

			kindSpinner.setSelection(Integer.parseInt(kindType), true);

		} else {
			kindSpinner.setSelection(0, true);
		}
	}

	/**
	 * Selects the position parsed from messageType. A null code or "4" selects position 0.
	 */
	public final void initTypeSpinner(List data) {
		typeAdapter = new ArrayAdapter(this, R.layout.myspinner, data);
		typeAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new TypeSpinnerListener(this));
		typeSpinner.setOnTouchListener(new EditTouchListener(this));
		typeSpinner.setOnFocusChangeListener(new EditFocusListener(this));

		if (messageType != null && !messageType.equals("4")) {
			typeSpinner.setSelection(Integer.parseInt(messageType), true);
		} else {
			typeSpinner.setSelection(0, true);
		}
	}

	/**
	 * Returns the messageTypeValue labels for one kind and tab, with the same partial-result
	 * behaviour on exceptions as loadKinds.
	 */
	public final List loadMessageTypes(String selKind, String typeSource) {
		DatabaseManager mDb = null;
		Cursor mCur = null;
		List items = new ArrayList();
		try {
			mDb = new DatabaseManager(this);

			SmsManager.getDefault();
			mCur = mDb.query("messageType",
					new String[] { "messageType, messageTypeValue" },
					"kindType=? and typeSource=?",
					new String[] { String.valueOf(selKind),
							String.valueOf(typeSource) }, null, null);
			
			while (mCur.moveToNext()) {
				items.add(mCur.getString(1));
			}
			
			mCur.close();
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mDb != null) {
				mDb.close();
			}
		}
		return items;
	}

	/**
	 * Empty text only shows a toast. Otherwise, kinds whose flag is false store messageType "-1".
	 * The row gets a fresh UUID contentId and source "user". The tab screen is reopened even when
	 * the insert fails or throws.
	 */
	public void onClick_AddTemplate(View v) {
		if (messageEdit.getText().toString().equals("")) {
			Toast.makeText(this, "模板内容为空!", Toast.LENGTH_SHORT).show();
		} else {
			if (!(Boolean) kindMap.get(kindType)) {
				messageType = "-1";
			}

			DatabaseManager mDb = null;

			try {
				mDb = new DatabaseManager(this);
				String contentId = CommonUtils.generateUuid();

				// insert returns the new row id, and a value above 0 is treated as success.
				long id = mDb.insert("catalog_message",
						new String[] { "contentId", "content", "messageType",
								"kindType", "messageSource" }, new String[] {
								contentId, messageEdit.getText().toString(),
								messageType, kindType, "user" });
				if (id > 0) {
					Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mDb != null) {
					mDb.close();
				}

			}

			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("from", fromSource);
			mIntent.putExtras(mBundle);
			mIntent.setClass(this, TemplateTabActivity.class);
			startActivity(mIntent);

			this.finish();
		}
	}

	public void onClick_SaveTemplate(View v) {
		String updateText = messageEdit.getText().toString();
		if (updateText.equals("")) {
			Toast.makeText(this, "模板内容为空!", Toast.LENGTH_SHORT).show();
		} else {
			DatabaseManager mDb = null;
			long id = 0L;

			// The table is chosen by tab. Any other tab value leaves id at 0, which shows the
			// failure toast without touching the database. The flag check for "-1" applies only to
			// catalog rows.
			if ("catalog".equals(selectedTab)) {
				if (!(Boolean) kindMap.get(kindType)) {
					messageType = "-1";
				}
				try {
					mDb = new DatabaseManager(this);
					id = mDb.update("catalog_message", new String[] { "content",
							"messageType", "kindType", "isEdited" },
							new String[] { updateText, messageType, kindType,
									"1" }, "_id=?", new String[] { templateId });
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (mDb != null) {
						mDb.close();
					}
				}

			} else if ("favorite".equals(selectedTab)) {
				try {
					mDb = new DatabaseManager(this);
					id = mDb.update("favorite_message", new String[] { "content",
							"messageType", "kindType", "isEdited" },
							new String[] { updateText, messageType, kindType,
									"1" }, "_id=?", new String[] { templateId });
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (mDb != null) {
						mDb.close();
					}
				}
			}

			if (id > 0) {
				
				Toast.makeText(this, "修改成功!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			}

			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("from", fromSource);
			mBundle.putString("messageType", messageType);
			mIntent.putExtras(mBundle);
			mIntent.setClass(this, TemplateTabActivity.class);
			
			// CLEAR_TOP reuses an existing TemplateTabActivity and drops the activities above it,
			// passing back the possibly changed messageType.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(mIntent);

			this.finish();
		}
	}

	/**
	 * Only one sign placeholder is allowed. Any text that already contains "#sign#" gets a toast
	 * instead.
	 */
	public void onClick_InsertSign(View v) {
		String textStr = messageEdit.getText().toString();
		if (!textStr.equals("#sign#") && textStr.indexOf("#sign#") < 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.sign);
			ImageSpan imgSpan = new ImageSpan(this, bitmap);

			SpannableString spanStr = new SpannableString("#sign#");
			// The image span covers all six characters of "#sign#". EXCLUSIVE_EXCLUSIVE keeps text
			// typed at either edge outside the span.
			spanStr.setSpan(imgSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The placeholder goes in at the cursor, or at the start of the selection when text is
			// selected.
			int index = this.messageEdit.getSelectionStart();
			Editable edit_text = this.messageEdit.getText();
			edit_text.insert(index, spanStr);
		} else {
			Toast.makeText(this, "已存在联系人称谓!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onFontSizeIncreased() {
		// Reloading the stored size first makes the step build on the persisted value rather than
		// on a stale field.
		messageFontSize = loadFontSize(16,R.layout.template_edit, R.id.template_message);
		messageFontSize = increaseFontSize("EditText", messageFontSize, R.layout.template_edit, R.id.template_message, null, null);
	}

	@Override
	public final void onFontSizeDecreased() {
		messageFontSize = loadFontSize(16,R.layout.template_edit, R.id.template_message);
		messageFontSize = decreaseFontSize("EditText", messageFontSize, R.layout.template_edit, R.id.template_message, null, null);
	}
}
