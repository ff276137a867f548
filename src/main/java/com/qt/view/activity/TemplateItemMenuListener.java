/*
 * Acts on the choice made in a template's operation menu, using the template fields captured at
 * construction. Item 0 opens TemplateEditActivity with the template's fields, item 1 asks for
 * confirmation and leaves deletion to DeleteConfirmListener, item 2 marks the catalog row as
 * collected and copies it into favorite_message, and item 3 opens SmsNew with the content and
 * finishes the catalog screen. Item indexes follow the order of the menu's entries; any other
 * index does nothing.
 */
package com.qt.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;

final class TemplateItemMenuListener implements DialogInterface.OnClickListener {
	private final String id;
	private final String kindType;
	private final String content;
	private final String messageType;
	private final String from;
	private final String isCollected;
	private final String contentId;
	private final String messageSource;
	final TemplateCatalogListActivity activity;
	
	TemplateItemMenuListener(TemplateCatalogListActivity activity, String id, String content,
			String messageType, String kindType, String from,
			String isCollected, String contentId, String messageSource) {
		this.activity = activity;
		this.id = id;
		this.content = content;
		this.messageType = messageType;
		this.kindType = kindType;
		this.from = from;
		this.isCollected = isCollected;
		this.contentId = contentId;
		this.messageSource = messageSource;
	}

	public final void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case 0:
			// 编辑
			Intent intent = new Intent();
			// 页面跳转，并传递值
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putString("template_content", content);
			bundle.putString("messageType", messageType);
			bundle.putString("kindType", kindType);
			bundle.putString("from", from);
			bundle.putString("selTab", "catalog");
			intent.putExtras(bundle);
			intent.setClass(activity.context, TemplateEditActivity.class);

			activity.startActivity(intent);
			break;
		case 1:
			// 删除
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity.context);
			// setCancelable(false) keeps back from dismissing the prompt, so one of the two
			// buttons must be pressed.
			alertDialog
					.setTitle("提醒")
					.setMessage("确定从分类列表中删除此条模板?")
					.setCancelable(false)
					.setPositiveButton("确认",
							new DeleteConfirmListener(this, id, kindType,
									messageType))
					.setNegativeButton("取消", new CancelDialogListener(this));

			alertDialog.show();

			break;
		case 2:
			// 收藏
			if (isCollected != null && isCollected.equals("0")) {
				DatabaseManager dbManager = null;
				try {
					dbManager = new DatabaseManager(activity.context);

					// Flags the catalog row as collected, then copies its contentId, content and
					// source into favorite_message with messageType and kindType both set to -1.
					dbManager.update("catalog_message",
							new String[] { "isCollected" },
							new String[] { "1" }, "_id=?", new String[] { id });

					Long rowId = dbManager.insert("favorite_message",
							new String[] { "contentId", "content",
									"messageType", "kindType", "messageSource" },
							new String[] { contentId, content, "-1", "-1",
									messageSource });
					// insert returns the new row id; only a positive id counts as success, so e.g.
					// 0 or -1 shows the failure toast.
					if (rowId > 0) {
						Toast.makeText(activity.context, "收藏成功!", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(activity.context, "收藏失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (dbManager != null) {
						dbManager.close();
					}
				}

				// Reloads after the writes whether they succeeded or not, with the same flag
				// inversion as DeleteConfirmListener.
				boolean isThirdLevel = ((Boolean) activity.appConfigMap
						.get(kindType)).booleanValue() ? false : true;
				activity.loadMessages(kindType, messageType, isThirdLevel);

				AppConfig.favoriteAdded = "1";
			} else {
				Toast.makeText(activity.context, "此模板已经收藏过了！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 3:
			// 发送
			String template_content = content;
			Intent smsSendIntent = new Intent();
			// 页面跳转，并传递值
			Bundle b = new Bundle();
			b.putString("template_content", template_content);
			smsSendIntent.putExtras(b);
			smsSendIntent.setClass(activity.context, SmsNew.class);

			activity.startActivity(smsSendIntent);
			// Finishing removes the catalog screen, so going back from SmsNew does not return to
			// it.
			activity.finish();
			break;
		}
	}
}
