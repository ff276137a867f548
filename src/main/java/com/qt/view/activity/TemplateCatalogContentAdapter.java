/*
 * Feeds TemplateCatalogListActivity.messageList to the catalog's content list. A row map with a
 * messageTypeValue is drawn as a category row with the more arrow. One without it is drawn as a
 * template with its source label and its edited and favourite icons. All text goes through
 * SmileyParser. On each getView the font sizes are loaded through the activity and written back to
 * its contentFontSize and sourceFontSize fields, and the content colour follows the activity's
 * skin package.
 */
package com.qt.view.activity;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.util.SkinUtil;
import com.qt.util.SmileyParser;

import java.util.Map;

/**
 * Template Catalog Content adapter
 */
public final class TemplateCatalogContentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int selectedPosition = -1;
    /**
     * Owner of messageList, context, skin package and the font-size fields.
     */
    final TemplateCatalogListActivity activity;

    public TemplateCatalogContentAdapter(TemplateCatalogListActivity catalogListActivity, Context context) {
        this.activity = catalogListActivity;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count follows the activity's current messageList, which TemplateSyncTask replaces
        // after each load.
        return activity.messageList.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.messageList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CatalogContentHolder holder;

        // A new row is inflated and its five child views cached in a CatalogContentHolder; a
        // recycled row reuses that holder. Both branches below set the visibility of all four
        // optional views, so a recycled row never keeps the other kind's icons.
        if (convertView == null) {
            holder = new CatalogContentHolder();

            // 装配布局模板
            convertView = inflater.inflate(R.layout.template_catalog_list_2_item, null);

            holder.contentText = (TextView) convertView.findViewById(R.id.tv_typeOrContent);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_messageSource);
            holder.moreImage = (ImageView) convertView.findViewById(R.id.img_more);
            holder.editedImage = (ImageView) convertView.findViewById(R.id.img_message_edited);
            holder.favoriteImage = (ImageView) convertView.findViewById(R.id.img_message_favorite);

            convertView.setTag(holder);
        } else {
            holder = (CatalogContentHolder) convertView.getTag();
        }

        // 读取映现数据
        String messageTypeValue = (String) ((Map<?, ?>) activity.messageList.get(position)).get("messageTypeValue");
        String template_content = (String) ((Map<?, ?>) activity.messageList.get(position)).get("template_content");

        // A null messageTypeValue means a template row.
        if (messageTypeValue == null) {
            //SmileySpans
            SpannableString stringText = new SpannableString(template_content);
            SmileyParser parser = new SmileyParser(activity.context);

            //隐藏更多按钮
            holder.moreImage.setVisibility(View.GONE);
            // Template rows drop the more arrow entirely with GONE and show the source line.
            holder.sourceText.setVisibility(View.VISIBLE);

            //显示内容
            holder.contentText.setText(parser.addSmileySpans(stringText));

            //显示来源
            String messageSource = (String) ((Map<?, ?>) activity.messageList.get(position)).get("messageSource");
            // The stored source key is mapped to a display label through AppConfig.
            messageSource = AppConfig.getInstance().getCategoryLabel(messageSource);
            holder.sourceText.setText("来源: " + messageSource);

            //隐藏编辑图标
            String isEdited = (String) ((Map<?, ?>) activity.messageList.get(position)).get("isEdited");
            // isEdited and isCollected must both be present, since a null value throws
            // NullPointerException below. Only "1" shows each icon.
            String isCollected = (String) ((Map<?, ?>) activity.messageList.get(position)).get("isCollected");

            if (isEdited.equals("1")) {
                holder.editedImage.setVisibility(View.VISIBLE);
            } else {
                holder.editedImage.setVisibility(View.GONE);
            }

            //隐藏星级编辑图标
            if (isCollected.equals("1")) {
                holder.favoriteImage.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteImage.setVisibility(View.GONE);
            }

        } else {
            //SmileySpans
            SpannableString stringText = new SpannableString(messageTypeValue);
            SmileyParser parser = new SmileyParser(activity.context);

            //显示更多按钮
            holder.moreImage.setVisibility(View.VISIBLE);

            //隐藏edited按钮
            holder.favoriteImage.setVisibility(View.GONE);
            // Category rows collapse every icon except the more arrow and also hide the source
            // line, leaving one line of text.
            holder.editedImage.setVisibility(View.GONE);
            holder.sourceText.setVisibility(View.GONE);

            //显示二级分类内容
            holder.contentText.setText(parser.addSmileySpans(stringText));

        }

        //字体大小调整
        activity.contentFontSize = activity.loadFontSize(16, R.layout.template_catalog_list_2_item, R.id.tv_typeOrContent);
        // loadFontSize gets a default of 16 for the content and 14 for the source, together with
        // the layout and view ids. Each result is kept on the activity as well as applied to this
        // row.
        holder.contentText.setTextSize(activity.contentFontSize);

        activity.sourceFontSize = activity.loadFontSize(14, R.layout.template_catalog_list_2_item, R.id.tv_messageSource);
        holder.sourceText.setTextSize(activity.sourceFontSize);


        // A non-empty skinPackage gives the content the skin's color/mycolor1; null or "" uses the
        // app's R.color.mycolor1. Only the content text is recoloured.
        if (activity.skinPackage != null && !activity.skinPackage.equals("")) {
            int skinColor = SkinUtil.getSkinColor(activity.context,
                    activity.skinPackage, "color/mycolor1");
            holder.contentText.setTextColor(skinColor);
        } else {
            holder.contentText.setTextColor(activity.getResources().getColor(R.color.mycolor1));
        }

        return convertView;
    }
}
