package com.qt.view.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;
import com.qt.db.DatabaseManager;
import com.qt.model.AccountInfo;
import com.qt.model.MessageInfo;
import com.qt.util.AppUtils;
import com.qt.util.CommonUtils;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.util.SmileyParser;
import com.qt.view.form.ActionDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Most fields are package-private; the static insertSignSpan reaches smsEditText and context
 * through the instance it is given.
 */
public class SmsInfoList extends AdjustFontSizeActivity {
    private final String logTag = "SmsInfoList";
    /**
     * hostContext and context both refer to this activity; onCreate assigns context = hostContext,
     * so they stay the same object.
     */
    Context hostContext = this;
    /**
     * Set from threadLoader.getResults() in onCreate; onClick_SendSms replaces it with the
     * adapter's list before appending a pending row.
     */
    public List smsList = null;
    EditText smsEditText;
    ListView smsListView;
    private String nickName;
    /**
     * 0 means no thread is known: onCreate then queries by phone number, and onContextItemSelected
     * takes the thread id from the pressed message's kind and keeps it in this field.
     */
    int threadId;
    String phoneNumber;
    private String address;
    SmsInfoListAdapter smsAdapter;
    private SmsQueryHandler threadLoader;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout footerLayout;
    private TextView contactNameView;
    private TextView contactPhoneView;
    private Button signButton;
    private Button preSmsButton;
    TextView wordsCountView;
    private Button selTemplateButton;
    private Button saveTemplateButton;
    private Button sharePicButton;
    private ListView infoListViewAlt;
    private ListView infoListView;
    private Button sendButton;
    /**
     * onCreate overwrites this default with the "page" extra; it is forwarded unchanged to
     * PicSelActivity.
     */
    String pageName = "all";
    String skinPackageName = "";
    private boolean hasSkin = false;
    Context context = this;
    /**
     * Rebuilt on every send, so it holds one entry keyed by phoneNumber; LinkedHashMap keeps
     * insertion order when its values are copied into the send queue.
     */
    LinkedHashMap pendingSends = null;
    /**
     * saveChecked "1" starts SmsInfoListSyncTask after a send; priChecked and nikeChoice feed
     * SmileyParser.buildDisplayName for the signature. All three are also passed to the preview
     * screen as strings.
     */
    public String saveChecked = "";
    public String priChecked = "";
    public String nikeChoice = "";
    ContentObserver smsObserver = null;
    /**
     * Content and date sizes are tracked separately for the two item layouts, sms_info_list_item
     * and sms_info_list_item1, and both are applied through smsAdapter.
     */
    int itemContentSize;
    int itemDateSize;
    int itemLayoutId = R.layout.sms_info_list_item;
    int altItemContentSize;
    int altItemDateSize;
    int altItemLayoutId = R.layout.sms_info_list_item1;
    /**
     * Size of the compose box et_sms in the sms_info_list layout.
     */
    int inputSize;
    
    @Override
    public final void onFontSizeIncreased() {
        // Each size is reloaded with loadFontSize before stepping, so the step starts from the
        // stored size, not from the field. The result of increaseFontSize is kept in the field.
        // Content uses 16 as the first argument and dates use 14. onFontSizeDecreased and onResume
        // follow the same five-step pattern, so a new text view must be added to all three.
        itemContentSize = loadFontSize(16, itemLayoutId, R.id.sms_content);
        itemContentSize = increaseFontSize("ListView", itemContentSize, itemLayoutId, R.id.sms_content, smsAdapter, null);
        
        itemDateSize = loadFontSize(14, itemLayoutId, R.id.sms_date);
        itemDateSize = increaseFontSize("ListView", itemDateSize, itemLayoutId, R.id.sms_date, smsAdapter, null);
        
        altItemContentSize = loadFontSize(16, altItemLayoutId, R.id.sms_content);
        altItemContentSize = increaseFontSize("ListView", altItemContentSize, altItemLayoutId, R.id.sms_content, smsAdapter, null);
        
        altItemDateSize = loadFontSize(14, altItemLayoutId, R.id.sms_date);
        altItemDateSize = increaseFontSize("ListView", altItemDateSize, altItemLayoutId, R.id.sms_date, smsAdapter, null);
        
        // The compose box is addressed as type "EditText" with a null adapter, while list rows
        // pass smsAdapter.
        inputSize = loadFontSize(16, R.layout.sms_info_list, R.id.et_sms);
        inputSize = increaseFontSize("EditText", inputSize, R.layout.sms_info_list, R.id.et_sms, null, null);
    }
    
    @Override
    public final void onFontSizeDecreased() {
        // Same five loads as onFontSizeIncreased, but each size is stepped down with
        // decreaseFontSize.
        itemContentSize = loadFontSize(16, itemLayoutId, R.id.sms_content);
        itemContentSize = decreaseFontSize("ListView", itemContentSize, itemLayoutId, R.id.sms_content, smsAdapter, null);
        
        itemDateSize = loadFontSize(14, itemLayoutId, R.id.sms_date);
        itemDateSize = decreaseFontSize("ListView", itemDateSize, itemLayoutId, R.id.sms_date, smsAdapter, null);
        
        altItemContentSize = loadFontSize(16, altItemLayoutId, R.id.sms_content);
        altItemContentSize = decreaseFontSize("ListView", altItemContentSize, altItemLayoutId, R.id.sms_content, smsAdapter, null);
        
        altItemDateSize = loadFontSize(14, altItemLayoutId, R.id.sms_date);
        altItemDateSize = decreaseFontSize("ListView", altItemDateSize, altItemLayoutId, R.id.sms_date, smsAdapter, null);
        
        inputSize = loadFontSize(16, R.layout.sms_info_list, R.id.et_sms);
        inputSize = decreaseFontSize("EditText", inputSize, R.layout.sms_info_list, R.id.et_sms, null, null);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects the request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sms_info_list);
        // The soft keyboard stays hidden when the screen opens, even though the compose box is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = hostContext;

        // 监听当前对话的短信变化
        smsObserver = new SmsInfoListObserver(this, new Handler());

        contentLayout = (LinearLayout) findViewById(R.id.ll_sms_info_list_content);
        signButton = (Button) findViewById(R.id.btn_sign);
        preSmsButton = (Button) findViewById(R.id.btn_PreSms);
        selTemplateButton = (Button) findViewById(R.id.btn_seltemplate);
        saveTemplateButton = (Button) findViewById(R.id.btn_savetemplate);
        sharePicButton = (Button) findViewById(R.id.btn_share_pic);

        // infoListViewAlt, infoListView and smsListView (below) all look up
        // R.id.sms_info_listview, so they are the same ListView.
        infoListViewAlt = (ListView) findViewById(R.id.sms_info_listview);

        rootLayout = (LinearLayout) findViewById(R.id.ll_sms_info_list);
        footerLayout = (LinearLayout) findViewById(R.id.barFooter);

        infoListView = (ListView) findViewById(R.id.sms_info_listview);
        // A null divider removes the separator lines between message rows.
        infoListView.setDivider(null);

        sendButton = (Button) findViewById(R.id.btn_send);

        smsEditText = (EditText) findViewById(R.id.et_sms);

        // 设置短信对话列表的Adapter
        smsAdapter = new SmsInfoListAdapter(this, this);
        infoListView.setAdapter(smsAdapter);
        contactNameView = (TextView) findViewById(R.id.contact_name);
        contactPhoneView = (TextView) findViewById(R.id.contact_phone);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Defaults to 0 when the intent carries no "threadId", which later selects the query
            // by phone number.
            threadId = intent.getIntExtra("threadId", 0);
            phoneNumber = intent.getStringExtra("phone");
            pageName = intent.getStringExtra("page");
            address = intent.getStringExtra("address");
            // 按号码查找联系人，再读取其备注
            Cursor phoneCursor = hostContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    "data1 = ? AND mimetype = ?",
                    new String[] { String.valueOf(phoneNumber), "vnd.android.cursor.item/phone_v2" }, null);
            // The phone row is matched on the exact text in data1, so a number stored with other
            // formatting finds no row and yields 0. The cursor is closed whether or not a row was
            // found.
            long rawContactId = phoneCursor != null && phoneCursor.moveToFirst()
                    ? phoneCursor.getLong(phoneCursor.getColumnIndex("raw_contact_id")) : 0L;
            if (phoneCursor != null)
                phoneCursor.close();
            // The second query reads the note row of that raw contact; its data1 becomes nickName,
            // or "" when there is no note.
            Cursor noteCursor = hostContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    "raw_contact_id = ? AND mimetype = ?",
                    new String[] { String.valueOf(rawContactId), "vnd.android.cursor.item/note" }, null);
            String note = noteCursor != null && noteCursor.moveToFirst()
                    ? noteCursor.getString(noteCursor.getColumnIndex("data1")) : "";
            if (noteCursor != null)
                noteCursor.close();
            nickName = note;
            contactPhoneView.setText(phoneNumber);

            // The title shows address when it is non-empty and falls back to the phone number
            // otherwise; the receive-service branch repeats this rule.
            if (address != null && !address.equals("")) {
                contactNameView.setText(address);
            } else {
                contactNameView.setText(phoneNumber);
            }
            // fromSource is read from the extras bundle and not from the intent directly; only
            // "SmsReceiveService" changes the flow.
            String fromSource = bundle.getString("fromSource");
            // 由收信服务启动
            if (fromSource != null && fromSource.equals("SmsReceiveService")) {
                SharedPreferences prefs = context.getSharedPreferences("newSmsInfo",
                        Context.MODE_PRIVATE);
                String newInfo = prefs.getString("newInfo", "");
                // newInfo is split on "#" into thread id, address and phone, in that order. For
                // example, "42#Office#5550100" gives threadId 42, address "Office" and phone
                // "5550100", overriding the intent values.
                String[] newInfos = newInfo.split("#");
                threadId = Integer.parseInt(newInfos[0]);
                address = newInfos[1];
                phoneNumber = newInfos[2];
                contactPhoneView.setText(phoneNumber);
                if (address != null && !address.equals("")) {
                    contactNameView.setText(address);
                } else {
                    contactNameView.setText(phoneNumber);
                }
                hostContext.getContentResolver().unregisterContentObserver(smsObserver);
                ContentValues values = new ContentValues();
                values.put("read", "1");
                hostContext.getContentResolver().update(Uri.parse("content://sms/inbox"), values,
                        " thread_id=? and type=? and read=?", new String[] { String.valueOf(threadId), "1", "0" });
                hostContext.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,
                        smsObserver);
            }
        }

        // 查询当前对话的短信列表
        threadLoader = new SmsQueryHandler(getContentResolver(), new SmsInfoListLoadListener(this));
        // The query runs by address only when no thread id is known and a number exists; every
        // other case, including thread 0 with a null number, queries by thread.
        if (threadId == 0 && phoneNumber != null) {
            threadLoader.querySmsByAddress(phoneNumber);
        } else {
            threadLoader.querySmsByThread(threadId);
        }
        // smsList takes whatever getResults returns at this point; SmsInfoListLoadListener was
        // given this activity when the handler was built.
        smsList = threadLoader.getResults();
        // The context menu built by this listener supplies the item ids 0 to 4 that
        // onContextItemSelected handles.
        infoListView.setOnCreateContextMenuListener(new SmsInfoListContextMenuListener(this));
        smsEditText.addTextChangedListener(textWatcher);
        wordsCountView = (TextView) findViewById(R.id.curwordslenview);
        smsListView = (ListView) findViewById(R.id.sms_info_listview);
        smsListView.setOnTouchListener(touchListener);
        // When no skin package loads, the stored skin name is cleared, so the check below takes
        // the built-in drawable branch.
        hasSkin = SkinUtil.loadSkinPackages(context);
        if (hasSkin == false) {
            PrefsUtils.writePref(context, "skinPackageName", "");
        }
        skinPackageName = PrefsUtils.readPref(context, "skinPackageName");
        // A null or empty skin name selects the app's own resources for the three layouts and five
        // buttons.
        if (skinPackageName == null || skinPackageName.equals("")) {
            // 主界面背景
            rootLayout.setBackgroundResource(R.drawable.bg_main);
            // 短信列表背景
            contentLayout.setBackgroundResource(R.drawable.sms_content_bg);
            // 页脚工具栏背景
            footerLayout.setBackgroundResource(R.drawable.bar_bg);
            // 签名按钮背景
            signButton.setBackgroundResource(R.drawable.button_icon_contact_sign);
            // 短信预览按钮背景
            preSmsButton.setBackgroundResource(R.drawable.pre_but);
            // 选择模板按钮背景
            selTemplateButton.setBackgroundResource(R.drawable.model_but);
            // 保存模板按钮背景
            saveTemplateButton.setBackgroundResource(R.drawable.save_temp_but);
            // 分享图片按钮背景
            sharePicButton.setBackgroundResource(R.drawable.button_icon_contact_sign);
        } else {
            // 主界面背景
            rootLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/bg_main"));
            // 短信列表背景
            contentLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName,
                    "drawable/sms_content_bg"));
            // 页脚工具栏背景
            footerLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/bar_bg"));
            // Only the button drawables and text colours are guarded. If any lookup throws, all
            // five buttons fall back to button_icon_common with the app's dark_blue text, while
            // the three layout backgrounds already set from the skin stay.
            try {
                // 签名按钮背景
                signButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName,
                        "drawable/button_icon_contact_sign"));
                // 短信预览按钮背景
                preSmsButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName,
                        "drawable/pre_but"));
                // 选择模板按钮背景
                selTemplateButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName,
                        "drawable/model_but"));
                // 保存模板按钮背景
                saveTemplateButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName,
                        "drawable/save_temp_but"));
                // 分享图片按钮背景
                sharePicButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName,
                        "drawable/button_icon_contact_sign"));
                // In the skin path only the preview, select-template and save-template buttons
                // take the skin colour; sign and share keep their layout colour.
                int skinDateColor = SkinUtil.getSkinColor(context, skinPackageName, "color/dark_blue");
                preSmsButton.setTextColor(skinDateColor);
                selTemplateButton.setTextColor(skinDateColor);
                saveTemplateButton.setTextColor(skinDateColor);
            } catch (Exception e) {
                // 签名按钮背景
                signButton.setBackgroundResource(R.drawable.button_icon_common);
                // 短信预览按钮背景
                preSmsButton.setBackgroundResource(R.drawable.button_icon_common);
                // 选择模板按钮背景
                selTemplateButton.setBackgroundResource(R.drawable.button_icon_common);
                // 保存模板按钮背景
                saveTemplateButton.setBackgroundResource(R.drawable.button_icon_common);
                // 分享图片按钮背景
                sharePicButton.setBackgroundResource(R.drawable.button_icon_common);
                // Unlike the skin path, the fallback also colours the sign and share buttons.
                int color = getResources().getColor(R.color.dark_blue);
                signButton.setTextColor(color);
                preSmsButton.setTextColor(color);
                selTemplateButton.setTextColor(color);
                saveTemplateButton.setTextColor(color);
                sharePicButton.setTextColor(color);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back unregisters the observer before the default handling closes the screen; onStop
        // unregisters it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getContentResolver().unregisterContentObserver(smsObserver);
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The observer stays off while the screen is not visible; onResume registers it again.
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onStop();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as current in the shared AppConfig.activeScreen, which the menu
        // actions below also set before leaving.
        AppConfig.activeScreen = "SmsInfoList";
        // 监听当前对话的短信变化
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
        // applyFontSize sets the loaded size without stepping it, so every resume shows the stored
        // sizes.
        itemContentSize = loadFontSize(16, itemLayoutId, R.id.sms_content);
        applyFontSize("ListView", itemContentSize, itemLayoutId, R.id.sms_content, smsAdapter, null);
        
        itemDateSize = loadFontSize(14, itemLayoutId, R.id.sms_date);
        applyFontSize("ListView", itemDateSize, itemLayoutId, R.id.sms_date, smsAdapter, null);
        
        altItemContentSize = loadFontSize(16, altItemLayoutId, R.id.sms_content);
        applyFontSize("ListView", altItemContentSize, altItemLayoutId, R.id.sms_content, smsAdapter, null);
        
        altItemDateSize = loadFontSize(14, altItemLayoutId, R.id.sms_date);
        applyFontSize("ListView", altItemDateSize, altItemLayoutId, R.id.sms_date, smsAdapter, null);
        
        inputSize = loadFontSize(16, R.layout.sms_info_list, R.id.et_sms);
        applyFontSize("EditText", inputSize, R.layout.sms_info_list, R.id.et_sms, null, null);
    }

   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for requests 1 and 2 are ignored; only request 3 from onClick_seltemplate acts.
        switch (requestCode) {
        case 1: {
            break;
        }
        case 2: {
            break;
        }
        case 3: // 模板选择返回
        {
            // The chosen template text is read from AppConfig.chosenTemplate, not from the returned
            // Intent, whatever the resultCode is; left empty, no template was picked.
            String body = AppConfig.chosenTemplate;
            if (body == null || body.equals(""))
                break;
            // Smiley spans are applied to the template text, and it replaces whatever was in the
            // compose box.
            SpannableString spStr_pre = new SpannableString(body);
            SmileyParser middleParser = new SmileyParser(hostContext);
            smsEditText.setText(middleParser.addSmileySpans(spStr_pre));
            break;
        }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads rows of sendSMSHis that are unhandled (isHandle=0) with smsType 0 for the given number
     * and turns each into a pending row with state 2, retry count 1 and time "待发送...". As in
     * onClick_SendSms, body holds the phone number and number holds the text. On any error the
     * trace is printed and the rows read so far are returned; no matching rows gives an empty
     * list.
     */
    final List loadPendingSms(String number) {
        List itemList = new ArrayList();
        DatabaseManager mgr = null;
        Cursor cursor = null;
        try {
            //查询待发送短信
            mgr = new DatabaseManager(context);
            cursor = mgr.query("sendSMSHis", new String[] { "SMSBody" }, "isHandle=0 and smsType=0 and ContactNumber=?",
                    new String[] { number }, null, null);
            while (cursor.moveToNext()) {
                MessageInfo map = new MessageInfo();
                map.setSendTime("待发送...");
                map.setBody(number);
                map.setNumber(cursor.getString(0));
                map.setState(2);
                map.setRetryCount(1);
                itemList.add(map);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // The cursor and the database manager are closed in finally, so they are released
            // whether the read succeeds or throws.
            if (cursor != null) {
                cursor.close();
            }
            if (mgr != null) {
                mgr.close();
            }
        }
        return itemList;
    }

    // 在光标处插入签名占位图标（已存在时不再插入）
    static void insertSignSpan(SmsInfoList list) {
        // Only one placeholder is allowed: nothing is inserted when the text already contains
        // "#sign#".
        String content = list.smsEditText.getText().toString();
        if (!content.equals("#sign#") && content.indexOf("#sign#") < 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(list.getResources(), R.drawable.sign);
            ImageSpan span = new ImageSpan(list.context, bitmap);
            SpannableString signSpan = new SpannableString("#sign#");
            // "#sign#" is 6 characters, so the span over 0 to 6 shows the whole placeholder as the
            // sign image. The underlying text stays "#sign#" for onClick_SendSms to replace.
            signSpan.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int selectionStart = list.smsEditText.getSelectionStart();
            list.smsEditText.getText().insert(selectionStart, signSpan);
        }
    }

    // 签名
    public void onClick_sign(View v) {
        // The static fields are set before the dialog is constructed so that its result goes to
        // signHandler, with page name "SmsNew".
        ActionDialog.callbackHandler = signHandler;
        ActionDialog.pageName = "SmsNew";
        new ActionDialog(context);
    }

    /**
     * Created by a field initializer, so it already exists when onClick_sign first runs.
     */
    private Handler signHandler = new SmsInfoListHandler(this);

    // 短信预览
    public void onClick_PreSms(View v) {
        String content = smsEditText.getText().toString();
        if (content.equals("")) {
            // 内容不能为空
            Toast.makeText(context, "请输入短信内容!", Toast.LENGTH_SHORT).show();
        } else {
            // nickName is refreshed from the contact's note; when no raw contact matches (id 0),
            // the value from onCreate is kept.
            long id = ContactDataManager.getInstance(hostContext).getRawContactIdByPhone(phoneNumber);
            if (id != 0) {
                nickName = ContactDataManager.getInstance(hostContext).getNote(id);
            }
            // The single preview recipient carries the phone number in sortKey, the display name
            // in name and the note in address.
            ContactRecord item = new ContactRecord();
            item.setSortKey(phoneNumber);
            item.setName(address);
            item.setAddress(nickName);
            List list = new ArrayList();
            list.add(item);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("template_content", content);
            bundle.putParcelableArrayList("list1", (ArrayList) list);
            bundle.putString("tmpNikeChoice", nikeChoice);
            bundle.putString("isPriChecked", priChecked);
            bundle.putString("isSaveChecked", saveChecked);
            intent.putExtras(bundle);
            intent.setClass(hostContext, SmsSendPreListActivity.class);
            startActivity(intent);
        }
    }

    // 立即发送
    public void onClick_SendSms(View v) {
        // An empty compose box only shows a toast; nothing is queued.
        String content = smsEditText.getText().toString();
        if (content.equals("")) {
            // 内容不能为空
            Toast.makeText(context, "请输入短信内容!", Toast.LENGTH_SHORT).show();
        } else {
            String sign;
            long id;
            // 发送过程中禁用预览按钮
            preSmsButton.setEnabled(false);
            id = ContactDataManager.getInstance(hostContext).getRawContactIdByPhone(phoneNumber);
            if (id != 0) {
                nickName = ContactDataManager.getInstance(hostContext).getNote(id);
            }

            // The same UUID goes into the queued AccountInfo and into the new row's title, linking
            // the two.
            String currentUuid = CommonUtils.generateUuid();
            // #sign#重新赋值
            sign = SmileyParser.buildDisplayName(priChecked, nikeChoice, nickName, address);
            // Every "#sign#" in the text is replaced, including typed ones. For example, "Hi
            // #sign#" with sign "Team" becomes "Hi Team".
            content = content.replace("#sign#", sign);

            pendingSends = new LinkedHashMap();
            // Holds the UUID, number, display name, sign and final text, followed by the fixed
            // values "0", "" and "0".
            AccountInfo accountInfo = new AccountInfo(currentUuid, phoneNumber, address, sign, content, "0", "", "0");
            pendingSends.put(phoneNumber, accountInfo);
            // enqueuing stays true while the entry is added to AppConfig.sendQueue and the send
            // history is saved, and it is cleared only after both are done.
            AppConfig.enqueuing = true;

            // Other users of AppConfig.sendQueue lock on the same list, so the entry is added
            // inside this block.
            synchronized (AppConfig.sendQueue) {
                // 加入待发送队列
                for (String key : (Set<String>) pendingSends.keySet()) {
                    // Each entry of pendingSends, one per send, is appended to the shared queue
                    // while the lock is held.
                    accountInfo = (AccountInfo) pendingSends.get(key);
                    AppConfig.sendQueue.add(accountInfo);
                }
            }
            // 存入待发送短信
            AppUtils.saveSendHistory("0", context, pendingSends);
            AppConfig.enqueuing = false;
            // Stopped services are restarted only after the entry is queued and saved.
            AppUtils.restartStoppedServices(hostContext);

            // 勾选了保存选项
            if (saveChecked.equals("1")) {
                // Runs only when saveChecked is "1"; the task is started with an empty argument
                // array.
                new SmsInfoListSyncTask(this).execute(new String[0]);
            }

            // The new row is appended to the adapter's own list and then handed back with setList,
            // so the adapter and smsList share one list.
            smsList = smsAdapter.getList();
            // 添加项
            MessageInfo map = new MessageInfo();
            map.setBody(phoneNumber);
            // As with loaded rows, number carries the message text, which the context menu later
            // reads with getNumber.
            map.setNumber(content);
            map.setRetryCount(1);
            map.setState(2);
            map.setTitle(currentUuid);
            map.setSendTime("待发送...");
            smsList.add(map);
            smsAdapter.setList(smsList);
            smsAdapter.notifyDataSetChanged();
            // 跳到下5条记录
            int currentLine = smsListView.getFirstVisiblePosition();
            // The list jumps five rows past the first visible one; for example, with row 10 at the
            // top, row 15 is selected.
            int move = currentLine + 5;
            smsListView.setSelection(move);
            smsEditText.setText("");
            preSmsButton.setEnabled(true);
            // 立即发送后收起软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method is active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(smsEditText.getWindowToken(), 0);
            }
        }
    }

    // 分享图片
    public void onClick_SharePic(View v) {
        // 跳到图片库
        AppConfig.pictureRecipients = phoneNumber;
        // The recipient goes to the shared AppConfig.pictureRecipients and also travels with the
        // conversation details as extras. putExtras merges the "fromSource" bundle into those
        // extras.
        AppConfig.activeScreen = "PicSelActivity";
        Intent intent = new Intent();
        intent.setClass(hostContext, PicSelActivity.class);
        Bundle packageExtra = new Bundle();
        intent.putExtra("threadId", threadId);
        intent.putExtra("address", address);
        intent.putExtra("phone", phoneNumber);
        intent.putExtra("nike", nickName);
        intent.putExtra("page", pageName);
        packageExtra.putString("fromSource", "SmsInfoList");
        intent.putExtras(packageExtra);
        startActivity(intent);
    }

    // 保存到模板
    public void onClick_savetemplate(View v) {
        String content = smsEditText.getText().toString();
        if (content.equals("")) {
            // 保存的模板内容不能为空
            Toast.makeText(context, "保存的模板内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // These extras open TemplateEditActivity on its catalog tab with the compose text as
            // the template body.
            bundle.putString("from", "SmsNew");
            bundle.putString("selTab", "catalog");
            bundle.putString("messageType", "-1");
            bundle.putString("kindType", "0");
            bundle.putString("template_content", content);
            intent.putExtras(bundle);
            intent.setClass(context, TemplateEditActivity.class);
            startActivity(intent);
        }
    }

    // 选择模板
    public void onClick_seltemplate(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", "TemplateChoose");
        intent.putExtras(bundle);
        intent.setClass(hostContext, TemplateTabActivity.class);
        // chosenTemplate is cleared before the chooser opens, so request 3 in onActivityResult
        // finds "" unless a template was picked.
        AppConfig.chosenTemplate = "";
        startActivityForResult(intent, 3);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // 获取当前项的索引
        int index = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        // position indexes the adapter's current list, which is the row the menu was opened on.
        List tempItemList = smsAdapter.getList();
        // The row's flag is used as the SMS _id when deleting a single message.
        int flag = ((MessageInfo) tempItemList.get(index)).getFlag();
        if (threadId == 0) {
            threadId = ((MessageInfo) tempItemList.get(index)).getKind();
        }

        // In this list the message text is stored in the number field; it feeds the template,
        // new-SMS and copy actions.
        String numberOrContent = ((MessageInfo) tempItemList.get(index)).getNumber();
        switch (item.getItemId()) {
        //删除短信
        case 3: {
            // Only the message whose _id equals flag is deleted within the conversation URI. The
            // list is then queried again and the adapter re-attached.
            getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId), "_id=?",
                    new String[] { "" + flag });
            if (threadId == 0) {
                threadLoader.querySmsByAddress(phoneNumber);
            } else {
                threadLoader.querySmsByThread(threadId);
            }
            infoListView.setAdapter(smsAdapter);
            smsAdapter.notifyDataSetChanged();
            return true;
        }
        //删除全部短信
        case 4: {
            // With no selection, every message in the conversation is deleted, then the screen
            // returns to SmsMain.
            getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId), null, null);
            Intent delIntent = new Intent();
            delIntent.setClass(hostContext, SmsMain.class);
            AppConfig.activeScreen = "SmsMain";
            startActivity(delIntent);
            return true;
        }
        //转为模板
        case 1: {
            Intent templateIntent = new Intent();
            Bundle templateBundle = new Bundle();
            templateBundle.putString("from", "SmsInfoList");
            templateBundle.putString("selTab", "catalog");
            // The selected row's text becomes the template body.
            templateBundle.putString("template_content", numberOrContent);
            templateIntent.putExtras(templateBundle);
            templateIntent.setClass(hostContext, TemplateEditActivity.class);
            AppConfig.activeScreen = "TemplateEditActivity";
            startActivity(templateIntent);
            return true;
        }
        //转为短信
        case 0: {
            Intent mesIntent = new Intent();
            Bundle messageBundle = new Bundle();
            // The selected row's text opens in SmsNew as the draft content.
            messageBundle.putString("template_content", numberOrContent);
            mesIntent.putExtras(messageBundle);
            mesIntent.setClass(hostContext, SmsNew.class);
            AppConfig.activeScreen = "SmsNew";
            startActivity(mesIntent);
            return true;
        }
        //复制文本
        case 2: {
            ClipboardManager cmb = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is trimmed before it is copied.
            cmb.setText(numberOrContent.trim());
            Toast.makeText(hostContext, "短信文本已复制", Toast.LENGTH_SHORT).show();
            return true;
        }
        }
        // Returning false for any other id lets the default handling go on.
        return false;
    }
    
    /**
     * Built at construction, before onCreate attaches it to the compose box.
     */
    TextWatcher textWatcher = new SmsInfoListTextWatcher(this);
}
