/*
 * Search tab for message templates. A non-empty keyword starts a TemplateSearchTask. queryMessages
 * runs a LIKE match on the content column of catalog_message and turns each row into a map keyed
 * by field name. onResume applies the saved font sizes and the current skin on every return to the
 * screen. The two font hooks are driven by pinch gestures on the result list. showOperationMenu
 * offers the actions for one template.
 */
package com.qt.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qt.R;
import com.qt.db.DatabaseManager;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateSearchActivity extends AdjustFontSizeActivity
{
	/**
	 * Set in onCreate, so it is null before then.
	 */
	Context context = null;
	/**
	 * Stays "" when no extras arrive, but becomes null if the extras lack the "from" key.
	 */
	String fromSource = "";
	private String selectedTab = "";
	String keyword = "";

	private RelativeLayout mainLayout;
	private RelativeLayout topLayout;
	private boolean hasSkin = false;
	String skinPackageName="";
	private TextView infoTextView = null;

	private EditText keyEditText;
	private ListView resultList = null;
	/**
	 * Starts as an empty list in onCreate.
	 */
	List results = null;
	TemplateSearchAdapter resultAdapter = null;

	private Button searchButton = null;

	ProgressBar progressBar;
	
	/**
	 * Each result row has two sizes: one for the content text view and one for the source text
	 * view.
	 */
	int contentFontSize;
	int sourceFontSize;

	@Override
	public void onCreate(Bundle savaInstanceState)
	{
		super.onCreate(savaInstanceState);
		context = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.template_search_list);

		infoTextView = (TextView) findViewById(R.id.tv_info);
		infoTextView.setText("模板查询");

		mainLayout = (RelativeLayout) findViewById(R.id.template_search_main);
		topLayout = (RelativeLayout) findViewById(R.id.template_search_list_top);

		progressBar = (ProgressBar) findViewById(R.id.myprogressBar1);

		// Keeps the soft keyboard hidden until the user taps the keyword field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle extras = getIntent().getExtras();
		// With no extras, fromSource and selectedTab keep their initial empty strings.
		if (extras != null)
		{
			fromSource = extras.getString("from");
			selectedTab = extras.getString("selTab");
		}
		
		keyEditText = (EditText) findViewById(R.id.search_template_key);

		searchButton = (Button) findViewById(R.id.btn_templateSearch);
		
		results = new ArrayList();
		resultAdapter = new TemplateSearchAdapter(this, this);
		resultList = (ListView) findViewById(R.id.template_search_list);
		resultList.setAdapter(resultAdapter);
		resultAdapter.notifyDataSetChanged();
		resultList.setOnItemClickListener(new TemplateSearchItemClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Content size is loaded with 16 passed in and source size with 14. Both are applied
		// through the adapter, since the item layout is inflated per row.
		contentFontSize = loadFontSize(16, R.layout.template_search_list_item, R.id.tv_typeOrContent);
		applyFontSize("ListView", contentFontSize, R.layout.template_search_list_item, R.id.tv_typeOrContent, resultAdapter, null);
		sourceFontSize = loadFontSize(14, R.layout.template_search_list_item, R.id.tv_messageSource);
		applyFontSize("ListView", sourceFontSize, R.layout.template_search_list_item, R.id.tv_messageSource, resultAdapter, null);
		
		ListView lv = (ListView) findViewById(R.id.template_search_list);
		// Uses the inherited touch listener, so a pinch on the list changes the font sizes.
		lv.setOnTouchListener(touchListener);

		// If no skin packages load, the stored skin name is cleared, so the check below falls back
		// to the built-in resources.
		hasSkin = SkinUtil.loadSkinPackages(context);
		if (!hasSkin) {
			PrefsUtils.writePref(context, "skinPackageName", "");
		}

		skinPackageName = PrefsUtils.readPref(context, "skinPackageName");
		// A null or empty name means the built-in theme.
		if (skinPackageName != null && !skinPackageName.equals("")) {
			int color = SkinUtil.getSkinColor(context, skinPackageName,
					"color/mycolor1");
			mainLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/bg_main"));
			topLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/buttom_bg"));
			searchButton.setTextColor(color);
			searchButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(
					context, skinPackageName, "drawable/btn_bg"));
		} else {
			mainLayout.setBackgroundResource(R.drawable.bg_main);
			topLayout.setBackgroundResource(R.drawable.buttom_bg);
			searchButton.setBackgroundResource(R.drawable.btn_bg);
			searchButton.setTextColor(getResources().getColor(R.color.mycolor1));
		}
	}
	
	public void onClick_templateSearch(View v)
	{
		keyword = keyEditText.getText().toString();

		// A keyword of only spaces is not empty, so it is still searched.
		if (keyword.equals(""))
		{
			Toast.makeText(context, "查询关键字为空！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			searchTemplates(keyword);
		}
	}
	
	public void searchTemplates(String condition)
	{
		// A new task is made for each search because an AsyncTask can run only once.
		TemplateSearchTask tst = new TemplateSearchTask(this);
		tst.execute(condition);
	}
	
	public ArrayList queryMessages(String condition)
	{
		// Returns null if the manager cannot be created. A later failure returns the rows
		// collected so far.
		ArrayList templateList = null;
		DatabaseManager dbManager = null;
		
		try
		{
			dbManager = new DatabaseManager(context);
			templateList = new ArrayList();
			
			// 转义单引号，防止拼接进SQL的关键字破坏语句
			String sqlWhere = " content like '%" + String.valueOf(condition).replace("'", "''") + "%'";
			
			// The getString indexes 0 to 7 below depend on this column order.
			Cursor qryCursor = dbManager.query("catalog_message",
					new String[]{"_id", "contentId", "content", "messageType", "kindType", "messageSource", 
					"isEdited", "isCollected"},
					sqlWhere, null, null, null);
			
			while (qryCursor.moveToNext())
			{
				Map<String, String> message = new LinkedHashMap<String, String>();
				message.put("id", qryCursor.getString(0));
				message.put("contentId", qryCursor.getString(1));
				message.put("template_content", qryCursor.getString(2));
				message.put("messageType", qryCursor.getString(3));
				message.put("kindType", qryCursor.getString(4));
				message.put("messageSource", qryCursor.getString(5));
				message.put("isEdited", qryCursor.getString(6));
				message.put("isCollected", qryCursor.getString(7));
				
				templateList.add(message);
			}
			
			qryCursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and on failure.
			if (dbManager != null) dbManager.close();
		}
		
		return templateList;
	}
	
	public void showOperationMenu(String id, String contentId, String content, String messageType, String kindType, String messageSource, String isCollected, String from)
	{
		// The item order here decides which index TemplateItemDialogListener receives.
		final CharSequence[] items = { "编辑", "删除", "收藏", "直接发送" };

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("操作");
		// The listener's arguments run id, content, messageType, kindType, from, isCollected,
		// contentId, messageSource, which is not this method's parameter order.
		builder.setItems(items, new TemplateItemDialogListener(this, id, content, messageType, kindType, from, isCollected, contentId, messageSource));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public void onFontSizeIncreased()
	{
		// The stored size is reloaded before each step, so a step builds on the saved value rather
		// than on the field.
		contentFontSize = loadFontSize(16, R.layout.template_search_list_item, R.id.tv_typeOrContent);
		contentFontSize = increaseFontSize("ListView", contentFontSize, R.layout.template_search_list_item, R.id.tv_typeOrContent, resultAdapter, null);
		sourceFontSize = loadFontSize(14, R.layout.template_search_list_item, R.id.tv_messageSource);
		sourceFontSize = increaseFontSize("ListView", sourceFontSize, R.layout.template_search_list_item, R.id.tv_messageSource, resultAdapter, null);
		
	}
	
	@Override
	public void onFontSizeDecreased()
	{
		contentFontSize = loadFontSize(16, R.layout.template_search_list_item, R.id.tv_typeOrContent);
		contentFontSize = decreaseFontSize("ListView", contentFontSize, R.layout.template_search_list_item, R.id.tv_typeOrContent, resultAdapter, null);
		sourceFontSize = loadFontSize(14, R.layout.template_search_list_item, R.id.tv_messageSource);
		sourceFontSize = decreaseFontSize("ListView", sourceFontSize, R.layout.template_search_list_item, R.id.tv_messageSource, resultAdapter, null);
		
	}
}
