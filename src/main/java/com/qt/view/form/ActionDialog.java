/*
 * Builds and shows the contact-title options form: four mode radios with clickable labels, a
 * character range, optional prefix and suffix texts, and two option checkboxes. The constructor
 * inflates temp_nikename, wires one listener object per control, and shows the form inside an
 * AlertDialog kept in dialog; OkClickListener later reads the controls, writes the result fields
 * and cancels that dialog. showSuggestions pops up a dropdown of previously used words for a given
 * table, read in saved order by getSuggestions.
 */
package com.qt.view.form;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qt.R;
import com.qt.db.DatabaseManager;
import com.qt.view.adapter.NickNameAdapter;

import java.util.ArrayList;

public final class ActionDialog extends Dialog {
	/**
	 * Must be set before constructing: it decides whether the prefix and suffix row is shown, and
	 * OkClickListener sends it back under "from".
	 */
	public static String pageName = "";
	/**
	 * Receives OkClickListener's message on a successful OK, so it must be non-null by then.
	 */
	public static Handler callbackHandler = null;
	PopupWindow popupWindow = null;
	Context context = null;
	private ListView listView = null;
	ArrayList suggestions;
	private NickNameAdapter suggestionAdapter;

	public ActionDialog(Context ctx) {
		super(ctx);

		this.context = ctx;
		builder = new AlertDialog.Builder(context);
		View addNikeLayout = LayoutInflater.from(context).inflate(
				R.layout.temp_nikename, null);
		// This gives the Dialog itself its own copy of the layout; every control wired below
		// belongs to addNikeLayout, the copy placed in the AlertDialog.
		setContentView(R.layout.temp_nikename);
		modeGroup = (RadioGroup) addNikeLayout
				.findViewById(R.id.temp_nike_rg1);
		radioFirstMode = (RadioButton) addNikeLayout
				.findViewById(R.id.temp_nike_rb0);
		radioSecondMode = (RadioButton) addNikeLayout
				.findViewById(R.id.temp_nike_rb1);
		radioThirdMode = (RadioButton) addNikeLayout
				.findViewById(R.id.temp_nike_rb2);
		radioFourthMode = (RadioButton) addNikeLayout
				.findViewById(R.id.temp_nike_rb3);
		firstModeLabel = (TextView) addNikeLayout
				.findViewById(R.id.temp_nike_rb0_tv);
		secondModeLabel = (TextView) addNikeLayout
				.findViewById(R.id.temp_nike_rb1_tv);
		thirdModeLabel = (TextView) addNikeLayout
				.findViewById(R.id.temp_nike_rb2_tv);
		fourthModeLabel = (TextView) addNikeLayout
				.findViewById(R.id.temp_nike_rb3_tv);
		preferNoteCheck = (CheckBox) addNikeLayout.findViewById(R.id.chk_pri);
		saveCheck = (CheckBox) addNikeLayout.findViewById(R.id.chk_save);
		prefixCheck = (CheckBox) addNikeLayout.findViewById(R.id.chk_prefix);
		suffixCheck = (CheckBox) addNikeLayout.findViewById(R.id.chk_suffix);
		numStart = (EditText) addNikeLayout.findViewById(R.id.num1);
		numEnd = (EditText) addNikeLayout.findViewById(R.id.num2);
		prefixEdit = (EditText) addNikeLayout
				.findViewById(R.id.temp_nikename_et1);
		prefixEdit
				.setBackgroundResource(R.drawable.image_textfield_background_disabled);
		suffixEdit = (EditText) addNikeLayout
				.findViewById(R.id.temp_nikename_et2);
		suffixEdit
				.setBackgroundResource(R.drawable.image_textfield_background_disabled);
		// 初始化时，隐藏选模式框
		modeLayout = (LinearLayout) addNikeLayout
				.findViewById(R.id.temp_nike_ll);
		// The mode box takes no space until shown.
		modeLayout.setVisibility(View.GONE);
		// 根据pageName 判断是否显示前面和后面的文件框（第6项）
		extraLayout = (LinearLayout) addNikeLayout
				.findViewById(R.id.temp_nikename_l6);
		// Only the SmsNew and SmsInfoList pages see the extra row; elsewhere INVISIBLE hides it
		// while keeping its space, unlike the GONE used above.
		if (pageName.equals("SmsNew") || pageName.equals("SmsInfoList"))
			extraLayout.setVisibility(View.VISIBLE);
		else
			extraLayout.setVisibility(View.INVISIBLE);
		okButton = (Button) addNikeLayout.findViewById(R.id.btn_nike_ok);
		// okClickListener is already set here: field initializers run right after super(ctx),
		// before the rest of the constructor body.
		okButton.setOnClickListener(okClickListener);
		cancelButton = (Button) addNikeLayout
				.findViewById(R.id.btn_nike_cancel);
		cancelButton.setOnClickListener(cancelClickListener);

		// 设置各种监听
		firstModeLabel.setOnClickListener(new SelectFirstModeListener(this));
		secondModeLabel.setOnClickListener(new SelectSecondModeListener(this));
		thirdModeLabel.setOnClickListener(new SelectThirdModeListener(this));
		fourthModeLabel.setOnClickListener(new SelectFourthModeListener(this));
		numStart.clearFocus();
		numStart.setOnFocusChangeListener(new RangeStartFocusListener(this));
		numEnd.setOnFocusChangeListener(new RangeEndFocusListener(this));
		prefixEdit.setOnTouchListener(new PrefixTouchListener(this));
		suffixEdit.setOnTouchListener(new SuffixTouchListener(this));
		prefixCheck.setOnCheckedChangeListener(new PrefixCheckListener(this));
		suffixCheck.setOnCheckedChangeListener(new SuffixCheckListener(this));
		modeGroup.setOnCheckedChangeListener(new RadioGroupListener(this));

		builder.setIcon(R.drawable.titleimg);
		builder.setTitle("联系人称谓");
		builder.setView(addNikeLayout);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Reads every value of the column named columnName from the table of the same name, highest
	 * order_value first and then by _id, so the word OkClickListener last marked with 1 leads the
	 * list. Any error is swallowed and yields whatever was read so far, possibly an empty list.
	 */
	private ArrayList getSuggestions(String columnName) {
		DatabaseManager mDbHelper = null;
		ArrayList list = new ArrayList();
		try {
			mDbHelper = new DatabaseManager(this.context);
			Cursor cursor = mDbHelper.query(columnName,
					new String[] { columnName }, null, null, null, "order_value desc, _id asc");
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (mDbHelper != null)
				mDbHelper.close();
		}
		return list;
	}

	/**
	 * The popup, list view and adapter are built on the first call only, sized to the anchor's
	 * width plus 10 by 276 pixels; later calls reuse them and just reload the words for
	 * columnName.
	 */
	public final void showSuggestions(View anchor, String columnName) {
		if (popupWindow == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menuGroup = mInflater.inflate(
					R.layout.temp_nikename_list, null, false);
			this.listView = (ListView) menuGroup
					.findViewById(R.id.temp_nikename_list);
			suggestions = getSuggestions(columnName);
			suggestionAdapter = new NickNameAdapter(this.context, suggestions);
			listView.setAdapter(suggestionAdapter);

			popupWindow = new PopupWindow(menuGroup, anchor.getWidth() + 10,
					276);
		} else {
			suggestions = getSuggestions(columnName);
			suggestionAdapter.setItems(suggestions);
			suggestionAdapter.notifyDataSetChanged();
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable gives the popup a background, which PopupWindow relies on to
		// dismiss on touches outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(anchor, -1, -1);
		// Reattached each time so a picked word is handled for the column of this call, not of the
		// first one.
		listView.setOnItemClickListener(new DropdownItemListener(this, columnName));
	}

	/**
	 * Result fields written by OkClickListener when OK is pressed.
	 */
	String nickNameData = "";
	String preferNoteFlag = "";
	String saveFlag = "";
	private RadioGroup modeGroup;
	RadioButton radioFirstMode;
	RadioButton radioSecondMode;
	RadioButton radioThirdMode;
	RadioButton radioFourthMode;
	private TextView firstModeLabel;
	private TextView secondModeLabel;
	private TextView thirdModeLabel;
	private TextView fourthModeLabel;
	CheckBox preferNoteCheck;
	CheckBox saveCheck;
	CheckBox prefixCheck;
	CheckBox suffixCheck;
	EditText numStart;
	EditText numEnd;
	EditText prefixEdit;
	EditText suffixEdit;
	LinearLayout modeLayout;
	private LinearLayout extraLayout;
	private AlertDialog.Builder builder;
	private Button okButton;
	private Button cancelButton;
	/**
	 * The AlertDialog actually on screen; OkClickListener cancels it.
	 */
	Dialog dialog;
	private View.OnClickListener okClickListener = new OkClickListener(this);
	private View.OnClickListener cancelClickListener = new CancelClickListener(this);
}
