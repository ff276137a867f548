/*
 * Adapter for SmsList's conversation list. It draws whatever list setList was given and builds a
 * fresh row on each getView call. The row's detail button and date call openThread, and its check
 * box uses CheckBoxClickListener. openThread starts SmsInfoList for a thread and marks its inbox
 * messages read only when retryCount is 0. It shares SmsList's one-shot resumed flag with the
 * other list listeners.
 */
package com.qt.view.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.model.MessageInfo;
import com.qt.util.SkinUtil;
import com.qt.util.SymbolRatioChecker;

import java.util.List;

final class SmsListAdapter extends BaseAdapter {

	final SmsList smsList;

	/**
	 * Returns the adapter's own list object, so callers that add to it change the rows after
	 * notifyDataSetChanged.
	 */
	public List getList() {
		return items;
	}

	private Context context;

	/**
	 * Null until setList is called. getCount reports 0 while it is null, so the list asks for no
	 * rows.
	 */
	private List items;

	public SmsListAdapter(SmsList smsList, Context context) {
		this.smsList = smsList;
		this.context = context;
		items = null;

	}

	/**
	 * Opens the conversation of the given thread and marks its inbox messages
	 * as read.
	 *
	 * @param message
	 *            the conversation item
	 */
	public void openThread(MessageInfo message) {
		// A set flag swallows this open and is cleared. The tapped view, already disabled by its
		// listener, stays disabled until getView rebuilds the row.
		if (smsList.resumed) {
			smsList.resumed = false;
			return;
		}
		Intent intent = new Intent(smsList, SmsInfoList.class);
		// getKind is sent as the thread id, getBody as the address shown in the row, getRemark as
		// "phone" and getRecipient as "nike".
		intent.putExtra("threadId", message.getKind());
		intent.putExtra("address", message.getBody());
		intent.putExtra("phone", message.getRemark());
		intent.putExtra("nike", message.getRecipient());
		// Switching activeScreen first makes SmsListObserver ignore the change notice caused by
		// the update below, and lets SmsInfoListObserver act.
		AppConfig.activeScreen = "SmsInfoList";
		// Only retryCount 0 triggers the update. getView removes the read-state background only
		// for retryCount 1.
		if (message.getRetryCount() == 0) {
			ContentValues cv = new ContentValues();
			cv.put("read", "1");
			// Every inbox message of the thread gets read=1, matched by thread_id.
			smsList.getContentResolver().update(
					Uri.parse("content://sms/inbox"), cv, " thread_id=?",
					new String[] { message.getKind() + "" });
		}
		smsList.startActivity(intent);
	}

	// List update
	public void setList(List list) {
		items = list;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	/*****
	 * Builds the row view for one conversation
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused: each call inflates a new row and holder. Listeners and a
		// click's disabled state never carry over to another row.
		ListItemHolder holder = new ListItemHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.sms_list_item, null);

		holder.address = (TextView) view.findViewById(R.id.sms_list_item_address);
		holder.detailButton = (Button) view.findViewById(R.id.sms_list_item_detail);
		holder.count = (TextView) view.findViewById(R.id.sms_list_item_count);
		holder.content = (TextView) view.findViewById(R.id.sms_list_item_content);
		holder.date = (TextView) view.findViewById(R.id.sms_list_item_date);
		holder.readState = (TextView) view.findViewById(R.id.sms_list_item_read);
		holder.checkBox = (CheckBox) view.findViewById(R.id.list_select);
		MessageInfo sms = (MessageInfo) getItem(position);
		String address = sms.getBody();
		// Same address<phone> key that SmsItemSelectListener builds, so both selection paths write
		// one itemsByThread entry.
		String mapKey = sms.getBody() + "<" + sms.getRemark() + ">";
		holder.detailButton.setOnClickListener(new ItemDetailClickListener(
				this, sms));
		holder.checkBox.setOnClickListener(new CheckBoxClickListener(
				this, mapKey, sms));
		holder.address.setText(address);
		holder.count.setText("(" + sms.getTotal() + ")");
		// The box mirrors the item's enabled flag, which both click paths keep in step with
		// itemsByThread.
		holder.checkBox.setChecked(sms.getEnabled());
		// A null number shows the no-subject label. Text that SymbolRatioChecker rates as mostly
		// symbols shows a fixed label instead of its raw characters.
		if (sms.getNumber() == null) {
			holder.content.setText("(没有主题)");
		} else {
			if (SymbolRatioChecker.isMostlySymbols(sms.getNumber())) {
				holder.content.setText("[彩信]");
			} else {
				holder.content.setText(sms.getNumber());
			}
		}
		holder.date.setText(sms.getSendTime());
		if (sms.getRetryCount() == 1) {
			holder.readState.setBackgroundDrawable(null);
		}
		holder.date.setOnClickListener(new DateClickListener(this, sms));

		// Each size comes from loadFontSize with 16 as the default and is read again for every
		// row. The results are kept in the ...FontSize fields.
		smsList.addressFontSize = smsList.loadFontSize(16,
				smsList.itemLayoutId, R.id.sms_list_item_address);
		holder.address.setTextSize(smsList.addressFontSize);

		smsList.countFontSize = smsList.loadFontSize(16,
				smsList.itemLayoutId, R.id.sms_list_item_count);
		holder.count.setTextSize(smsList.countFontSize);

		smsList.contentFontSize = smsList.loadFontSize(16,
				smsList.itemLayoutId, R.id.sms_list_item_content);
		holder.content.setTextSize(smsList.contentFontSize);

		smsList.dateFontSize = smsList.loadFontSize(16,
				smsList.itemLayoutId, R.id.sms_list_item_date);
		holder.date.setTextSize(smsList.dateFontSize);

		// A non-empty skin package name makes SkinUtil supply color/mycolor1. A null or empty name
		// uses this app's R.color.mycolor1. Both branches give all six text views one color.
		if (smsList.skinPackageName != null
				&& !smsList.skinPackageName.equals("")) {
			int mycolor1 = SkinUtil.getSkinColor(context,  // Non-built-in skins
					smsList.skinPackageName, "color/mycolor1");
			holder.address.setTextColor(mycolor1);
			holder.date.setTextColor(mycolor1);
			holder.detailButton.setTextColor(mycolor1);
			holder.count.setTextColor(mycolor1);
			holder.content.setTextColor(mycolor1);
			holder.readState.setTextColor(mycolor1);
		} else {
			holder.address.setTextColor(smsList.getResources().getColor(  // Built in skin
					R.color.mycolor1));
			holder.date.setTextColor(smsList.getResources().getColor(
					R.color.mycolor1));
			holder.detailButton.setTextColor(smsList.getResources().getColor(
					R.color.mycolor1));
			holder.count.setTextColor(smsList.getResources().getColor(
					R.color.mycolor1));
			holder.content.setTextColor(smsList.getResources().getColor(
					R.color.mycolor1));
			holder.readState.setTextColor(smsList.getResources().getColor(
					R.color.mycolor1));
		}
		return view;

	}

}
