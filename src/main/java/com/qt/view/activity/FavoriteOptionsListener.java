/*
 * Handles the three-item action dialog for one favorite template. It carries that template's id,
 * content, types, source tag and content id, all captured when the dialog was built. Index 0 opens
 * TemplateEditActivity with the template in a bundle. Index 1 asks for confirmation before
 * deleting it from the favorites. Index 2 opens SmsNew with the content and closes the favorites
 * screen.
 */
package com.qt.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class FavoriteOptionsListener implements DialogInterface.OnClickListener {

    private final String templateId;
    private final String kindType;
    private final String messageType;
    private final String contentId;
    /**
     * The activity that showed the dialog; it supplies the context for the intents and the
     * confirmation dialog.
     */
    final TemplateFavoriteListActivity activity;
    private final String templateContent;
    private final String sourceTag;

    FavoriteOptionsListener(
            TemplateFavoriteListActivity activity,
            String templateId,
            String templateContent,
            String messageType,
            String kindType, String sourceTag, String contentId) {
        this.activity = activity;
        this.templateId = templateId;
        this.templateContent = templateContent;
        this.messageType = messageType;
        this.kindType = kindType;
        this.sourceTag = sourceTag;
        this.contentId = contentId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        // The indices follow the order of the dialog's items; any other index does nothing.
        switch (index) {
            case 0:
                //编辑：跳转至编辑模板画面
                Intent intent = new Intent();
                Bundle myActivity2Bundle = new Bundle();
                myActivity2Bundle.putString("id", templateId);
                myActivity2Bundle.putString("template_content", templateContent);
                myActivity2Bundle.putString("messageType", messageType);
                myActivity2Bundle.putString("kindType", kindType);
                myActivity2Bundle.putString("from", sourceTag);
                myActivity2Bundle.putString("selTab", "favorite");

                // The bundle's extras are copied into the intent, so the editor receives the id,
                // the content, both types, the source tag as "from" and "favorite" as selTab.
                intent.putExtras(myActivity2Bundle);
                intent.setClass(activity.context, TemplateEditActivity.class);

                activity.startActivity(intent);
                break;
            case 1:
                //删除模板：收藏夹删除模板
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
                // setCancelable(false) means the dialog closes only through a button. The confirm
                // listener gets the content id, template id and both types; the cancel listener
                // gets only this listener.
                builder.setTitle("提醒").setMessage("确定从收藏夹中删除此条模板?").setCancelable(false).setPositiveButton("确认", new FavoriteDeleteConfirmListener(this, this.contentId, this.templateId, this.kindType, this.messageType)).setNegativeButton("取消", new FavoriteDeleteCancelListener(this));
                builder.show();
                break;
            case 2:
                //使用模板：跳转至新建短信界面
                Intent intent1 = new Intent();

                Bundle bundle = new Bundle();
                bundle.putString("template_content", templateContent);

                intent1.putExtras(bundle);
                intent1.setClass(activity.context, SmsNew.class);
                activity.startActivity(intent1);
                // The favorites screen is finished right after SmsNew starts, so going back does
                // not return to it.
                activity.finish();

                break;
        }
    }
}
