/*
 * Shows template categories in one list and, for the chosen category, its entries in a second
 * list. The data is read from a local database through DatabaseManager, and new templates are
 * fetched from an HTTP endpoint and stored in that same database. onCreate builds the views, loads
 * the category rows into kindList and starts a TemplateSyncTask for the default selection. The
 * adapters and click listeners are given this activity and call back into its public methods.
 * Fields shared with those helpers hold the current kindType, messageType and networkEnabled, the
 * loading, refresh and remote-data flags, and kindList and messageList. Each database helper opens
 * its own DatabaseManager and closes it in a finally block.
 */
package com.qt.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;
import com.qt.util.BitmapLoader;
import com.qt.util.HttpRequests;
import com.qt.util.IdListUtil;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateCatalogListActivity extends AdjustFontSizeActivity {

	// 设置上下文环境
	Context context = null;
	/**
	 * Holds the "from" extra. The value "TemplateChoose" hides the add button, and the value is
	 * passed on to the edit screen.
	 */
	String from = "";
	Map appConfigMap = null;
	Map appExtraMap = null;

	private Button addButton = null;
	Button refreshButton = null;
	int contentFontSize;
	int sourceFontSize;
	private TextView infoText = null;
	private RelativeLayout mainLayout;
	private RelativeLayout topLayout;
	private boolean hasSkinPackage = false;
	String skinPackage = "";
	ProgressBar progressBar;

	// 定义分类信息主列表、主笔信息主列表及对应的适配器
	ListView kindListView = null;
	private ListView messageListView = null;
	List kindList = null;
	List messageList = null;
	private TemplateCatalogListAdapter kindAdapter = null;
	TemplateCatalogContentAdapter messageAdapter = null;

	/**
	 * typeSource is only ever "catalog" here. kindType and messageType hold the current selection:
	 * they start as "0" and "-1" and are overwritten by each loadMessages call.
	 */
	private String typeSource;
	private String kindType;// 分类
	private String messageType;// 详细类型

	/**
	 * Boxed flags set to false in onCreate. refreshRequested is set by the refresh button and
	 * cleared before a favorite-triggered reload, and hasRemoteData is written by syncFromServer.
	 */
	Boolean loading;
	Boolean refreshRequested;
	Boolean hasRemoteData;
	private Boolean networkEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.template_catalog_list_1_2);
		progressBar = (ProgressBar) findViewById(R.id.myprogressBar1);
		addButton = (Button) findViewById(R.id.btn_addtemplate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		infoText = (TextView) this.findViewById(R.id.tv_info);
		infoText.setText("模板分类");

		mainLayout = (RelativeLayout) this
				.findViewById(R.id.template_catalog_main);
		topLayout = (RelativeLayout) this
				.findViewById(R.id.template_cat_list_top);
		// The launching intent must carry extras with a "from" string, otherwise getExtras() or
		// equals() throws here.
		from = this.getIntent().getExtras().getString("from");
		if (from.equals("TemplateChoose")) {
			addButton.setVisibility(View.GONE);
		}

		typeSource = "catalog";
		kindType = "0";
		messageType = "-1";
		networkEnabled = true;

		loading = false;
		refreshRequested = false;
		hasRemoteData = false;

		appConfigMap = AppConfig.getInstance().getFeatureFlags();
		appExtraMap = AppConfig.getInstance().getMappingRules();

		kindList = new ArrayList();
		messageList = new ArrayList();
		loadKindTypes();
		// This runs before the adapters and list views exist. That works only because
		// networkEnabled is true at this point, so the branch that touches messageAdapter and
		// refreshButton state is skipped.
		loadMessages(kindType, messageType, networkEnabled);
		kindAdapter = new TemplateCatalogListAdapter(this, this);
		messageAdapter = new TemplateCatalogContentAdapter(this, this);

		kindListView = (ListView) findViewById(R.id.template_catalog_list_1);
		messageListView = (ListView) findViewById(R.id.template_catalog_list_2);

		kindListView.setAdapter(kindAdapter);
		messageListView.setAdapter(messageAdapter);

		kindListView.setOnItemClickListener(new TemplateKindClickListener(this));
		messageListView
				.setOnItemClickListener(new TemplateItemClickListener(this));
	}

	// 对应加载消息列表
	@SuppressWarnings("unchecked")
	public final void loadMessages(String kindIndex, String messageTypeIndex,
			Boolean useNetwork) {
		// Offline path: replaces messageList with the message-type rows for this kind, redraws the
		// list and re-enables the refresh button that onClick_Refresh disabled.
		if (!useNetwork) {
			messageList = loadMessageTypes(kindIndex);
			messageAdapter.notifyDataSetChanged();
			refreshButton.setEnabled(true);
		} else {
			// The task gets a single "kind#type" string, for example "0#-1" for the default
			// selection.
			TemplateSyncTask syncTask = new TemplateSyncTask(this);
			syncTask.execute(new String[] { kindIndex + "#" + messageTypeIndex });
		}
		// The last request is stored so that refresh, resume and the add button reuse the same
		// selection.
		kindType = kindIndex;
		messageType = messageTypeIndex;
		networkEnabled = useNetwork;
	}

	@SuppressWarnings("unchecked")
	public final ArrayList loadCatalogMessages(String kindIndex, String typeIndex) {

		DatabaseManager db = null;
		ArrayList list = null;
		try {
			db = new DatabaseManager(context);
			list = new ArrayList();
			Cursor cursor = null;
			String param = "";
			// A null typeIndex selects the "-1" type, so ("2", null) queries kindType='2' and
			// messageType='-1'.
			if (typeIndex == null) {
				param = "kindType=" + "'" + kindIndex + "'" + " and "
						+ "messageType=" + "'-1'";
			} else {
				param = "kindType=" + "'" + kindIndex + "'" + " and "
						+ "messageType=" + "'" + typeIndex + "'";
			}
			// Rows come back newest first by _id. The content column is stored under the key
			// "template_content", not "content", so readers of these maps must use that key.
			cursor = db
					.query("catalog_message", new String[] { "_id",
							"contentId", "content", "messageType", "kindType",
							"messageSource", "isEdited", "isCollected" },
							param, null, null, "_id desc");

			while (cursor.moveToNext()) {
				Map map = new LinkedHashMap();
				map.put("id", cursor.getString(0));
				map.put("contentId", cursor.getString(1));
				map.put("template_content", cursor.getString(2));
				map.put("messageType", cursor.getString(3));
				map.put("kindType", cursor.getString(4));
				map.put("messageSource", cursor.getString(5));
				map.put("isEdited", cursor.getString(6));
				map.put("isCollected", cursor.getString(7));
				list.add(map);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private void loadKindTypes() {
		DatabaseManager db = null;
		ArrayList list = null;
		try {
			db = new DatabaseManager(context);
			list = new ArrayList();
			// Only category rows whose typeSource is "catalog" are loaded.
			Cursor cursor = db.query("kindType", new String[] { "kindType",
					"kindTypeValue", "typeSource" }, "typeSource=" + "'"
					+ "catalog" + "'", null, null, null);
			while (cursor.moveToNext()) {
				Map map = new LinkedHashMap();
				map.put("kindType", cursor.getString(0));
				map.put("kindTypeValue", cursor.getString(1));
				map.put("typeSource", cursor.getString(2));
				list.add(map);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		// kindList is replaced even when the query failed, so it may be partial or null.
		this.kindList = list;
	}

	@SuppressWarnings("unchecked")
	private ArrayList loadMessageTypes(String kindType) {
		DatabaseManager db = null;
		ArrayList list = null;
		try {
			db = new DatabaseManager(context);
			list = new ArrayList();
			Cursor cursor = db.query("messageType", new String[] {
					"messageType", "messageTypeValue", "kindType", "typeSource" },
					"kindType=" + "'" + kindType + "'" + " and "
							+ "typeSource=" + "'" + "catalog" + "'", null,
					null, null);
			while (cursor.moveToNext()) {
				Map map = new LinkedHashMap();
				map.put("messageType", cursor.getString(0));
				map.put("messageTypeValue", cursor.getString(1));
				map.put("kindType", cursor.getString(2));
				map.put("typeSource", cursor.getString(3));
				list.add(map);
			}
			// Kind "1" gets one extra entry after the database rows: messageType "4" with
			// typeSource "system". It exists only in this list and is never written to the table.
			if (kindType.equals("1")) {
				Map map = new LinkedHashMap();
				map.put("messageType", "4");
				map.put("messageTypeValue", "网络推荐");
				map.put("kindType", "1");
				map.put("typeSource", "system");
				list.add(map);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Opens TemplateEditActivity with the current origin, tab and selection, so a new template
	 * lands in the category being viewed.
	 */
	public void onClick_AddTemplate(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putString("selTab", typeSource);
		bundle.putString("messageType", messageType);
		bundle.putString("kindType", kindType);
		intent.putExtras(bundle);
		intent.setClass(context, TemplateEditActivity.class);
		startActivity(intent);
	}

	public void onClick_Refresh(View view) {
		refreshRequested = true;
		// The button stays disabled until a reload re-enables it; the offline branch of
		// loadMessages does so at once.
		refreshButton.setEnabled(false);
		loadMessages(kindType, messageType, networkEnabled);
	}

	public final void showOperationMenu(String id, String contentId, String content,
			String messageType, String kindType, String messageSource,
			String isCollected, String from) {
		// The chosen index, 0 to 3, is handled by TemplateItemMenuListener, which receives every
		// field of the selected row.
		String[] items = new String[] { "编辑", "删除", "收藏", "直接发送" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("操作");
		builder.setItems(items, new TemplateItemMenuListener(this, id, content,
				messageType, kindType, from, isCollected, contentId,
				messageSource));
		AlertDialog alert = builder.create();
		alert.show();
	}

	public final void deleteMessages(List selectedList) {
		DatabaseManager db = null;
		try {
			// Builds a comma list and drops the trailing comma, so ["3","7"] becomes "3,7," and
			// then "3,7" for the IN clause.
			StringBuffer buf = new StringBuffer("");
			for (int i = 0; i < selectedList.size(); i++) {
				buf.append((String) selectedList.get(i));
				buf.append(",");
			}
			String str = buf.toString();
			str = str.substring(0, str.length() - 1);
			db = new DatabaseManager(context);
			db.delete("catalog_message", " _id in (" + str + ")", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// sync template from server
	public final void syncFromServer(List typeList, String kindType,
			String messageType, String themeId) {
		String snStr;
		try {
			// The serial is cut to its first 32 characters. If it cannot be read or is shorter,
			// the substring throws and a random UUID without hyphens is used instead, which is
			// also 32 hex characters.
			snStr = BitmapLoader.readSnFromSdcard().substring(0, 32);
		} catch (Exception ex) {
			snStr = UUID.randomUUID().toString().replaceAll("-", "");
			ex.printStackTrace();
		}
		LinkedHashMap paramsMap = new LinkedHashMap();

		// Requests the first page of 10 items. "ids" is sent only when typeList has entries,
		// joined by IdListUtil.
		paramsMap.put("type", themeId);
		paramsMap.put("page", "1");
		paramsMap.put("page_num", "10");
		paramsMap.put("sort", AppConfig.tabIds[1]);
		paramsMap.put("mobile_coding", snStr);
		paramsMap.put("partner_id", "YOUR_PARTNER_ID");
		if ((typeList != null) && (typeList.size() > 0))
			paramsMap.put("ids", IdListUtil.joinIds(typeList));
		DatabaseManager db = null;
		try {
			String result = HttpRequests.postForm(
					"http://sms.api.example/getsms",
					paramsMap, "utf-8");

			// A null response leaves hasRemoteData unchanged, and a total of "0" sets it to false.
			// The database is opened only when there are items to store.
			if (result != null) {
				JSONObject jObjects = new JSONObject(result);
				String total = jObjects.getString("total");

				if (!total.equals("0")) {
					JSONArray jArray = jObjects.getJSONArray("list");
					String[] colArr = { "contentId", "content", "messageType",
							"kindType", "messageSource" };
					db = new DatabaseManager(context);

					JSONObject tmpObject;

					for (int i = 0; i < jArray.length(); i++) {
						tmpObject = jArray.getJSONObject(i);

						// Each item is stored with the server id as contentId, the caller's
						// messageType and kindType, and source "sp1". isEdited and isCollected are
						// not set here.
						db.insert("catalog_message", colArr, new String[] {
								tmpObject.getString("id"),
								tmpObject.getString("content"), messageType,
								kindType, "sp1" });
					}
					hasRemoteData = true;
				} else {
					hasRemoteData = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 通过主笔与类型ID 获取标识串
	@SuppressWarnings("unchecked")
	public final List loadContentIds(String kindType, String messageType) {
		DatabaseManager db = null;
		List list = new ArrayList();
		try {
			db = new DatabaseManager(context);
			// Only "sp1" rows are read, that is the rows syncFromServer inserts, so the result
			// lists the server ids already stored for this category.
			Cursor cursor = db.query("catalog_message",
					new String[] { "contentId" }, "messageSource='sp1' and "
							+ "kindType=" + "'" + kindType + "'" + " and "
							+ "messageType=" + "'" + messageType + "'", null,
					null, null);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	// 获取最多10条网络模板的_id
	@SuppressWarnings("unchecked")
	public final List loadSampleIds(String kindType, String messageType) {
		DatabaseManager db = null;
		List list = new ArrayList();
		try {
			db = new DatabaseManager(context);
			// "LIMIT 10" is appended to the selection text and reaches the SQL after the WHERE
			// conditions. The query has no ordering, so which ten _ids come back is up to the
			// database.
			Cursor cursor = db.query("catalog_message",
					new String[] { "_id" }, "kindType=" + "'" + kindType + "'"
							+ " and " + "messageType=" + "'" + messageType + "'"
							+ " and " + "messageSource='sp1' LIMIT 10", null,
					null, null);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	@Override
	public final void onFontSizeDecreased() {
		// Each change first reloads the saved size (default 16 for content text, 14 for source
		// text), so every press steps from the stored value rather than from the field.
		contentFontSize = loadFontSize(16, R.layout.template_catalog_list_2_item,
				R.id.tv_typeOrContent);
		contentFontSize = decreaseFontSize("ListView", contentFontSize,
				R.layout.template_catalog_list_2_item,
				R.id.tv_typeOrContent, messageAdapter, null);
		sourceFontSize = loadFontSize(14, R.layout.template_catalog_list_2_item,
				R.id.tv_messageSource);
		sourceFontSize = decreaseFontSize("ListView", sourceFontSize,
				R.layout.template_catalog_list_2_item,
				R.id.tv_messageSource, messageAdapter, null);
	}

	@Override
	public final void onFontSizeIncreased() {
		contentFontSize = loadFontSize(16, R.layout.template_catalog_list_2_item,
				R.id.tv_typeOrContent);
		contentFontSize = increaseFontSize("ListView", contentFontSize,
				R.layout.template_catalog_list_2_item,
				R.id.tv_typeOrContent, messageAdapter, null);
		sourceFontSize = loadFontSize(14, R.layout.template_catalog_list_2_item,
				R.id.tv_messageSource);
		sourceFontSize = increaseFontSize("ListView", sourceFontSize,
				R.layout.template_catalog_list_2_item,
				R.id.tv_messageSource, messageAdapter, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sizes are reapplied on every resume so that changes made on other screens show here.
		contentFontSize = loadFontSize(16, R.layout.template_catalog_list_2_item,
				R.id.tv_typeOrContent);
		applyFontSize("ListView", contentFontSize,
				R.layout.template_catalog_list_2_item,
				R.id.tv_typeOrContent, messageAdapter, null);
		sourceFontSize = loadFontSize(14, R.layout.template_catalog_list_2_item,
				R.id.tv_messageSource);
		applyFontSize("ListView", sourceFontSize,
				R.layout.template_catalog_list_2_item,
				R.id.tv_messageSource, messageAdapter, null);
		ListView listView = (ListView) findViewById(R.id.template_catalog_list_2);
		listView.setOnTouchListener(touchListener);
		// A favorite deleted elsewhere forces one reload. The flag is reset to "0" so the
		// reload happens once per change.
		if (AppConfig.favoriteDeleted.equals("1")) {
			refreshRequested = false;
			loadMessages(kindType, messageType, networkEnabled);
			AppConfig.favoriteDeleted = "0";
		}
		// When no skin packages are found, the saved skin name is cleared so that the bundled
		// backgrounds below are used.
		hasSkinPackage = SkinUtil.loadSkinPackages(context);
		if (hasSkinPackage != true) {
			PrefsUtils.writePref(context, "skinPackageName", "");
		}
		skinPackage = PrefsUtils.readPref(context, "skinPackageName");
		// A null or empty skin name falls back to the bundled bg_main and buttom_bg drawables;
		// otherwise the same drawable names are loaded from the skin package.
		if (skinPackage != null && skinPackage.equals("") == false) {
			mainLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackage, "drawable/bg_main"));
			topLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackage, "drawable/buttom_bg"));
		} else {
			mainLayout.setBackgroundResource(R.drawable.bg_main);
			topLayout.setBackgroundResource(R.drawable.buttom_bg);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The favorite-added flag is reset whenever the screen stops.
		AppConfig.favoriteAdded = "0";
	}
}
