/*
 * Hosts a screen for choosing message recipients: a comma-tokenized auto-complete box backed by
 * the phone contacts cursor, buttons for recent callers, and a label showing the bound points
 * account. Recipient text is kept as "name<number>," tokens, written by joinContacts and read back
 * by parseRecipients, which looks up each number's note in selectedContacts, then in
 * contactsByNumber. onCreate wires views and listeners, starts the points load only when a bound
 * number is stored, and fills the recent-call rows last. onResume re-applies either built-in or
 * skin-package backgrounds each time the screen returns.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactCache;
import com.qt.contact.model.ContactRecord;
import com.qt.util.CommonUtils;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.util.SmileyParser;
import com.qt.view.adapter.ContactAutoCompleteAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PushPreview extends Activity {
    Context context = null;
	MultiAutoCompleteTextView recipientInput;
	Button preSmsButton;
	private Button addContactsButton = null;
	
	/**
	 * Result of the last skin-package load in onResume; when it is false, the stored skin name is
	 * cleared before the skin is chosen.
	 */
	private boolean skinApplied = false;	
	//定义皮肤布局
	private LinearLayout previewBarLayout = null;
	private LinearLayout rootLayout = null;
	private LinearLayout footerBar=null;

	private TextView pointsView;
	private PushPreviewLoadTask pointsTask;

	/**
	 * Keyed by number, the same key displayNameFor receives; it is the second lookup source,
	 * consulted only when selectedContacts lacks the key.
	 */
	LinkedHashMap contactsByNumber = new LinkedHashMap();
	/**
	 * Starts as its own empty map, but a successful return from request 1 assigns
	 * ContactCache.contactMap here, so from then on it is that same map object.
	 */
	LinkedHashMap selectedContacts = new LinkedHashMap();

	ContactAutoCompleteAdapter contactAdapter;
	String cachedText;
	String phoneNumber;
	/**
	 * These three start empty; nikeChoice and priChecked are passed with a note and a name to
	 * SmileyParser.buildDisplayName.
	 */
	public String nikeChoice = "";
	public String priChecked = "";
	public String saveChecked = "";
	
    /**
     * Built during field initialization, before onCreate runs, with a reference to this activity.
     */
    Handler handler = new PointsHandler(this);
    
    /**
     * Columns for the auto-complete cursor opened in onCreate; the trailing comments give each
     * column's position, so keep the order if anything reads this cursor by index.
     */
    public static final String[] contactProjection = new String[] {
		  Phone._ID, 		 // 0
		  Phone.DISPLAY_NAME, 	 // 1
		  Phone.NUMBER,		 // 2
		  Phone.CONTACT_ID,			 // 3
		  Phone.RAW_CONTACT_ID	 // 4
    };
    
    /**
     * Resolves the note for a key, checking selectedContacts before contactsByNumber; an
     * unknown key gets an empty note.
     */
    private String displayNameFor(String key, String name) {

		String note = "";
		if (selectedContacts.containsKey(key)) {
			ContactRecord cacheContact = (ContactRecord) selectedContacts.get(key);
			note = cacheContact.getAddress();
		}else if(contactsByNumber.containsKey(key)){
			ContactRecord cacheContact = (ContactRecord) contactsByNumber.get(key);
			note =  cacheContact.getAddress();
		}else{
			note = "";
		}
		// The cached record's address field supplies the note; an unknown key still passes the
		// name through, just with an empty note.
		return SmileyParser.buildDisplayName(priChecked, nikeChoice, note, name);
	}
    
    /**
     * Each record becomes "name<sortKey>," with both parts trimmed, so a non-empty result ends in
     * a comma; for example records (Li, 138) and (Wang, 139) give "Li<138>,Wang<139>," and an
     * empty list gives "".
     */
    public static String joinContacts(List list) {

		String temp = "";
		for (int i = 0; i < list.size(); i++) {
			temp += (((ContactRecord) list.get(i)).getName().trim() + "<" + ((ContactRecord) list.get(i)).getSortKey().trim()) + ">,";
		}
		return temp;
	}

    /**
     * Appends redirectUrl to the app_jf string resource, passes that through
     * HttpRequests.resolveServer and issues a GET with 10-second connect and read timeouts,
     * blocking the calling thread until it finishes. Returns the UTF-8 body only on status 200; an
     * empty redirectUrl, any other status, or a protocol or I/O error yields "".
     */
    final String fetchUrl(String redirectUrl){
    	String ret="";
    	if(!redirectUrl.equals("")){
	        HttpParams httpParams = new BasicHttpParams();
	        //请求超时和传输超时时间
	        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
	        HttpConnectionParams.setSoTimeout(httpParams, 10000);
	        // 请求http/https资源
	        String toUrl=com.qt.util.HttpRequests.resolveServer(getResources().getString(R.string.app_jf)+redirectUrl);
	        Log.i("huafeizhushou", "开始请求URL"+toUrl) ;
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        try {
	            HttpGet httpGet = new HttpGet(toUrl);
	            HttpResponse httpResponse = httpClient.execute(httpGet);
	            HttpEntity entity = httpResponse.getEntity();
	            //请求状态码
	            int httpcode = httpResponse.getStatusLine().getStatusCode();
	            if(httpcode == HttpStatus.SC_OK){
	                //如果状态码为200,就是正常返回 
	                ret = EntityUtils.toString(entity, HTTP.UTF_8);
	            }
	        } catch (ClientProtocolException e) {
	        } catch (IOException e) {
	        } finally {
	            // closes the connection, whatever the answer
	            httpClient.getConnectionManager().shutdown();
	        }
    	}
    	return ret;
    }
    
    /**
     * Walks the call log in its default newest-first order, skipping empty and already-seen
     * numbers, and adds a button for each caller with a cached name. Buttons 1 to 3 go in row
     * nearman1 and buttons 4 to 6 in nearman2, and the loop stops after the sixth. A number
     * without a cached name is still marked as seen but gets no button.
     */
    private void loadRecentCalls() {
	  LinkedHashMap seenNumbers = new LinkedHashMap();
	  ContactRecord newPerson = new ContactRecord();
	  
	  ContentResolver cr = context.getContentResolver();
	  
      String where = "";   
      Log.i("查询条件", where);
	  Cursor pCur = cr.query(
	    android.provider.CallLog.Calls.CONTENT_URI,
        new String[] {
        		android.provider.CallLog.Calls.NUMBER ,
        		android.provider.CallLog.Calls.CACHED_NAME
        		},
        	null,
        	null,
        	android.provider.CallLog.Calls.DEFAULT_SORT_ORDER);
	  int buttonCount=0;
      if (pCur != null){
      while (pCur.moveToNext()) {
      	String number = pCur.getString(0);
    	// Stripping "+86" lets a number logged with and without the prefix be treated as one
    	// entry.
    	// A hidden or unknown caller has no number; it counts as empty.
    	number = number == null ? "" : number.replace("+86", "");  //清理+86
  	  	if (!TextUtils.isEmpty(number)) {
	    		// The first occurrence of a stripped number wins, so each caller gets at most one
	    		// button, from their most recent call.
	    		if(seenNumbers.containsKey(number)){
	    			continue;
	    		}else{
	    			seenNumbers.put(number, "");
		    		newPerson = new ContactRecord();
		    		String cachedName = pCur.getString(1);
		    		if(cachedName!=null){
			    		LinearLayout row=(LinearLayout)findViewById(R.id.nearman1);
			    		if(buttonCount>2){
			    			row=(LinearLayout)findViewById(R.id.nearman2);
			    		}
			    		ContactDataManager.getInstance(context).getRawContactIdByPhone(number);
			    		Button button=new Button(this);
			    		
			    		Resources r=this.getResources();
			    		// Converts 50dp to pixels so the button height is the same physical size
			    		// on every density; at density 2.0 this gives 100px.
			    		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
						LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,px);
						// Weight 1 with wrap-content width lets the buttons in one row share the
						// leftover width evenly.
						mLayoutParams.weight=1;
						button.setLayoutParams(mLayoutParams); 
						// The number travels as the tag, so the shared itemClickListener can tell
						// which caller was tapped.
						button.setTag(number);
						button.setText(cachedName);
						button.setOnClickListener(itemClickListener);
						row.addView(button);
						buttonCount++;
			    		if(buttonCount>5)break;  //最多显示6个
		    		}
	    		}
	    	}
	    }
      // Reached after the loop ends, including when the six-button cap breaks out early.
      pCur.close();
      }
    }
   

    /**  get the user's phone number */
	final String getPhoneNumber() {
		// Reads the bound number from the private MiSMS preferences; "" means none is bound, which
		// onCreate checks.
		SharedPreferences settings = getSharedPreferences("MiSMS",Context.MODE_PRIVATE);
	    return settings.getString("PhoneNumber", "");
	}

	
	/**
	 * Queries the Data table for rows of the given raw contact whose MIME type is the note type,
	 * passing the id as a string selection argument. Returns the DATA1 text of the first row, or
	 * "" when there is none.
	 */
	public final String getContactNote(long rawContactId) {

		String where = Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?";
		String[] params = new String[]{rawContactId + "", CommonDataKinds.Note.CONTENT_ITEM_TYPE};
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(Data.CONTENT_URI, null, where, params, null);
		String note = "";
		if (cursor.moveToFirst()) {
			note = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Note.DATA1));
		}
		cursor.close();
		return note;
	}

	/**
	 * Full-width commas become ASCII ones first, then the trimmed text is split on commas and
	 * empty tokens are skipped. A token with '<' before '>' gives name "Li" and key "138" for "Li
	 * <138>". Any other token loses its angle brackets, has '+' turned into "00" and is kept with
	 * an empty name if CommonUtils.isAllDigits accepts it, so "+86138" becomes key "0086138". Each
	 * kept record's address is set from displayNameFor.
	 */
	public final List parseRecipients(String text) {
		text=text.replaceAll("，", ",");  //解析时可能遇到中文逗号
		String[] array = text.trim().split(",");
		List n = new ArrayList();
		for (int i = 0; i < array.length; i++) {
			ContactRecord newPerson = new ContactRecord();
			String inputName = array[i];
			if (inputName.equals("")) {
				continue;
			}
			// Uses the first '<' and the first '>' in the token, so any text after '>' is dropped.
			if (array[i].indexOf("<") != -1 && array[i].indexOf(">") != -1 && array[i].indexOf("<") <= array[i].indexOf(">")) {
				newPerson.setName(array[i].substring(0, array[i].indexOf("<")).trim());
				newPerson.setSortKey(array[i].substring(array[i].indexOf("<")+1,array[i].indexOf(">")).trim());
				newPerson.setAddress(displayNameFor(newPerson.getSortKey(), newPerson.getName()));
				n.add(newPerson);
			} else {
				inputName = inputName.replace("<", "");
				inputName = inputName.replace(">", "");
				inputName = inputName.replace("+", "00");		//处理+86为0086
				inputName = inputName.trim();
				if(CommonUtils.isAllDigits(inputName)){
					newPerson.setName("");
					newPerson.setSortKey(inputName);
					newPerson.setAddress(displayNameFor(newPerson.getSortKey(), newPerson.getName()));
					n.add(newPerson);
				}
			}
		}
		return n;
	}

	/**
	 * Shows the list-mark drawable at the right edge only when the input holds non-blank text;
	 * blank input clears all four compound drawables.
	 */
	public final void updateDropdownIcon() {

		if (recipientInput.getText().toString().trim().length() == 0) {
			recipientInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			recipientInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.autocomplete_listmark, 0);
		}
	}

	public final List getRecipients() {

		return parseRecipients(recipientInput.getText().toString().trim());
	}
    
    /**
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    @SuppressWarnings("unchecked") @Override
	protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
                // Request 1 appends the contacts held in ContactCache to whatever is already
                // typed; request 2 replaces the text with the PersonList extra. Other codes and
                // non-OK results change nothing before the super call.
                switch (requestCode) {
                    case 1:
                        switch (resultCode) {
                            case RESULT_OK:
                            	// Later note lookups in displayNameFor now read the picker's
                            	// records through this shared map.
                            	selectedContacts=ContactCache.contactMap;
                            	List list=new ArrayList();
                				// Values are taken in the map's iteration order, which becomes the
                				// order of the appended tokens.
                				for (Iterator it = ContactCache.contactMap.entrySet().iterator(); it.hasNext();) {
                					Map.Entry entry = (Map.Entry) it.next();
                					list.add((ContactRecord)entry.getValue());
                				}
                            	String getc=joinContacts(list);
                                String recipient = recipientInput.getText().toString().trim();
                                // Adds a separating comma unless the text is empty or already ends
                                // with one; "Li<138>" plus "Wang<139>," gives
                                // "Li<138>,Wang<139>,".
                                if (!recipient.equals("") && !recipient.substring(recipient.length() - 1,recipient.length()).equals(",")) {
                                    recipientInput.setText(recipient + "," + getc);
                                }
                                else {
                                    recipientInput.setText(recipient + getc);
                                }
                                // Moves the cursor to the end so typing continues after the
                                // inserted tokens.
                                recipientInput.setSelection(recipientInput.getText().length());	
                                break;
                        }
                        break;
                    case 2:
                        switch (resultCode) {
                            case RESULT_OK:
                                if (requestCode == 1) {
                                }
                                else if (requestCode == 2) {
                                	// The list is handed to joinContacts, which casts each element
                                	// to ContactRecord.
                                	ArrayList tlist = data.getExtras().getParcelableArrayList("PersonList");
                                    recipientInput.setText(joinContacts(tlist));
   								  
                                    recipientInput.setSelection(recipientInput.getText().length());// always position the cursor at the end                                    
                                    updateDropdownIcon();
                                }
                        }
                        break;
                    }
                super.onActivityResult(requestCode, resultCode, data);
            }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_preview);
		
		context = this;
		rootLayout = (LinearLayout) findViewById(R.id.push_preview);
		previewBarLayout = (LinearLayout) findViewById(R.id.ll_push_preview);
		footerBar= (LinearLayout) findViewById(R.id.barFooter);
		preSmsButton = (Button) findViewById(R.id.btn_PreSms);
		preSmsButton.setOnClickListener(preSmsClickListener);
		
		addContactsButton = (Button) findViewById(R.id.btnAddContacts);
		
		recipientInput = (MultiAutoCompleteTextView) findViewById(R.id.myAutoCompleteTextView);
		
		// Phones sorted by display name with locale-aware collation; the cursor belongs to
		// contactAdapter from here on and is released in onDestroy.
		Cursor phonesCursor = getContentResolver().query(Phone.CONTENT_URI, contactProjection, null, null, Phone.DISPLAY_NAME+" COLLATE LOCALIZED ASC");
		contactAdapter = new ContactAutoCompleteAdapter(this,phonesCursor);
		recipientInput.clearFocus();
    	recipientInput.setAdapter(contactAdapter);
    	// The comma tokenizer completes one recipient at a time, matching the comma-separated
    	// format that parseRecipients reads.
    	recipientInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		updateDropdownIcon();
		recipientInput.addTextChangedListener(new RecipientInputWatcher(this));
		recipientInput.setOnItemClickListener(new ContactItemClickListener(this));
		recipientInput.setOnTouchListener(new PushPreviewTouchListener(this));
		
		addContactsButton.setOnClickListener(new PushPreviewClickListener(this));
        
        pointsView=(TextView)findViewById(R.id.youjf);
        
        phoneNumber = getPhoneNumber();
		String pointsLabel="";
        // With no stored number, no points task starts and the label stays empty; a prompt dialog
        // with confirm and cancel handlers appears instead.
        if(!phoneNumber.equals("")){//必需是绑定过的手机
        	pointsTask = new PushPreviewLoadTask(this);
    		pointsTask.execute();
        	pointsLabel+="您的积分帐号为："+phoneNumber;
        }else{
    		AlertDialog.Builder builder=new AlertDialog.Builder(context);
            LayoutInflater inflater=LayoutInflater.from(context);
            View tishi=inflater.inflate(R.layout.tishi, null);  
            builder.setIcon(R.drawable.titleimg);
            builder.setTitle("提示");
            builder.setView(tishi);
            builder.setPositiveButton("确定",new PushPreviewSignClickListener(this));
            builder.setNegativeButton("取消",new PushPreviewDismissListener(this));
            builder.create().show();    
        }
        pointsView.setText(pointsLabel);   
		//最后装载
		loadRecentCalls();
    }
	
	/**
	 * Field initializers run before onCreate, so both listeners already exist when onCreate and
	 * loadRecentCalls attach them.
	 */
	private View.OnClickListener itemClickListener = new AddContactClickListener(this);
	
	private View.OnClickListener preSmsClickListener = new SendSmsClickListener(this);
	

	@Override
	protected void onDestroy() {
		contactAdapter.changeCursor(null); // closes the contacts cursor
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// The skin is re-evaluated on every resume, so one installed or removed while the screen
		// was hidden takes effect on return.
		skinApplied = SkinUtil.loadSkinPackages(context);
		if (!skinApplied) {
			// 如果未发现皮肤包或皮肤文件错误，将保存的皮肤设置为空
			PrefsUtils.writePref(context, "skinPackageName", "");
		}
		// A missing or empty name falls back to built-in resources; otherwise each view gets the
		// same-named drawable or color from the skin package.
		String skinPackageName = PrefsUtils.readPref(context, "skinPackageName");
		if (skinPackageName == null || skinPackageName.equals("")) {
			rootLayout.setBackgroundResource(R.drawable.bg_main);
			previewBarLayout.setBackgroundResource(R.drawable.bar_bg);			
			preSmsButton.setBackgroundResource(R.drawable.btn_bg);
			preSmsButton.setTextColor(this.getResources().getColor(R.color.mycolor1));
			footerBar.setBackgroundResource(R.drawable.sms_content_bg);
		}else {
			rootLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/bg_main"));
			previewBarLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/bar_bg"));
			preSmsButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/btn_bg"));
			preSmsButton.setTextColor(SkinUtil.getSkinColor(context, skinPackageName, "color/mycolor1"));
			footerBar.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/sms_content_bg"));
		}
    }
}
