/*
 * Lists the contact groups returned by ContactLoader, with adjustable font sizes and a skin
 * background. The same group Vector goes to both the adapter and the item-click listener, so list
 * positions index into it. The font handlers and onResume act on the group name and count views of
 * the group row layout, and both sizes are read with 16 as the first argument. A RESULT_OK from a
 * child screen is passed on to the MainTabActivity parent before this screen finishes.
 */
package com.qt.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qt.R;
import com.qt.contact.data.ContactLoader;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;
import com.qt.view.activity.AdjustFontSizeActivity;

import java.util.Vector;

/**
 * Group picker. It lists the groups from ContactLoader and closes with OK when the screen opened
 * from it returns OK, or when its confirm is pressed with a selection.
 */
public class GroupConActivity extends AdjustFontSizeActivity {

  Context context = null;
  Vector groups = null;
  private GroupListAdapter adapter;
  private ListView group = null;
  private boolean skinEnabled = false;
  int nameSize;
  int numberSize;

  private View.OnClickListener clickListener = new GroupConfirmClickListener(this);

  // 添加联系人界面加载定制字体大小
  @Override
  public final void onFontSizeIncreased() {

    // Each stored size is read and then stepped up, and the result replaces the field;
    // onFontSizeDecreased does the same in the other direction.
    nameSize = loadFontSize(16, R.layout.grouplist, R.id.groupName);
    nameSize = increaseFontSize("ListView", nameSize, R.layout.grouplist,
        R.id.groupName, adapter, null);
    numberSize = loadFontSize(16, R.layout.grouplist, R.id.groupNum);
    numberSize = increaseFontSize("ListView", numberSize, R.layout.grouplist,
        R.id.groupNum, adapter, null);
  }

  @Override
  public final void onFontSizeDecreased() {

    nameSize = loadFontSize(16, R.layout.grouplist, R.id.groupName);
    nameSize = decreaseFontSize("ListView", nameSize, R.layout.grouplist,
        R.id.groupName, adapter, null);
    numberSize = loadFontSize(16, R.layout.grouplist, R.id.groupNum);
    numberSize = decreaseFontSize("ListView", numberSize, R.layout.grouplist,
        R.id.groupNum, adapter, null);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Only RESULT_OK is handled; any other result leaves the screen open and just goes on to
    // super.
    switch (resultCode) {
      case Activity.RESULT_OK:
        ((MainTabActivity) getParent()).setResult(Activity.RESULT_OK);
        this.finish();
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);

  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    setContentView(R.layout.contactslist);

    context = this;

    adapter = new GroupListAdapter(this, this);

    Vector groups;
    // Kept in a local Vector that goes to both the adapter and the item-click listener below.
    groups = ContactLoader.getInstance(context).getGroups();

    ListView lv = (ListView) findViewById(R.id.azList);

    skinEnabled = SkinUtil.loadSkinPackages(context);
    // If no skin packages load, the stored skin name is cleared before the read, and the list gets
    // the built-in bg_main; unlike the other screens, the skin is applied only once, here in
    // onCreate.
    if (!skinEnabled)
      PrefsUtils.writePref(context, "skinPackageName", "");
    String skinName = PrefsUtils.readPref(context, "skinPackageName");
    if (skinName == null || skinName.equals("")) {

      lv.setBackgroundResource(R.drawable.bg_main);
    } else {
      lv.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinName,
          "drawable/bg_main"));
    }

    adapter.setItems(groups);

    lv.setAdapter(adapter);
    lv.setOnItemClickListener(new GroupItemClickListener(this, groups));
    findViewById(R.id.btn_send).setOnClickListener(clickListener);
  }

  @Override
  protected void onResume() {

    super.onResume();

    nameSize = loadFontSize(16, R.layout.grouplist, R.id.groupName);
    applyFontSize("ListView", nameSize, R.layout.grouplist,
        R.id.groupName, adapter, null);

    numberSize = loadFontSize(16, R.layout.grouplist, R.id.groupNum);
    applyFontSize("ListView", numberSize, R.layout.grouplist,
        R.id.groupNum, adapter, null);

    ListView lv = (ListView) findViewById(R.id.azList);
    // touchListener is an inherited field and is attached again on every resume.
    lv.setOnTouchListener(touchListener);
  }

}
