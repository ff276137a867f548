/*
 * Feeds TemplateFavoriteListActivity.items to the favorites list. A row map that carries a
 * messageTypeValue is shown as a category row with the more arrow. One without it is shown as a
 * saved template with its source label and an edited mark. Both kinds of text go through
 * SmileyParser before display. On every getView the font sizes are reloaded through the activity's
 * loadFontSize and stored back in its contentFontSize and sourceFontSize fields, and the title
 * colour follows the activity's skin package.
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

public final class FavoriteListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    /**
     * Owner of items, context, skin package and the font-size fields this adapter both reads and
     * writes.
     */
    final TemplateFavoriteListActivity activity;

    public FavoriteListAdapter(TemplateFavoriteListActivity favoriteListActivity, Context context) {
        this.activity = favoriteListActivity;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;

        // A new row is inflated and its four child views cached in a FavoriteViewHolder tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            holder = new FavoriteViewHolder();

            // 装配布局模板
            convertView = this.inflater.inflate(R.layout.template_favorite_list_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_typeOrContent);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_messageSource);
            holder.moreImage = (ImageView) convertView.findViewById(R.id.img_more);
            holder.editedImage = (ImageView) convertView.findViewById(R.id.img_message_edited);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        // 读取映现数据
        String messageTypeValue = (String) ((Map<?, ?>) this.activity.items.get(position)).get("messageTypeValue");
        String template_content = (String) ((Map<?, ?>) this.activity.items.get(position)).get("template_content");

        // A null messageTypeValue marks a template row; a non-null one marks a category row.
        if (messageTypeValue == null) {

            //SmileySpans
            SpannableString stringText = new SpannableString(template_content);
            // Template rows make the more icon INVISIBLE, so it still keeps its space, and they
            // show the source line.
            SmileyParser parser = new SmileyParser(this.activity.context);

            //隐藏更多按钮
            holder.moreImage.setVisibility(View.INVISIBLE);
            holder.sourceText.setVisibility(View.VISIBLE);

            //显示内容
            holder.titleText.setText(parser.addSmileySpans(stringText));

            //显示来源
            String messageSource = (String) ((Map<?, ?>) this.activity.items.get(position)).get("messageSource");
            // The stored messageSource key is turned into a display label by AppConfig before the
            // 来源 prefix is added.
            messageSource = AppConfig.getInstance().getCategoryLabel(messageSource);
            holder.sourceText.setText("来源: " + messageSource);

            //隐藏编辑图标
            String isEdited = (String) ((Map<?, ?>) activity.items.get(position)).get("isEdited");
            // isEdited must be present, since a null value throws NullPointerException here; only
            // "1" shows the edited icon.
            if (isEdited.equals("1")) {
                holder.editedImage.setVisibility(View.VISIBLE);
            } else {
                holder.editedImage.setVisibility(View.GONE);
            }

        } else {
            //SmileySpans
            SpannableString stringText = new SpannableString(messageTypeValue);
            SmileyParser parser = new SmileyParser(this.activity.context);

            //显示更多按钮
            holder.moreImage.setVisibility(View.VISIBLE);

            //隐藏edited按钮
            holder.editedImage.setVisibility(View.GONE);
            // Category rows show only their title and the more arrow; GONE collapses the source
            // line, so the row has a single line of text.
            holder.sourceText.setVisibility(View.GONE);

            //显示二级分类内容
            holder.titleText.setText(parser.addSmileySpans(stringText));

        }

        //字体大小调整
        this.activity.contentFontSize = this.activity.loadFontSize(16, R.layout.template_favorite_list_item, R.id.tv_typeOrContent);
        // loadFontSize gets a default of 16 for the title and 14 for the source, together with the
        // layout and view ids. Each result is kept on the activity as well as applied to this row.
        holder.titleText.setTextSize(this.activity.contentFontSize);

        activity.sourceFontSize = activity.loadFontSize(14, R.layout.template_favorite_list_item, R.id.tv_messageSource);
        holder.sourceText.setTextSize(activity.sourceFontSize);

        // A non-empty skinPackageName pulls color/mycolor1 from the skin package; otherwise the
        // app's R.color.mycolor1 is used. Only the title colour changes.
        if (this.activity.skinPackageName != null && !this.activity.skinPackageName.equals("")) {
            int skinColor = SkinUtil.getSkinColor(this.activity.context,
                    this.activity.skinPackageName, "color/mycolor1");
            holder.titleText.setTextColor(skinColor);
        } else {
            holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.mycolor1));
        }

        return convertView;
    }
}
