/*
 * Binds each entry of the Advice object's adviceList to a two-line row. Each entry is a map
 * holding "advice", "isanswer" and, for answered items, "answer" strings. getView reuses recycled
 * rows through a TwoLineHolder kept in the view tag. It picks the status line from the numeric
 * isanswer value, then colours the first line from the skin package when one is set. The count and
 * every row are read from the Advice object at call time, so they follow whatever its list holds
 * then.
 */
package com.qt.view.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qt.R;
import com.qt.util.SkinUtil;

import java.util.Map;

/**
 * 自定义二行List Adapter
 */
public final class AdviceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    /**
     * Owner of the list, skin package name, context and resources used when binding each row.
     */
    final Advice entity;

    public AdviceAdapter(Advice entity, Context context) {
        this.entity = entity;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return entity.adviceList.size();
    }

    @Override
    public final Object getItem(int position) {
        return entity.adviceList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TwoLineHolder holder;

        // Only a new row is inflated and has its two TextViews looked up; a recycled row brings
        // its holder back through its tag.
        if (convertView == null) {
            holder = new TwoLineHolder();

            // 装配布局模板
            convertView = inflater.inflate(R.layout.advice_item, null);

            holder.firstText = (TextView) convertView.findViewById(R.id.advicecontent);
            holder.secondText = (TextView) convertView.findViewById(R.id.feedback);
            convertView.setTag(holder);
        } else {
            holder = (TwoLineHolder) convertView.getTag();
        }

        // 读取映现数据
        String advice = (String) ((Map<?, ?>) entity.adviceList.get(position)).get("advice");
        // isanswer must be a decimal string, since Integer.parseInt throws NumberFormatException
        // on null or non-numeric text. Values 0, 1, 2 and 3 each set both lines; any other value
        // sets neither.
        String isanswer = (String) ((Map<?, ?>) entity.adviceList.get(position)).get("isanswer");
        switch (Integer.parseInt(isanswer)) {
            case 0:
                CharSequence secondMessage = "已提交";
                holder.secondText.setText(secondMessage);
                holder.firstText.setText(advice);
                break;

            // For 1 the answer is appended after a line break in a light colour. For example,
            // advice "A" and answer "B" become the HTML "A<br><font ...>反馈：B</font>", which
            // renders as two lines, while the status reads 已完成 in black.
            case 1:
                String msg = "<br><font color=#bfccd5>反馈：" + (String) ((Map<?, ?>) entity.adviceList.get(position)).get("answer") + "</font>";
                String msg2 = "<font color=black>已完成</font>";
                CharSequence firstMessage = Html.fromHtml(advice + msg);

                CharSequence secondMessage2 = Html.fromHtml(msg2);

                holder.secondText.setText(secondMessage2);
                holder.firstText.setText(firstMessage);
                break;

            case 2:
                CharSequence secondMessage3 = "处理中";
                holder.secondText.setText(secondMessage3);
                holder.firstText.setText(advice);
                break;

            case 3:
                CharSequence secondMessage4 = "已收录";
                holder.secondText.setText(secondMessage4);
                holder.firstText.setText(advice);
                break;
        }

        // A non-empty skinPackageName takes the colour named color/mycolor1 from the skin package.
        // Null or "" falls back to the app's own R.color.mycolor1.
        if (entity.skinPackageName != null
                && !entity.skinPackageName.equals("")) {
            int skinColor = SkinUtil.getSkinColor(entity.context,
                    entity.skinPackageName, "color/mycolor1");
            holder.firstText.setTextColor(skinColor);
        } else {
            holder.firstText.setTextColor(entity.getResources().getColor(R.color.mycolor1));
        }

        return convertView;
    }
}
