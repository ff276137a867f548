/*
 * Handles the four-choice operation menu for one template row, holding that row's fields as
 * captured when the menu was built. Choice 0 opens TemplateEditActivity. Choice 1 asks for
 * confirmation and deletes through TemplateDeleteConfirmListener. Choice 2 marks the template
 * collected and copies it into favorite_message. Choice 3 opens SmsNew with the content and
 * finishes. Any other index does nothing.
 */
package com.qt.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;

/**
 * 选项列表的事件处理
 */
final class TemplateItemDialogListener implements DialogInterface.OnClickListener {
	private final String templateId;
	private final String templateContent;
	private final String messageType;
	private final String kindType;
	private final String from;
	private final String isCollected;
	private final String contentId;
	private final String messageSource;
	final TemplateSearchActivity activity;

	TemplateItemDialogListener(TemplateSearchActivity activity, String itemId,
			String content, String messageType, String kindType, String from, String isCollected, String contentId, String messageSource) {
		this.activity= activity;
		this.templateId = itemId;
		this.templateContent = content;
		this.messageType = messageType;
		this.kindType = kindType;
		this.from = from;
		this.isCollected = isCollected;
		this.contentId = contentId;
		this.messageSource = messageSource;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: // 编辑
			Intent editTemplateIntent = new Intent();
			Bundle templateInfo = new Bundle();
			templateInfo.putString("id", templateId);
			templateInfo.putString("template_content", templateContent);
			templateInfo.putString("messageType", messageType);
			templateInfo.putString("kindType", kindType);
			templateInfo.putString("from", from);
			// selTab is always "catalog" for edits started from here.
			templateInfo.putString("selTab", "catalog");
			editTemplateIntent.putExtras(templateInfo);
			editTemplateIntent.setClass(activity.context, TemplateEditActivity.class);
			// The search screen is not finished, so it stays beneath the editor.
			activity.startActivity(editTemplateIntent);
			break;
		case 1: // 删除
			AlertDialog.Builder deleteAlertDialog = new AlertDialog.Builder(activity.context);
			// Because the dialog is not cancelable, only the two buttons close it.
			deleteAlertDialog
					.setTitle("提醒")
					.setMessage("确定删除此条模板?")
					.setCancelable(false)
					.setPositiveButton("确认",
							new TemplateDeleteConfirmListener(
									this, templateId))
					.setNegativeButton("取消",
							new TemplateDeleteCancelListener(this));
			deleteAlertDialog.show();
			break;
		case 2: // 收藏
			// Only an isCollected of exactly "0" proceeds. Null or any other value gets the
			// already-collected toast.
			if (isCollected != null && isCollected.equals("0")) {
				DatabaseManager db = null;
				try {
					db = new DatabaseManager(activity.context);

					// catalog_message表中的isCollected字段设置为"1"，表示加入了收藏夹
					db.update("catalog_message",
							new String[] { "isCollected" },
							new String[] { "1" }, "_id=?",
							new String[] { templateId });
					// messageType and kindType are stored as "-1" in the favorite row.
					long index = db
							.insert("favorite_message",
									new String[] { "contentId", "content",
											"messageType", "kindType",
											"messageSource" },
									new String[] {
											contentId,
											templateContent,
											"-1",
											"-1",
											messageSource });
					// Success is judged by the insert's returned row id alone.
					if (index > 0) {
						Toast.makeText(activity.context, "收藏成功!", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(activity.context, "收藏失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (db != null) {
						db.close();
					}
				}
				// This runs after the try, so the list is refreshed and AppConfig.favoriteAdded is
				// set to "1" whether or not the insert succeeded.
				activity.searchTemplates(activity.keyword);
				AppConfig.favoriteAdded = "1";
			} else {
				Toast.makeText(activity.context, "此模板已经收藏过了！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 3: // 写短信
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("template_content", templateContent);
			intent.putExtras(bundle);
			intent.setClass(activity.context, SmsNew.class);
			activity.startActivity(intent);
			// finish removes the search screen once SmsNew has started.
			activity.finish();
			break;
		default:
			break;
		}

	}
}
