/*
 * Shows the phone numbers of one contact group, whose name and id arrive as extras in the starting
 * intent, and loads them on a background thread. onCreate signals any running load to stop through
 * ContactLoader's shared cancelled flag and interrupts the previous loader thread. It then clears
 * the flag and starts a new GroupPhoneLoadThread. The loader thread, loadHandler and the click
 * listeners are each built with this activity and can reach its package-visible fields, such as
 * phones, selectedPhones and adapter. onResume reapplies three font sizes, the touch listener and
 * skin backgrounds.
 */
package com.qt.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.data.ContactLoader;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.view.activity.AdjustFontSizeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GroupPhoneActivity extends AdjustFontSizeActivity {

  Context context = null;
  Vector phones = null;

  List selectedPhones = new ArrayList();

  PhoneListAdapter adapter;
  ListView phoneListView = null;
  private RelativeLayout topBar;
  // 记录群组名和ID；
  String groupName;
  /**
   * Set from the intent's GroupID extra, which Bundle.getLong reads as 0 when it is absent.
   */
  Long groupId;
  private boolean skinEnabled = false;
  // 选择按钮

  CheckBox selectAllBox;
  int nameSize;
  int numberSize;
  int infoSize;

  private View.OnClickListener sendClickListener = new GroupPhoneDoneClickListener(
      this);

  Handler loadHandler = new GroupPhoneDataHandler(this);
  private View.OnClickListener selectAllClickListener = new GroupPhoneSelectAllListener(
      this);
  private AdapterView.OnItemClickListener itemClickListener = new GroupPhoneItemClickListener(
      this);

  /**
   * Static, so it outlives any one instance: a newly created screen interrupts the loader started
   * by an earlier one.
   */
  private static GroupPhoneLoadThread loaderThread;

  @Override
  public final void onFontSizeIncreased() {

    // Each of the three stored sizes is read and then stepped up, and the result replaces the
    // field; onFontSizeDecreased mirrors this.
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

  @Override
  public void onCreate(Bundle savedInstance) {

    super.onCreate(savedInstance);
    // Must come before setContentView, because Android rejects window features requested after the
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.contactsphone);

    context = this;

    adapter = new PhoneListAdapter(this, context);
    phoneListView = (ListView) findViewById(R.id.PhoneNumberList);
    topBar = (RelativeLayout) findViewById(R.id.barTop);
    phoneListView.setOnItemClickListener(itemClickListener);

    selectAllBox = (CheckBox) findViewById(R.id.ckb_Contacts_selectAll);
    selectAllBox.setOnClickListener(selectAllClickListener);

    // 显示标题
    Bundle bundle = getIntent().getExtras();
    // getExtras is used without a null check, so the starting intent must carry the GroupName and
    // GroupID extras.
    groupName = bundle.getString("GroupName");
    groupId = bundle.getLong("GroupID");

    TextView name = (TextView) findViewById(R.id.groupName);
    findViewById(R.id.groupNum);

    name.setText(groupName);
    // 停止正在运行的加载线程后重新加载
    ContactLoader.getInstance(context).cancelled = true;
    try {
      Thread.sleep(100L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    if (loaderThread != null) {
      // interrupt only requests a stop; the old thread is dropped here without waiting for it to
      // end.
      loaderThread.interrupt();
      loaderThread = null;
    }

    // Hidden before the new load begins.
    selectAllBox.setVisibility(View.GONE);
    ContactLoader.getInstance(context).cancelled = false;
    loaderThread = new GroupPhoneLoadThread(this);
    loaderThread.start();

    Button btnSend = (Button) findViewById(R.id.send);
    btnSend.setOnClickListener(sendClickListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    nameSize = loadFontSize(16, R.layout.phonelist, R.id.phoneName);
    applyFontSize("ListView", nameSize, R.layout.phonelist,
        R.id.phoneName, adapter, null);

    numberSize = loadFontSize(14, R.layout.phonelist, R.id.phoneNumber);
    applyFontSize("ListView", numberSize, R.layout.phonelist,
        R.id.phoneNumber, adapter, null);

    infoSize = loadFontSize(16, R.layout.phonelist, R.id.info);
    applyFontSize("ListView", infoSize, R.layout.phonelist,
        R.id.info, adapter, null);

    ListView listView = (ListView) findViewById(R.id.PhoneNumberList);
    // touchListener is an inherited field and is attached again on every resume.
    listView.setOnTouchListener(touchListener);

    skinEnabled = SkinUtil.loadSkinPackages(context);

    // If no skin packages load, the stored name is cleared before the read, and the list and top
    // bar get the built-in backgrounds.
    if (!skinEnabled)
      PrefsUtils.writePref(context, "skinPackageName", "");

    String skinName = PrefsUtils.readPref(context, "skinPackageName");
    if (skinName == null || skinName.equals("")) {

      phoneListView.setBackgroundResource(R.drawable.bg_main);
      topBar.setBackgroundResource(R.drawable.bar_bg);
    } else {
      phoneListView.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
          skinName, "drawable/bg_main"));
      topBar.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinName,
          "drawable/bar_bg"));
    }
  }

}
