/*
 * Builds a new text message: a recipients field with contact suggestions, a body editor that can
 * hold a signature image, buttons for recent calls, and actions that open the preview, template,
 * picture and signature screens. Recipients are kept as plain text of "name<number>," tokens.
 * joinContacts writes that form and parseRecipients reads it back into ContactRecord lists, taking
 * each note from selectedContacts or candidateContacts through displayNameFor. onCreate wires the
 * views, starts the thread query, opens the contacts cursor that onDestroy releases, and adds the
 * recent-call buttons; onResume applies font size and skin again each time. onActivityResult
 * rewrites the recipient text for request codes 1 and 2 and the body for code 3.
 */
package com.qt.view.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactCache;
import com.qt.contact.model.ContactRecord;
import com.qt.util.CommonUtils;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.util.SmileyParser;
import com.qt.view.adapter.ContactAutoCompleteAdapter;
import com.qt.view.adapter.SmsInfoAdapter;
import com.qt.view.form.ActionDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmsNew extends AdjustFontSizeActivity {
	
	/**
	 * Holds the size mode that loadFontSize, increaseFontSize and decreaseFontSize return. Each
	 * font handler reloads it before stepping it.
	 */
	int fontSizeMode;
	EditText smsContentEdit;
	
	private Button signButton;
	private Button presetSmsButton;
	private Button selectTemplateButton;
	private Button saveTemplateButton;
	private LinearLayout footerLayout;
	
	private LinearLayout contentLayout;
	private Button sharePicButton;
	
	ContactAutoCompleteAdapter contactSuggestAdapter;
	TextView wordsLeftView;
	private ListView smsListView;
	private Button addContactsButton = null;
	
	private PopupWindow popupWindow = null;
	private Context context = this;
	
	private boolean hasSkinPackage = false;
	private String skinPackageName = "";
	
	private LinearLayout rootLayout = null;
	
	
	private int threadId;
	private String address;
	private String phone;
	private String templateContent;
	
	/**
	 * Columns of the phone-data cursor that onCreate hands to ContactAutoCompleteAdapter, sorted
	 * by display name.
	 */
	public static final String[] CONTACT_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Phone._ID,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 
		ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
	};
	
	private String typeString;
	
	private final static String[] SMS_PROJECTION = new String[] {
		"_id",
		"address",
		"body",
		"protocol",
		"date",
		"thread_id",
		};
	
	private SmsQueryHandler threadLoader;

	MultiAutoCompleteTextView recipientsEdit;
	
	private Button sendButton;
	SmsInfoAdapter listAdapter;
	
	Context activityContext = null;
	
	/**
	 * Start empty and are public, so other classes can set them. displayNameFor passes them to
	 * SmileyParser.buildDisplayName, and onClick_PreSms forwards them to the preview screen.
	 */
	public String nikeChoice = "";
	public String priChecked = "";
	public String saveChecked = "";
	
	/**
	 * Both map a number (the sort key) to a ContactRecord. displayNameFor checks selectedContacts
	 * first. selectedContacts is replaced by ContactCache.contactMap on a "spesms" launch and on
	 * result code 1.
	 */
	LinkedHashMap candidateContacts = new LinkedHashMap();
	LinkedHashMap selectedContacts = new LinkedHashMap();
	
	/**
	 * Every recent-call button made in loadRecentCalls shares this one listener. The button's tag
	 * holds its number.
	 */
	private View.OnClickListener recentClickListener = new ContactButtonClickListener(this);
	private Handler signHandler = new SmsNewHandler(this);
				
	private String placeholder = "";
	
	/**
	 * Takes the note from the matching record's address field, looking in selectedContacts first
	 * and then in candidateContacts. A number found in neither map gives an empty note. The note
	 * and the two flag strings then decide the text that buildDisplayName returns.
	 */
	private String displayNameFor(String number, String name) {
		String note = "";
		
		if (selectedContacts.containsKey(number)) {
			ContactRecord p = ((ContactRecord)selectedContacts.get(number));
			note = p.getAddress();
		} else if (candidateContacts.containsKey(number)) {
			ContactRecord p = ((ContactRecord)candidateContacts.get(number));
			note = p.getAddress();
		} else {
			note = "";
		}
		
		return SmileyParser.buildDisplayName(priChecked, nikeChoice, note, name);
	}
	
	/**
	 * Writes each record as trimmed name, then the trimmed number in angle brackets, then a comma.
	 * For example, ("Ann","138") and ("","139") give "Ann<138>,<139>,". An empty list gives "".
	 * This trailing-comma form is what parseRecipients and the append logic in onCreate and
	 * onActivityResult expect.
	 */
	public static String joinContacts(List theList) {
		String str = "";
		for(int i=0; i< theList.size(); i++) {
			str += ((ContactRecord)theList.get(i)).getName().trim() + "<" + ((ContactRecord)theList.get(i)).getSortKey().trim() + ">" + ",";
		}
		return str;
	}
	
	// 在光标处插入签名图片，内容中已有签名时不再插入
	static void insertSignImage(SmsNew activity) {
		String content = activity.smsContentEdit.getText().toString();
		// Because the check uses indexOf, a body that already holds the placeholder anywhere gets
		// no second copy.
		if (!content.equals("#sign#") && content.indexOf("#sign#") < 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sign);
			ImageSpan span = new ImageSpan(activity.activityContext, bitmap);
			SpannableString signText = new SpannableString("#sign#");
			// The span covers indices 0 to 6, the whole placeholder. The image is drawn in its
			// place, but toString() still returns "#sign#", which buildMessage in the preview
			// replaces for each recipient.
			signText.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int selectionStart = activity.smsContentEdit.getSelectionStart();
			activity.smsContentEdit.getText().insert(selectionStart, signText);
		}
	}
	
	/**
	 * Attached in onCreate only after any template text has been set, so that first setText does
	 * not reach it.
	 */
	TextWatcher wordCountWatcher = new SmsCounterWatcher(this);
	
	/**
	 * Walks the call log newest first and keeps one entry per number. Numbers starting with
	 * "125580" and entries with no cached name are skipped. At most six buttons are added.
	 */
	private void loadRecentCalls() {
		LinkedHashMap map = new LinkedHashMap();
		ContactRecord p = new ContactRecord();
		// 从系统通话记录中查询最近通话
		ContentResolver cr = context.getContentResolver();  
		String where =null;
		Log.i("查询条件", "");
        Cursor cur = cr.query(CallLog.Calls.CONTENT_URI ,new String[]{"number", "name"} , where, null,
                "date DESC");
        if (cur != null) {
            int i = 0;
            String numStr = "";
            String numStrName = "";
            while (cur.moveToNext()) {
				numStr = cur.getString(0);
				// Removing "+86" makes "+86" and plain forms of the same number count as one entry
				// in the map. A hidden or unknown caller has no number; it counts as empty.
				numStr = numStr == null ? "" : numStr.replace("+86", "");
				if (!TextUtils.isEmpty(numStr)) {
					// The number goes into the map before the name check. A number whose newest
					// entry has no name is therefore not retried from an older entry that has one.
					if (!map.containsKey(numStr))  {
						if(numStr.indexOf("125580") != 0){//过滤掉以125580开头的号码 
							map.put(numStr, "");
							p = new ContactRecord();
							numStrName = cur.getString(1);
							if (numStrName != null) {
								LinearLayout ll = (LinearLayout) findViewById(R.id.nearman);
								// The first three buttons (i = 0, 1, 2) go into nearman and the
								// next three into nearman3. After the sixth button, i becomes 6
								// and the loop stops.
								if (i > 2) {
									ll = (LinearLayout) findViewById(R.id.nearman3);
								}
								ContactDataManager cm = ContactDataManager.getInstance(context);
								cm.getRawContactIdByPhone(numStr);
								Button btn = new Button(this);
								// Converts 50dp to pixels. At a display density of 2.0 this gives
								// 100px. Weight 1 lets the buttons share a row's width equally.
								int height = (int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
												.getDisplayMetrics());
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, height);
								param.weight = 1;
								btn.setLayoutParams(param);
								btn.setTag(numStr);
								btn.setText(numStrName);
								btn.setOnClickListener(recentClickListener);
								ll.addView(btn);
								i = i + 1;
								if(i > 5){
									break;
								}
							}
						}
					}
				}
            }
        }
        if (cur != null) {
            cur.close();
        }
	}
	
	private List getRecipientList() {
		return parseRecipients(recipientsEdit.getText().toString().trim());
	}
	/**
	 * Queries the Data rows of one raw contact that have the Note MIME type. It returns the first
	 * row's note, or "" when there is no such row.
	 */
	public final String getContactNote(long rawContactId) {
	    String noteWhere = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
	            + ContactsContract.Data.MIMETYPE + " = ?";
	    String[] noteWhereParams = new String[] { String.valueOf(rawContactId),
	            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE };

	    Cursor noteCur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, noteWhere, noteWhereParams, null);

	    String note = "";
	    if (noteCur.moveToFirst())
	        note = noteCur.getString(noteCur
	                .getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));

	    noteCur.close();
	    return note;
	}
	//解析收件人号码数组
	public final List parseRecipients(String recipient) {
		
		// Full-width commas count as separators too, so "A<1>，B<2>" splits like "A<1>,B<2>". Empty
		// tokens, for example after a trailing comma, are skipped.
		recipient = recipient.replaceAll("，", ",");
		String[] recipients = recipient.trim().split(",");
		List list = new ArrayList();
		
		for (int i = 0; i < recipients.length; i++) {
			ContactRecord p = new ContactRecord();
			if (recipients[i].equals("")) {
				continue;
			}
			// A token missing either bracket, or with "<" after ">", is treated as a bare number.
			// Brackets are removed and "+" becomes "00", so " +8613912345678" becomes
			// "008613912345678". The token is kept only if CommonUtils.isAllDigits accepts it.
			if (recipients[i].indexOf("<") == -1 || recipients[i].indexOf(">") == -1 || recipients[i].indexOf("<") > recipients[i].indexOf(">")) {
	             
				String temp = recipients[i];
				temp = temp.replace("<", "");
				temp = temp.replace(">", "");
				temp = temp.replace("+", "00");
				temp=temp.trim();
				Log.i("number", "111"+temp);
				if (CommonUtils.isAllDigits(temp)) {
				p.setName("");
				p.setSortKey(temp);
				p.setAddress(displayNameFor(p.getSortKey(), p.getName()));
				list.add(p);
				}
				
			} else {
				// The name is taken from before the first "<" and the number from between the
				// first "<" and the first ">". Anything after ">" is dropped, so "Ann<138>x" gives
				// name Ann and number 138.
				p.setName(recipients[i].substring(0, recipients[i].indexOf("<")).trim());
				p.setSortKey(recipients[i].substring(recipients[i].indexOf("<") + 1, recipients[i].indexOf(">")).trim());
				p.setAddress(displayNameFor(p.getSortKey(), p.getName()));
				list.add(p);
			}
		}
		
		return list;
	}

	@Override
	public final void onFontSizeIncreased() {
		// The mode is reloaded from loadFontSize first and then replaced by increaseFontSize's
		// result. Both calls target the same layout and editor id, as in onResume and
		// onFontSizeDecreased.
		this.fontSizeMode = loadFontSize(
        		16,
				R.layout.sms_new, R.id.et_sms_new);
        this.fontSizeMode = increaseFontSize("EditText",
                this.fontSizeMode,
                R.layout.sms_new,
                R.id.et_sms_new,
                null,
                null);
	}

	@Override
	public final void onFontSizeDecreased() {		
		this.fontSizeMode = loadFontSize(
				16,
				R.layout.sms_new, R.id.et_sms_new);
        this.fontSizeMode = decreaseFontSize("EditText",
        		this.fontSizeMode,
        		R.layout.sms_new,
                R.id.et_sms_new,
                null,
                null);		
	}
	
    public final void updateRecipientDrawable() {
    	// The right-hand list mark appears only when the field holds something other than
    	// whitespace.
    	if (recipientsEdit.getText().toString().trim().length() == 0) {
    		recipientsEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    	} else {
    		recipientsEdit.setCompoundDrawablesWithIntrinsicBounds(
    	    			0, 0, R.drawable.autocomplete_listmark, 0);
    	}
    }
    
    /**
     * Needs a non-empty body and at least one recipient that parseRecipients accepts. The body is
     * sent unchanged, with any "#sign#" placeholder still in it. The cast to ArrayList holds
     * because parseRecipients builds one, and putParcelableArrayList requires the records to be
     * Parcelable.
     */
    public void onClick_PreSms(View v) {
    	String templateText = smsContentEdit.getText().toString();
		
		if(templateText.equals("")){
			Toast.makeText(this, "请输入短信内容!", Toast.LENGTH_SHORT).show();
		}else {
			 List recipientList = getRecipientList();
			  if(recipientList!=null && recipientList.size()>0){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("template_content", templateText);	
					bundle.putParcelableArrayList("list1",(ArrayList) recipientList);
					bundle.putString("tmpNikeChoice", nikeChoice);
					bundle.putString("isPriChecked", priChecked);
					bundle.putString("isSaveChecked", saveChecked);
					intent.putExtras(bundle);
					intent.setClass(this,SmsSendPreListActivity.class);
					this.startActivity(intent);
			  }else{
				 Toast.makeText(this, "请选择收件人!", Toast.LENGTH_SHORT).show();
			  }
		}
			
    }
    
    //分享图片
    public void onClick_SharePic(View v){
    	// The raw recipient text goes through the static AppConfig.pictureRecipients rather than
    	// the intent. Only "fromSource" is put in the bundle.
    	AppConfig.pictureRecipients=this.recipientsEdit.getText().toString();
    	Intent intent = new Intent();
		intent.setClass(this, PicSelActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("fromSource", "SmsNew");
		intent.putExtras(bundle);
		startActivity(intent);
    }
    
    public void onClick_savetemplate(View v){
    	
    	String smsContent = smsContentEdit.getText().toString();
    	// An empty body only shows a toast. Otherwise TemplateEditActivity receives the body with
    	// fixed values for the from, tab, message-type and kind keys.
    	if(smsContent.equals(""))
    	{
    		Toast.makeText(activityContext, "保存的模板内容不能为空", Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("from", "SmsNew");
					bundle.putString("selTab", "catalog");
					bundle.putString("messageType", "-1");
					bundle.putString("kindType", "0");
					bundle.putString("template_content", smsContent);
					intent.putExtras(bundle);
					intent.setClass(activityContext, TemplateEditActivity.class);
					this.startActivity(intent);
    	}
    }

    /**
     * Request code 3. AppConfig.chosenTemplate is emptied here; onActivityResult reads the chosen text
     * from it whatever the result code is (a tab's result does not reach this screen), and leaves
     * the body as it is when nothing was chosen.
     */
    public void onClick_seltemplate(View v) {
		
			AppConfig.chosenTemplate = "";
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("from", "TemplateChoose");
			intent.putExtras(bundle);
			intent.setClass(this, TemplateTabActivity.class);
			this.startActivityForResult(intent, 3);
    	
    }
    
    
    
    public void onClick_sign(View v){
    	//显示签名弹出框
    	ActionDialog.callbackHandler = signHandler;
    	ActionDialog.pageName = "SmsNew";
    	new ActionDialog(activityContext);
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_new);
		activityContext = this;
		contentLayout = (LinearLayout)findViewById(R.id.ll_sms_content);
		rootLayout = (LinearLayout)findViewById(R.id.ll_sms_new);
		footerLayout = (LinearLayout) findViewById(R.id.barFooter);
		signButton = (Button)findViewById(R.id.btn_sign);
		
		presetSmsButton = (Button)findViewById(R.id.btn_PreSms);
		selectTemplateButton = (Button)findViewById(R.id.btn_seltemplate);
		saveTemplateButton = (Button)findViewById(R.id.btn_savetemplate);
		sharePicButton = (Button)findViewById(R.id.btn_share_pic);
		
		
		Intent intent = getIntent();
		// Defaults to 0 when the launching intent carries no threadId. The same value is passed to
		// querySmsByThread below.
		threadId = intent.getIntExtra("threadId", 0);
		address = intent.getStringExtra("address");
		phone = intent.getStringExtra("phone");
		typeString = intent.getStringExtra("typestring");
		// 收件人输入和选择区域开始
		recipientsEdit = (MultiAutoCompleteTextView) findViewById(R.id.myAutoCompleteTextView);
		if (phone != null && phone != "")
			recipientsEdit.setText(phone);
		
		// A "spesms" launch appends every cached contact after any prefilled phone number. For
		// example, phone "138" and cache contact Ann with 139 give "138,Ann<139>,".
		if("spesms".equals(typeString)){
			selectedContacts = ContactCache.contactMap;
			List list = new ArrayList();
			for (Map.Entry me : (Set<Map.Entry>) ContactCache.contactMap.entrySet()) {
				list.add((ContactRecord) me.getValue());
			}
			String addedRecipients = joinContacts(list);
			
			String curRecipients = recipientsEdit.getText().toString().trim();
			
			if (curRecipients.equals("")) {
				recipientsEdit.setText(curRecipients +  addedRecipients);
			} else {
				// A comma is added only when the current text does not already end in one, so
				// tokens never run together.
				if (curRecipients.substring(curRecipients.length() - 1, curRecipients.length()).equals(",")) {
					recipientsEdit.setText(curRecipients +  addedRecipients);
				} else {
					recipientsEdit.setText(curRecipients + "," + addedRecipients);
				}
			}
			recipientsEdit.setSelection(recipientsEdit.getText().length());
		}
		
		setTitle(address);
		
		smsListView = (ListView) findViewById(R.id.sms_new_list);
		smsListView.setDividerHeight(0);
		
		sendButton = (Button)findViewById(R.id.btn_send);	
		smsContentEdit = (EditText)findViewById(R.id.et_sms_new);
		
		listAdapter = new SmsInfoAdapter(this);
		smsListView.setAdapter(listAdapter);
		
		// Thread messages load through SmsQueryHandler, and results go to SmsNewLoadListener,
		// which holds this activity.
		threadLoader = new SmsQueryHandler(getContentResolver(), new SmsNewLoadListener(this));
		
		threadLoader.querySmsByThread(threadId);
		
		this.addContactsButton = (Button) findViewById(R.id.btnAddContacts);
		// 查询联系人数据
		Cursor contactsCursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				CONTACT_PROJECTION, null, null, "display_name COLLATE LOCALIZED ASC");
		// The adapter now owns this cursor. onDestroy releases it through changeCursor(null).
		contactSuggestAdapter = new ContactAutoCompleteAdapter(this, contactsCursor);
		recipientsEdit.clearFocus();
		recipientsEdit.setAdapter(contactSuggestAdapter);
		// CommaTokenizer splits on the same comma separators that joinContacts writes, so each
		// suggestion replaces only the token being typed.
		recipientsEdit.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		// Called here because the recipient text may already hold a prefilled phone number or
		// cached contacts.
		updateRecipientDrawable();
		recipientsEdit.addTextChangedListener(new CommaNormalizeWatcher(this));
		recipientsEdit.setOnItemClickListener(new SmsNewItemClickListener(this));
		recipientsEdit.setOnTouchListener(new SmsNewSearchTouchListener(this));
		this.addContactsButton.setOnClickListener(new SmsNewContactClickListener(this));
		// 收件人输入和选择区域结束
		
		Bundle extras = getIntent().getExtras();
		 if (extras != null) {
			 templateContent = extras.getString("template_content");
			 // A template passed in the intent becomes the body, with smiley spans added by
			 // SmileyParser.
			 if(templateContent != null && templateContent != ""){
					SpannableString ss = new SpannableString(templateContent);
					SmileyParser parser = new SmileyParser(this);
					smsContentEdit.setText(parser.addSmileySpans(ss));
			 }
	     }
		 
		smsContentEdit.addTextChangedListener(wordCountWatcher);
		wordsLeftView = (TextView)findViewById(R.id.curwordslenview);
		
		//最近通话
		this.loadRecentCalls();		
	}
	
	@Override
	protected void onDestroy() {
		contactSuggestAdapter.changeCursor(null); // closes the contacts cursor
		super.onDestroy();	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		//初始化字体大小
		this.fontSizeMode = loadFontSize(
        		16,
				R.layout.sms_new, R.id.et_sms_new);
        applyFontSize("EditText",
        		this.fontSizeMode,
        		R.layout.sms_new,
                R.id.et_sms_new,
                null,
                null);
		
		ListView lst = (ListView) findViewById(R.id.sms_new_list);
		// Uses the touch listener supplied by AdjustFontSizeActivity on the message list.
		lst.setOnTouchListener(super.touchListener);
		
		// 使用皮肤包加载皮肤
		hasSkinPackage = SkinUtil.loadSkinPackages(context);
		if (!hasSkinPackage) {
			PrefsUtils.writePref(context, "skinPackageName", "");
		}
		skinPackageName = PrefsUtils.readPref(context, "skinPackageName");
		if (skinPackageName == null || skinPackageName.equals("")) {
			rootLayout.setBackgroundResource(R.drawable.bg_main);
			contentLayout.setBackgroundResource(R.drawable.sms_content_bg);
			footerLayout.setBackgroundResource(R.drawable.bar_bg);
			signButton.setBackgroundResource(R.drawable.button_icon_contact_sign);
			presetSmsButton.setBackgroundResource(R.drawable.pre_but);
			selectTemplateButton.setBackgroundResource(R.drawable.model_but);
			saveTemplateButton.setBackgroundResource(R.drawable.save_temp_but);
			sharePicButton.setBackgroundResource(R.drawable.button_icon_contact_sign);
			
		} else {
			// Layout backgrounds load outside the try block. Only the button drawables and colour
			// loads fall back to the common icon and the dark_blue resource colour on failure.
			rootLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/bg_main"));
			contentLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/sms_content_bg"));
			footerLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/bar_bg"));
			try {
				signButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
						skinPackageName, "drawable/button_icon_contact_sign"));
				presetSmsButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
						skinPackageName, "drawable/pre_but"));
				selectTemplateButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
						skinPackageName, "drawable/model_but"));
				saveTemplateButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
						skinPackageName, "drawable/save_temp_but"));
				sharePicButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
						skinPackageName, "drawable/button_icon_contact_sign"));
				
				int btncolor = SkinUtil.getSkinColor(context, skinPackageName, "color/dark_blue");
				presetSmsButton.setTextColor(btncolor);
				selectTemplateButton.setTextColor(btncolor);
				saveTemplateButton.setTextColor(btncolor);
			} catch (Exception ex) {
				signButton.setBackgroundResource(R.drawable.button_icon_common);
				presetSmsButton.setBackgroundResource(R.drawable.button_icon_common);
				selectTemplateButton.setBackgroundResource(R.drawable.button_icon_common);
				saveTemplateButton.setBackgroundResource(R.drawable.button_icon_common);
				sharePicButton.setBackgroundResource(R.drawable.button_icon_common);
				
				int darkbluecolor = this.getResources().getColor(R.color.dark_blue);
				signButton.setTextColor(darkbluecolor);
				presetSmsButton.setTextColor(darkbluecolor);
				selectTemplateButton.setTextColor(darkbluecolor);
				saveTemplateButton.setTextColor(darkbluecolor);
				sharePicButton.setTextColor(darkbluecolor);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Request codes 1 and 2 bring contacts back and 3 brings a chosen template. Other codes fall
	 * through to the superclass, which is also called after the switch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		ArrayList persons;
		switch (requestCode)
		{
		case 1:
		{	
			switch (resultCode)
			{
			case RESULT_OK:
				String addedRecipients;
				// selectedContacts now points to the same map as ContactCache.contactMap, so
				// displayNameFor finds these contacts.
				selectedContacts = ContactCache.contactMap;
				
				List list = new ArrayList();
				for (Map.Entry me : (Set<Map.Entry>) ContactCache.contactMap.entrySet()) {
					list.add((ContactRecord) me.getValue());
				}
				
				//添加刚添加的联系人号码
				addedRecipients = joinContacts(list);
				
				String curRecipients = recipientsEdit.getText().toString().trim();
				
				if (curRecipients.equals("")) {
					recipientsEdit.setText(curRecipients +  addedRecipients);
				} else {
					// Same append rule as in onCreate. For example, "Ann<138>" plus "Bob<139>,"
					// gives "Ann<138>,Bob<139>,", while "Ann<138>," needs no extra comma.
					if (curRecipients.substring(curRecipients.length() - 1, curRecipients.length()).equals(",")) {
						recipientsEdit.setText(curRecipients +  addedRecipients);	
					} else {
						recipientsEdit.setText(curRecipients + "," + addedRecipients);
					}
				}
				
				recipientsEdit.setSelection(recipientsEdit.getText().length());
				break;
			case RESULT_CANCELED:
				break;
				}
		}
		break;
		case 2:
		{
			switch (resultCode) {
			case RESULT_OK: 
				if(requestCode != 1 && requestCode == 2){
					// Unlike code 1, this replaces the whole recipient text with the returned
					// "PersonList".
					Bundle myBundle = data.getExtras(); 
		 	    	persons = myBundle.getParcelableArrayList("PersonList");
		 	    	String str = joinContacts(persons);
		 	    	recipientsEdit.setText(str);
		 	    	recipientsEdit.setSelection(recipientsEdit.getText().length());
		 	    	
					updateRecipientDrawable();
				}
				break;
			case RESULT_CANCELED:
				break;
			}
		}
		break;
		case 3:
		{
			// Read from the static field that onClick_seltemplate emptied before starting the
			// chooser.
			String str=AppConfig.chosenTemplate;
			if (TextUtils.isEmpty(str)) break;
			SpannableString ss = new SpannableString(str);
			SmileyParser parser = new SmileyParser(this);
			smsContentEdit.setText(parser.addSmileySpans(ss));
		}
		break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
