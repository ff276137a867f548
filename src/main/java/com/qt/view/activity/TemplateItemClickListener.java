/*
 * Handles a tap on a template row in the catalog list. While the activity's resumed flag is set, a
 * tap only clears that flag. Otherwise the row's fields are read from messageList, and the kind's
 * appConfigMap flag with the row's content decides the outcome: the template is handed back to the
 * caller through AppConfig.chosenTemplate when the screen was opened for choosing, or offered in
 * the operation menu when opened for management, while a row of a flagged kind with no content
 * loads that kind's messages instead.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qt.application.AppConfig;

import java.util.Map;

final class TemplateItemClickListener implements AdapterView.OnItemClickListener {
	final TemplateCatalogListActivity activity;
	
	TemplateItemClickListener(TemplateCatalogListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int pos,
			long id) {
		if (activity.resumed) {
			activity.resumed = false;
		} else {
			activity.refreshRequested = false;

			String id_ = (String) ((Map) activity.messageList.get(pos))
					.get("id");
			String contentId = (String) ((Map) activity.messageList.get(pos))
					.get("contentId");
			String content = (String) ((Map) activity.messageList.get(pos))
					.get("template_content");
			String kindType = (String) ((Map) activity.messageList.get(pos))
					.get("kindType");
			String messageType = (String) ((Map) activity.messageList.get(pos))
					.get("messageType");
			String messageSource = (String) ((Map) activity.messageList.get(pos))
					.get("messageSource");
			String isCollected = (String) ((Map) activity.messageList.get(pos))
					.get("isCollected");

			// A kind missing from appConfigMap gives null, and unboxing it in the test below
			// throws.
			Boolean expendThirdLevel = (Boolean) activity.appConfigMap
					.get(kindType);
			// Cleared first so that only a template chosen on this tap can be handed back.
			AppConfig.chosenTemplate = "";
			// With the flag false the row is handled as a template whatever its content; a from
			// value other than the two checked leaves the tap with no effect.
			if (!expendThirdLevel) {
				// 判断是否从发送时选择模板过来
				if (activity.from.equals("TemplateChoose")) {
					AppConfig.chosenTemplate = content;
					// The caller's own intent is returned; the chosen content travels through
					// AppConfig.chosenTemplate.
					Intent intent = activity.getIntent();
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else if (activity.from.equals("TemplateManage")) {
					activity.showOperationMenu(id_, contentId, content,
							messageType, kindType, messageSource, isCollected,
							activity.from);
				}
			} else if (expendThirdLevel && (content != null)) {
				// 判断是否从发送时选择模板过来
				if (activity.from.equals("TemplateChoose")) {
					AppConfig.chosenTemplate = content;
					Intent intent = activity.getIntent();
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else if (activity.from.equals("TemplateManage")) {
					activity.showOperationMenu(id_, contentId, content,
							messageType, kindType, messageSource, isCollected,
							activity.from);
				}
			} else {
				// Reached only when the flag is true and content is null: the messages of this
				// kind and type are loaded with the third-level flag set.
				activity.loadMessages(kindType, messageType, true);
			}
		}
	}
}
