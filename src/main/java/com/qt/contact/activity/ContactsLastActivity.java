/*
 * Builds a list of recently called numbers from the call log, one entry per number, with the same
 * row layout and footer buttons as the contacts list but without the letter bar. reloadCallLog
 * queries the call log and drops empty and duplicate numbers, plus already-sent numbers when
 * filterSent is set. It looks up each remaining number's raw contact id, refills callLogs and
 * redraws the adapter. Listener objects built with this activity can reach filterText and
 * filterSent, which the reload reads. onResume reapplies three font sizes, the touch listener and
 * the skin backgrounds.
 */
package com.qt.contact.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qt.R;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;
import com.qt.contact.ui.MyLetterListView;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.view.activity.AdjustFontSizeActivity;

import java.util.LinkedHashMap;
import java.util.Vector;

public class ContactsLastActivity extends AdjustFontSizeActivity {

  Context context = null;
  /**
   * Holds ContactRecord objects in call-log order; reloadCallLog clears and refills this same
   * Vector, which the adapter is given once in onCreate.
   */
  Vector callLogs = new Vector();
  private boolean skinEnabled = false;

  ListView callListView = null;
  SimpleContactsAdapter adapter = null;
  // 过滤已发开关
  boolean filterSent = false;
  // 过滤条件
  String filterText = "";
  /**
   * Reset to 0 on every reload.
   */
  int firstVisible = 0;
  String pendingName = "";
  String lastFilter = "";

  private MyLetterListView letterListView;

  // 通话记录查询字段
  private static final String[] callProjection = new String[] {
      "data1", "display_name", "last_time_contacted", "raw_contact_id" };

  private Handler updateHandler = new UpdateHandler(this);

  int headerSize;
  int visibleCount;

  // 选择按钮
  private RelativeLayout footerBar;
  private RelativeLayout topBar;
  Button sendButton;
  Button filterButton;
  CheckBox selectAllBox;
  EditText searchBox;
  int nameSize;
  int numberSize;
  int infoSize;

  // 点击回调函数
  private AbsListView.OnScrollListener scrollListener = new CallLogScrollListener(
      this);
  private TextWatcher textWatcher = new SearchTextWatcher(this);
  private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

  private View.OnClickListener filterClickListener = new FilterToggleListener(this);
  private View.OnClickListener sendClickListener = new ConfirmClickListener(this);
  private View.OnClickListener selectAllClickListener = new SelectAllClickListener(
      this);
  private View.OnClickListener moreClickListener = new SelectRangeClickListener(this);

  // 加载通话记录
  final void reloadCallLog() {
    firstVisible = 0;
    callLogs.clear();

    // Numbers already added during this reload; only the keys matter, and each value is an empty
    // string.
    LinkedHashMap keys = new LinkedHashMap();

    ContactRecord record = new ContactRecord();

    ContentResolver cr = context.getContentResolver();

    String calllogsql = "";
    String[] calllogArgs = null;

    if (!filterText.equals("")) {
      // Matches the name cached in the call log, wrapped in % on both sides; an empty filter adds
      // no condition.
      calllogsql = CallLog.Calls.CACHED_NAME + " like ? ";
      calllogArgs = new String[] { "%" + filterText + "%" };
    }
    Log.i("查询条件", calllogsql);


    // The default call-log order is newest first, so the first row seen for a number is its latest
    // call; column 0 is the number and column 1 the name.
    Cursor phone = cr.query(CallLog.Calls.CONTENT_URI, new String[] { "number", "name" }, calllogsql, calllogArgs,
        CallLog.Calls.DEFAULT_SORT_ORDER);


    Log.i("a", "能到不？");

    // 解析所有通话记录联系人放入向量
    while (phone != null && phone.moveToNext()) {

      String number = phone.getString(0);
      if(TextUtils.isEmpty(number))
  			continue;

      //检查是否已发
      if (filterSent)
        if (ContactDataManager.getInstance(context).hasSentSms(number))
          continue;

      //过滤重复数据
      if (keys.containsKey(number))
        continue;
      keys.put(number, "");

      // 读入name
      record = new ContactRecord();

      String name = phone.getString(1);
      // Calls with no cached name still appear, under "无姓名".
      if (name == null) {
        name = "无姓名";
      } 

      // One lookup per distinct number, run on the calling thread as part of the reload.
      long id = ContactDataManager.getInstance(context).getRawContactIdByPhone(
          number);

      record.setName(name);
      // The number doubles as the sort key, as in the contacts list.
      record.setSortKey(number);
      record.setId(id);

      callLogs.add(record);
    }
    
    if (phone != null)
      phone.close();

    // Called once, after the whole list has been rebuilt.
    adapter.notifyDataSetChanged();
  }

  // 添加通讯录加载定制字体大小
  @Override
  public final void onFontSizeIncreased() {

    nameSize = loadFontSize(16, R.layout.phonelist, R.id.phoneName);
    nameSize = increaseFontSize("ListView", nameSize, R.layout.phonelist,
        R.id.phoneName, adapter, null);

    numberSize = loadFontSize(14, R.layout.phonelist, R.id.phoneNumber);
    numberSize = increaseFontSize("ListView", numberSize, R.layout.phonelist,
        R.id.phoneNumber, adapter, null);

    infoSize = loadFontSize(16, R.layout.phonelist, R.id.info);
    infoSize = increaseFontSize("ListView", infoSize, R.layout.phonelist,
        R.id.info, adapter, null);
  }

  @Override
  public final void onFontSizeDecreased() {

    nameSize = loadFontSize(16, R.layout.phonelist, R.id.phoneName);
    nameSize = decreaseFontSize("ListView", nameSize, R.layout.phonelist,
        R.id.phoneName, adapter, null);

    numberSize = loadFontSize(14, R.layout.phonelist, R.id.phoneNumber);
    numberSize = decreaseFontSize("ListView", numberSize, R.layout.phonelist,
        R.id.phoneNumber, adapter, null);

    infoSize = loadFontSize(16, R.layout.phonelist, R.id.info);
    infoSize = decreaseFontSize("ListView", infoSize, R.layout.phonelist,
        R.id.info, adapter, null);
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contactlist);
    context = this;

    callListView = (ListView) findViewById(R.id.lvperson);
    callListView.setOnScrollListener(scrollListener);

    adapter = new SimpleContactsAdapter(this, context);
    // Set before the first load, since reloadCallLog fills callLogs and then notifies this
    // adapter.
    adapter.setContacts(callLogs);

    callListView.setAdapter(adapter);
    topBar = (RelativeLayout) findViewById(R.id.contactlist_main);
    footerBar = (RelativeLayout) findViewById(R.id.barFooter);

    // topBar and footerBar are looked up first because onResume sets backgrounds on both.
    reloadCallLog();

    letterListView = ((MyLetterListView) findViewById(R.id.MyLetterListView01));
    // The call-log list has no letter index, so the letter bar is hidden.
    letterListView.setVisibility(View.GONE);

    // 初始化底部选择按钮

    sendButton = (Button) findViewById(R.id.btn_send);
    selectAllBox = (CheckBox) findViewById(R.id.ckb_selectAll);

    sendButton.setOnClickListener(sendClickListener);
    selectAllBox.setOnClickListener(selectAllClickListener);

    filterButton = (Button) findViewById(R.id.btn_Filter);
    filterButton.setOnClickListener(filterClickListener);
    searchBox = (EditText) findViewById(R.id.et_search);
    searchBox.addTextChangedListener(textWatcher);
    findViewById(R.id.btn_more).setOnClickListener(moreClickListener);

    callListView.setOnItemClickListener(itemClickListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Redraws existing rows only; the call log is re-read only by reloadCallLog.
    adapter.notifyDataSetChanged();
    Log.i("a", "b");
    nameSize = loadFontSize(16, R.layout.phonelist, R.id.phoneName);
    applyFontSize("ListView", nameSize, R.layout.phonelist,
        R.id.phoneName, adapter, null);

    numberSize = loadFontSize(14, R.layout.phonelist, R.id.phoneNumber);
    applyFontSize("ListView", numberSize, R.layout.phonelist,
        R.id.phoneNumber, adapter, null);

    infoSize = loadFontSize(16, R.layout.phonelist, R.id.info);
    applyFontSize("ListView", infoSize, R.layout.phonelist,
        R.id.info, adapter, null);

    ListView listView = (ListView) findViewById(R.id.lvperson);
    // touchListener is an inherited field and is attached again on every resume.
    listView.setOnTouchListener(touchListener);

    skinEnabled = SkinUtil.loadSkinPackages(context);
    // If no skin packages load, the stored skin name is overwritten with an empty string before it
    // is read, and then the top bar and footer get the built-in bg_main and bar_bg.
    if (!skinEnabled) {
      PrefsUtils.writePref(context, "skinPackageName", "");
    }

    String skinName = PrefsUtils.readPref(context, "skinPackageName");
    if (skinName == null || skinName.equals("")) {

      topBar.setBackgroundResource(R.drawable.bg_main);
      footerBar.setBackgroundResource(R.drawable.bar_bg);
    }
    else {
      topBar.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinName,
          "drawable/bg_main"));
      footerBar.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
          skinName, "drawable/bar_bg"));
    }
  }

}
