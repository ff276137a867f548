/*
 * Shows a picture file passed in the launching intent, with its pixel dimensions and size in
 * kilobytes, and lets the user choose recipients to share it with. Recipients live as text in a
 * comma-tokenized auto-complete field: joinContacts writes them as "name<number>," entries and
 * parseContacts reads them back into ContactRecord lists. Contacts come from the phone's contacts
 * provider as suggestions, from ContactCache.contactMap when request code 1 returns, or from a
 * "PersonList" extra when request code 2 returns. Sending re-encodes the picture into an upload
 * folder on external storage and hands that path to SharePictureUploadTask, while onResume
 * repaints backgrounds and text colors from the chosen skin package or from bundled resources.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.contact.model.ContactCache;
import com.qt.contact.model.ContactRecord;
import com.qt.util.AppUtils;
import com.qt.util.BitmapLoader;
import com.qt.util.CommonUtils;
import com.qt.util.HttpUploader;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.view.adapter.ContactAutoCompleteAdapter;
import com.qt.view.adapter.SmsInfoAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SharePicture extends Activity {

	/**
	 * Columns read from the contacts provider's phone table for the auto-complete cursor that
	 * onCreate opens.
	 */
	public static final String[] PHONE_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Phone._ID,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID
	};
	
	ProgressDialog progressDialog;
	
	MultiAutoCompleteTextView recipientInput;
	ContactAutoCompleteAdapter contactAdapter;
	
	private ListView smsListView;
	private SmsInfoAdapter smsAdapter;
	private Button sendButton;
	private Button addContactsButton = null;
	
	Context context = this;
	private boolean skinApplied = false;
	private String skinPackage = "";
	private RelativeLayout contentLayout;
	private LinearLayout footerLayout;
	private LinearLayout picLayout = null;
	private TextView sizeText;
	private TextView capacityText;
	private String typeString;
	
	private String picFilePath = "";
	private Context self = null;
	
	private ImageView picImage;

	public String nikeChoice = "";
	public String priChecked = "";
	public String saveChecked = "";

	/**
	 * Posts one file through HttpUploader as a multipart field named fieldName, with no text
	 * fields, and returns the reply; if the upload throws, the exception is printed and an empty
	 * string is returned.
	 */
	public static String uploadFile(String url, String filePath, String fieldName) {

		LinkedHashMap<String, String> textMap = new LinkedHashMap<String, String>();
		Map<String, File> fileMap = new LinkedHashMap<String, File>();
		fileMap.put(fieldName, new File(filePath));
		
		String retval = "";
		try {
			retval = HttpUploader.uploadFile(url, textMap, fileMap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * Once contacts are taken from the cache, this is assigned ContactCache.contactMap itself, so
	 * both names refer to the same map object.
	 */
	private LinkedHashMap selectedContacts = new LinkedHashMap<String, ContactRecord>();
	LinkedHashMap contactSelection = new LinkedHashMap();
	LinkedHashMap contactMap = null;
	List recipients = null;
	int recipientCount = 0;
	/**
	 * Builds recipient text with one "name<key>," entry per record, trimming name and sort key and
	 * ending every entry with a comma; records ("Ann","123") and ("","456") give
	 * "Ann<123>,<456>,", and an empty list gives "".
	 */
	private static String joinContacts(List recipients) {
		String result = "";
		for (int i = 0; i < recipients.size(); i++) {
			result += ((ContactRecord) recipients.get(i)).getName().trim()
					+ "<" + ((ContactRecord) recipients.get(i)).getSortKey().trim() + ">"+",";
		}
		return result;
	}
	
	private String page;
	private String phone;
	private String nickname;
	private String fromSource = "";
	private int threadId;
	private String address;
	/**
	 * Reverses joinContacts: full-width commas become ASCII commas so either separator splits the
	 * text, and blank entries are skipped. For example, "Ann<123>,+8613" yields one record with
	 * name Ann and key 123, and one nameless record with key 008613, provided
	 * CommonUtils.isAllDigits accepts that number.
	 */
	public static List parseContacts(String recipientsString) {
		recipientsString = recipientsString.replaceAll("，", ",");
		String[] recipients = recipientsString.trim().split(",");
		List recipientRecords = new ArrayList();

		for (int i = 0; i < recipients.length; i++) {
			ContactRecord contactRecord = new ContactRecord();
			if(recipients[i].equals("")) continue;
			
			// Both brackets must be present, with the first "<" no later than the first ">"; an
			// entry such as "x>1<" goes to the else branch.
			if((recipients[i].indexOf("<") != -1) && (recipients[i].indexOf(">") != -1) && (recipients[i].indexOf("<") <= recipients[i].indexOf(">"))) {
				contactRecord.setName(recipients[i].substring(0, recipients[i].indexOf("<")).trim());
				contactRecord.setSortKey(recipients[i].substring(recipients[i].indexOf("<") + 1, recipients[i].indexOf(">")).trim());
				
				recipientRecords.add(contactRecord);
			} else {	// 有些号码在联系人中没有，会出现收件人框出现数字，但是实际没输入数字的情况
				String recipient = recipients[i].replace("<", "");
				recipient = recipient.replace(">", "");	// 去掉< >
				// Every plus sign becomes "00" before the digit check, so "+8613" is checked as
				// "008613".
				recipient = recipient.replace("+", "00");
				recipient = recipient.trim();
				
				if(CommonUtils.isAllDigits(recipient)) {
					contactRecord.setName("");
					contactRecord.setSortKey(recipient);
					
					recipientRecords.add(contactRecord);
				}
			}
		}

		return recipientRecords;
	}

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_picture);
        self = this;
        contentLayout = (RelativeLayout) findViewById(R.id.rl_pic_content);
        picLayout = (LinearLayout) findViewById(R.id.ll_share_pic);
        footerLayout = (LinearLayout) findViewById(R.id.barFooter);

        sendButton = (Button) findViewById(R.id.btn_send);
        capacityText = (TextView) findViewById(R.id.picfileCapacity);
        sizeText = (TextView) findViewById(R.id.picfileSize);
        
        picImage = (ImageView) findViewById(R.id.shareImg);

        Intent intent = getIntent();
        picFilePath = intent.getStringExtra("picFilePath");
        System.out.println("===========" + picFilePath);
        fromSource = intent.getStringExtra("fromSource");
        
        threadId = intent.getIntExtra("threadId", 0);
        phone = intent.getStringExtra("phone");
        page = intent.getStringExtra("page");
        address = intent.getStringExtra("address");

        long fileSize = 0;
        int outWidth = 0;
        int outHeight = 0;
        
        // Size comes from available() on a newly opened stream; any failure, such as a missing
        // path, is swallowed and leaves 0, which shows as "0K".
        try {
	        File file = new File(picFilePath);
	        FileInputStream fis = new FileInputStream(file);
	        fileSize = fis.available();
	        fis.close();
        } catch (Exception e) {
        }
        
        // read only the image bounds
        try {
	        // With inJustDecodeBounds set, only the header is read and no pixel data is allocated;
	        // width and height stay 0 only if an exception is thrown.
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(picFilePath, options);
	        outWidth = options.outWidth;
	        outHeight = options.outHeight;
        } catch (Exception e) {
        }
        
        capacityText.setText("分辨率:" + outWidth + "*" + outHeight);
        // Integer division truncates, so 1536 bytes shows "1K" and anything under 1024 bytes shows
        // "0K".
        sizeText.setText("大小:" + fileSize/1024 + "K");

        // The preview is decoded for a fixed 120 by 160 target, whatever the device's real screen
        // size.
        int screenWidth = 120;
        int screenHeight = 160;

        Bitmap photo;
        photo = BitmapLoader.decodeSampledBitmap(picFilePath, screenWidth, screenHeight);
        BitmapDrawable dr = new BitmapDrawable(photo);

        picImage.setImageDrawable(dr);
        
        // Setup our input
        recipientInput = (MultiAutoCompleteTextView)this.findViewById(R.id.myAutoCompleteTextView);	
        // Recipient text held in AppConfig.pictureRecipients is shown first; the "spesms" branch
        // below appends to it.
        recipientInput.setText(AppConfig.pictureRecipients);
        typeString = intent.getStringExtra("typestring");
		// Cached contacts are merged into the field. Blank text is simply replaced; text ending in
		// a comma is appended to directly; other text gets a comma first, so "Ann<1>" plus
		// "Bob<2>," becomes "Ann<1>,Bob<2>," and parseContacts can still split it.
		if ("spesms".equals(typeString)) {
		// 把缓存的联系人带入收件人

			selectedContacts = ContactCache.contactMap;
			List contacts = new ArrayList<ContactRecord>();

			for (Map.Entry<String, ContactRecord> entry : ((Map<String, ContactRecord>) ContactCache.contactMap)
					.entrySet()) {
				contacts.add(entry.getValue());
			}

			String myrecipient = joinContacts(contacts);

			String oldrecipient = recipientInput.getText().toString().trim();
			if (oldrecipient.equals("")) {
				recipientInput.setText(oldrecipient + myrecipient);
			} else if (oldrecipient.substring(oldrecipient.length() - 1, oldrecipient.length()).equals(","))
				recipientInput.setText(oldrecipient + myrecipient);
			else {
				recipientInput.setText(oldrecipient + "," + myrecipient);
			}

			// Puts the cursor at the end so typing continues after the last entry.
			recipientInput.setSelection(recipientInput.getText().length());
		}
        
        smsListView = (ListView) this.findViewById(R.id.sms_new_list);
        smsListView.setDividerHeight(0);
        sendButton = (Button) this.findViewById(R.id.btn_send);
        smsAdapter = new SmsInfoAdapter(this);
        
		smsListView.setAdapter(smsAdapter);
        
        addContactsButton = (Button) this.findViewById(R.id.btnAddContacts);
        
        // The cursor is sorted by display name with localized collation; contactAdapter holds it,
        // and onDestroy releases it.
        Cursor phonesCursor = this.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONE_PROJECTION,
				null,
				null,
				"display_name COLLATE LOCALIZED ASC"
		);
        contactAdapter = new ContactAutoCompleteAdapter(this, phonesCursor);
		recipientInput.clearFocus();
		
		// Setup listeners
		recipientInput.setAdapter(contactAdapter);
		
		// CommaTokenizer completes each suggestion as its own comma-terminated token, which
		// matches the separator parseContacts splits on.
		recipientInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		// Sets the list mark right away for text that was prefilled above.
		updateRecipientHint();
		
		recipientInput.addTextChangedListener(new SharePictureCommaWatcher(this));
		recipientInput.setOnItemClickListener(new SharePictureItemClickListener(this));
		recipientInput.setOnTouchListener(new SharePictureTouchListener(this));
		// for Click addContactButton
		addContactsButton.setOnClickListener(new SharePictureClickListener(this));
		
    }
	
	/** Applies the selected skin, or the default look when none is installed. */
    @Override
    protected void onResume() {
	    super.onResume();
	    
	    // When loadSkinPackages reports false, the stored skin name is cleared so the default
	    // branch below is taken.
	    skinApplied = SkinUtil.loadSkinPackages(context);
		if(skinApplied == false) {// change to default skin
			PrefsUtils.writePref(context, "skinPackageName", "");
		}
		
		skinPackage = PrefsUtils.readPref(context, "skinPackageName");

		
		// A null or empty skin name selects bundled resources; otherwise each drawable and color
		// is looked up by its "type/name" string in the skin package.
		if( skinPackage == null || skinPackage.equals("") ){
			picLayout.setBackgroundResource(R.drawable.bg_main);
			contentLayout.setBackgroundResource(R.drawable.sms_content_bg);
			footerLayout.setBackgroundResource(R.drawable.bar_bg);
			sendButton.setBackgroundResource(R.drawable.pre_but);
			capacityText.setTextColor(getResources().getColor(R.color.mycolor1));
			sizeText.setTextColor(getResources().getColor(R.color.mycolor1));

		} else {
			picLayout.setBackgroundDrawable(
					SkinUtil.getSkinDrawable(context, skinPackage, "drawable/bg_main"));
			contentLayout.setBackgroundDrawable(
					SkinUtil.getSkinDrawable(context, skinPackage, "drawable/sms_content_bg"));
			footerLayout.setBackgroundDrawable(
					SkinUtil.getSkinDrawable(context, skinPackage, "drawable/bar_bg"));
			int color = SkinUtil.getSkinColor(context, skinPackage, "color/mycolor1");
			capacityText.setTextColor(color);
			sizeText.setTextColor(color);
			
			// 皮肤资源可能出现exception，出现时使用默认按钮背景
			try {
				sendButton.setBackgroundDrawable(
						SkinUtil.getSkinDrawable(context, skinPackage, "drawable/button_icon_common"));
				sendButton.setTextColor(color);
			} catch (Exception e) {
				sendButton.setBackgroundResource(R.drawable.button_icon_common);
				sendButton.setTextColor(color);
			}
		}

	}

	@Override
	protected void onDestroy() {
		contactAdapter.changeCursor(null); // closes the contacts cursor
		super.onDestroy();
	}

	/**
	 * Shows the autocomplete_listmark drawable at the right of the recipient field only when the
	 * field holds non-blank text; blank text removes all compound drawables.
	 */
	public final void updateRecipientHint() {
		if(recipientInput.getText().toString().trim().length() == 0)
			recipientInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		else
			recipientInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.autocomplete_listmark, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 merges ContactCache.contactMap into the existing text, using the same comma rule
		// as onCreate. Code 2 takes the "PersonList" list from the result. Any other code, or a
		// result other than RESULT_OK, leaves the field unchanged.
		if(requestCode == 1) {
			switch(resultCode) {
			case (RESULT_OK):
				selectedContacts = ContactCache.contactMap;
				List contacts = new ArrayList<ContactRecord>();

				for (Map.Entry<String, ContactRecord> entry : ((Map<String, ContactRecord>) ContactCache.contactMap).entrySet()) {
					contacts.add(entry.getValue());
				}
				
				String myrecipient = joinContacts(contacts);
				
				String oldrecipient = recipientInput.getText().toString().trim();
				if(oldrecipient.equals("")){
					recipientInput.setText(oldrecipient + myrecipient);
				} else if(oldrecipient.substring(oldrecipient.length() - 1, oldrecipient.length()).equals(",")){
					recipientInput.setText(oldrecipient + myrecipient);
				} else {
					recipientInput.setText(oldrecipient + "," + myrecipient);
				}
				
				recipientInput.setSelection(recipientInput.getText().length());
				break;

			default:
				break;
			}
		} else if(requestCode == 2) {
			switch(resultCode) {
			case (RESULT_OK):
				Bundle extras = data.getExtras();
				
				ArrayList contactRecordList = extras.getParcelableArrayList("PersonList");
				
				// Replaces the field's whole text with the returned list instead of appending to
				// it.
				recipientInput.setText(joinContacts(contactRecordList));
				recipientInput.setSelection(recipientInput.getText().length());
				updateRecipientHint();
				break;

			default:
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
    
	/**
	 * Writes a downscaled copy, decoded for a 480 by 800 target and compressed as JPEG at quality
	 * 80, to "upload/<same file name>" under external storage, creating the folder if it is
	 * absent; "/x/a.png" becomes ".../upload/a.png" holding JPEG data. File errors are only
	 * printed, so the destination path is returned even when writing fails. The finally block
	 * closes the stream whether or not compress succeeds.
	 */
	private static String savePicToUpload(String picFilePath) {
		String fileName = picFilePath.substring(picFilePath.lastIndexOf("/")+1);
		String retval = "";
		// save bitmap to destination local file
		
		try {
			String path = Environment.getExternalStorageDirectory() + "/";
			
			File temFile = new File(path + "upload");	//存放上传图片的文件夹
			if (!temFile.exists()) {
				temFile.mkdir();
			}
			
			retval = Environment.getExternalStorageDirectory() + "/upload/" + fileName;
			File file = new File(retval);
			FileOutputStream out = new FileOutputStream(file);
			try {
				Bitmap bm = BitmapLoader.decodeSampledBitmap(picFilePath, 480, 800);
				
				if (bm.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
					out.flush();
				}
			} finally {
				out.close();
			}
		
		} catch (FileNotFoundException e) {
				e.printStackTrace();
		} catch (IOException e) {
				e.printStackTrace();
		}

		return retval;
	}
	
	/**
	 * Returns to the screen named by fromSource. "SmsNew" gets no extras; "SmsInfoList" gets the
	 * thread id, address, phone, nickname and page, so that list can reopen the same conversation.
	 * CLEAR_TOP brings an existing instance forward and removes the activities above it, and then
	 * this activity finishes.
	 */
	public void onClick_DelPic(View target) {
		Intent intent = new Intent();
		
		if(fromSource.equals("SmsNew")){
		intent.setClass(this, SmsNew.class);
		}else if(fromSource.equals("SmsInfoList")){
			intent.putExtra("threadId", threadId);
			intent.putExtra("address", address);
			intent.putExtra("phone", phone);
			intent.putExtra("nike", nickname);
			intent.putExtra("page", page);
			intent.setClass(this, SmsInfoList.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
		
	}

	/**
	 * Parses the field into recipients, keeps the result in a field, and stops with a toast if no
	 * entry is valid. With a network connection, it saves the upload copy on the calling thread
	 * before starting SharePictureUploadTask with that path; without one, it shows a connectivity
	 * toast.
	 */
	public void onClick_SendSms(View target) {
		
		recipients = parseContacts(recipientInput.getText().toString().trim());
		if (recipients == null || recipients.size() <= 0) {
			Toast.makeText(this, "请选择收件人!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Boolean isNetworkConnected = AppUtils.isNetworkConnected(context);
		if(isNetworkConnected){
		
		String savePicturePath = savePicToUpload(picFilePath);
		
		SharePictureUploadTask sharePictureUploadTask = new SharePictureUploadTask(this);
		sharePictureUploadTask.execute(savePicturePath);
		
		}
		else{
			Toast.makeText(context, "网络无法连通, 请检查网络设置！", Toast.LENGTH_SHORT).show();
		}
		
	}
}
