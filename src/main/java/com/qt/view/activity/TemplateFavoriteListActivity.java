/*
 * Lists favorite message templates in a ListView that uses FavoriteListAdapter, with loading
 * started through loadList and run by FavoriteLoadTask. kindFilter, typeFilter and loaded remember
 * the last request so that onResume and the refresh button can repeat it. isVisible is true only
 * from onCreate until the first onPause. Because of that, the AppConfig.favoriteAdded flag
 * triggers a reload only when the screen returns after a pause. showActionDialog offers edit,
 * delete and send, and FavoriteOptionsListener handles the chosen option. Skin and font sizes are
 * applied again on every resume.
 */
package com.qt.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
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
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateFavoriteListActivity extends AdjustFontSizeActivity {
	/**
	 * Set true in onCreate and false in onPause, and never set true again.
	 */
	private Boolean isVisible = false;
	Context context = null;
	String fromSource = "";
	private boolean hasSkin = false;
	String skinPackageName = "";
	Button refreshButton = null;
	private TextView titleView = null;
	private ListView listView = null;
	List items = null;
	FavoriteListAdapter adapter = null;
	private String kindFilter, typeFilter;
	private Boolean loaded;
	Boolean refreshing;
	private RelativeLayout topLayout;
	private RelativeLayout mainLayout;
	int contentFontSize, sourceFontSize;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isVisible = true;
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.template_favorite_list);

		progressBar = (ProgressBar) findViewById(R.id.myprogressBar1);
		titleView = (TextView) findViewById(R.id.tv_info);
		titleView.setText("收藏夹");
		mainLayout = (RelativeLayout) findViewById(R.id.template_fav_main);
		topLayout = (RelativeLayout) findViewById(R.id.template_fav_list_top);
		refreshButton = (Button) findViewById(R.id.btn_refresh);

		// The "from" extra is kept so it can be passed on when navigating.
		fromSource = this.getIntent().getExtras().getString("from");

		Log.i("---------", "from:" + fromSource);

		// "-1" is the starting value for both the kind and type filters, and loaded=false makes
		// the first loadList start a task.
		this.kindFilter = "-1";
		this.typeFilter = "-1";
		loaded = false;
		items = new ArrayList();
		this.loadList(kindFilter, typeFilter, loaded);
		adapter = new FavoriteListAdapter(this, this);
		this.listView = (ListView) this.findViewById(R.id.template_favorite_list);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new FavoriteItemClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		this.isVisible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Item text and source text have separate stored sizes, with defaults of 16 and 14. Both
		// are applied through the adapter.
		contentFontSize = loadFontSize(16, R.layout.template_favorite_list_item, R.id.tv_typeOrContent);
		applyFontSize("ListView", contentFontSize, R.layout.template_favorite_list_item, R.id.tv_typeOrContent, adapter, null);
		sourceFontSize = loadFontSize(14, R.layout.template_favorite_list_item, R.id.tv_messageSource);
		applyFontSize("ListView", sourceFontSize, R.layout.template_favorite_list_item, R.id.tv_messageSource, adapter, null);
		
		((ListView)findViewById(R.id.template_favorite_list)).setOnTouchListener(touchListener);
		
		// Reloads with the last filters only after a pause, and only when another screen has set
		// the flag to "1". The flag is then reset so later resumes don't reload again.
		if (AppConfig.favoriteAdded.equals("1") && !isVisible) {
			refreshing = false;
			this.loadList(kindFilter, typeFilter, loaded);
			AppConfig.favoriteAdded = "0";
		}

		// When no skin packages are found, the saved name is cleared so the default backgrounds
		// are used.
		this.hasSkin = SkinUtil.loadSkinPackages(context);
		if (!hasSkin) {
			PrefsUtils.writePref(context, "skinPackageName","");
		}

		this.skinPackageName = PrefsUtils.readPref(context,"skinPackageName");
		if (skinPackageName != null && !skinPackageName.equals("")) {
			mainLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					this.skinPackageName, "drawable/bg_main"));
			topLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					this.skinPackageName, "drawable/buttom_bg"));
		} else {
			mainLayout.setBackgroundResource(R.drawable.bg_main);
			topLayout.setBackgroundResource(R.drawable.buttom_bg);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets this shared flag to "0" each time the screen stops.
		AppConfig.favoriteDeleted = "0";
	}

	/**
	 * Maps each row to a LinkedHashMap with keys id, contentId, template_content, messageType,
	 * kindType, messageSource and isEdited, newest _id first. If the query throws, the rows read
	 * so far are returned. The result is null only when the DatabaseManager constructor throws.
	 */
	public final ArrayList loadFavorites(String kindType, String messageType) {
		DatabaseManager mDb = null;
		Cursor mCur = null;
		ArrayList favorites = null;

		try {
			mDb = new DatabaseManager(context);
			favorites = new ArrayList();

			mCur = mDb.query("favorite_message", new String[] { "_id",
					"contentId", "content", "messageType", "kindType",
					"messageSource", "isEdited" }, "kindType=? and messageType=?",
					new String[] { String.valueOf(kindType),
							String.valueOf(messageType) },
					null, "_id desc");

			while (mCur.moveToNext()) {
				Map temp = new LinkedHashMap();
				temp.put("id", mCur.getString(0));
				temp.put("contentId", mCur.getString(1));
				temp.put("template_content", mCur.getString(2));
				temp.put("messageType", mCur.getString(3));
				temp.put("kindType", mCur.getString(4));
				temp.put("messageSource", mCur.getString(5));
				temp.put("isEdited", mCur.getString(6));

				favorites.add(temp);
			}
			mCur.close();
			return favorites;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mDb != null) {
				mDb.close();
			}
		}

		return favorites;
	}

	public final void loadList(String kindType, String messageType,
			Boolean loaded) {
		Log.i("======================", kindType + "******" + messageType
				+ "******" + loaded);

		if (!loaded) {
			// The task gets both filters joined by "#", for example "-1#-1". When loaded is true,
			// no task starts and only the filters are recorded.
			new FavoriteLoadTask(this).execute(new String[] { kindType + "#"
					+ messageType });
		}

		this.kindFilter = kindType;
		this.typeFilter = messageType;
		this.loaded = loaded;
	}

	public final void showActionDialog(final String id,
			final String contentId, final String template_content,
			final String messageType, final String kindType,
			final String messageSource) {
		// The order of these labels fixes the index that FavoriteOptionsListener receives: 0 edit,
		// 1 delete, 2 send.
		final CharSequence[] items = { "编辑", "删除", "直接发送" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("操作");
		builder.setItems(items, new FavoriteOptionsListener(this, id,
				template_content, messageType, kindType, messageSource,
				contentId));
		builder.create().show();
	}

	@Override
	public final void onFontSizeIncreased() {
		contentFontSize = loadFontSize(16,R.layout.template_favorite_list_item, R.id.tv_typeOrContent);
		contentFontSize = increaseFontSize("ListView", contentFontSize, R.layout.template_favorite_list_item, R.id.tv_typeOrContent, adapter, null);
		sourceFontSize = loadFontSize(14, R.layout.template_favorite_list_item, R.id.tv_messageSource);
		sourceFontSize = increaseFontSize("ListView", sourceFontSize, R.layout.template_favorite_list_item, R.id.tv_messageSource, adapter, null);
	}
	
	@Override
	public final void onFontSizeDecreased() {
		contentFontSize = loadFontSize(16,R.layout.template_favorite_list_item, R.id.tv_typeOrContent);
		contentFontSize = decreaseFontSize("ListView", contentFontSize, R.layout.template_favorite_list_item, R.id.tv_typeOrContent, adapter, null);
		sourceFontSize = loadFontSize(14, R.layout.template_favorite_list_item, R.id.tv_messageSource);
		sourceFontSize = decreaseFontSize("ListView", sourceFontSize, R.layout.template_favorite_list_item, R.id.tv_messageSource, adapter, null);
	}

	public void onClick_Refresh(View v) {
		// Marks a manual refresh and disables the button, then repeats the last filter.
		refreshing = true;
		refreshButton.setEnabled(false);
		this.loadList(kindFilter, typeFilter, loaded);
	}
}
