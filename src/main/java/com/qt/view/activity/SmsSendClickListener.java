/*
 * Starts a new message to the conversations selected in SmsList. Every itemsByThread entry valued
 * "true" adds its key to a comma-separated recipients string, and the trailing comma is dropped.
 * SmsNew then opens with that string as "phone" and "SmsList" as "pertype". With nothing selected,
 * a short toast is shown instead.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.qt.application.AppConfig;

import java.util.Map;
import java.util.Set;

final class SmsSendClickListener implements View.OnClickListener {

    final SmsList smsList;

    SmsSendClickListener(SmsList smsList) {
        this.smsList = smsList;
    }

    @Override
    public void onClick(View v) {
        // Keys come out in the map's iteration order, not in row order.
        for (Map.Entry entry : (Set<Map.Entry>) smsList.itemsByThread.entrySet()) {
            Object key = entry.getKey();
            Object val = entry.getValue();
            if (val.toString() == "true") {
                // recipients is appended to, not reset, so text from earlier clicks stays in
                // front. Two selections give "A<1>,B<2>,".
                smsList.recipients +=key.toString() + ",";
            }
        }

        if (smsList.recipients != "" && smsList.recipients != null) {
            // Drops the last character, the trailing comma, so "A<1>,B<2>," becomes "A<1>,B<2>".
            smsList.recipients = smsList.recipients.substring(0,
                    smsList.recipients.length() - 1);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("phone", smsList.recipients);
            bundle.putString("pertype", "SmsList");
            intent.putExtras(bundle);
            intent.setClass(smsList, SmsNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // activeScreen is set before starting so the observers of other screens stop acting,
            // and this list activity finishes.
            AppConfig.activeScreen = "SmsNew";
            smsList.startActivity(intent);
            smsList.finish();
        } else {
            Toast.makeText(smsList.context,
                    "请选择号码", Toast.LENGTH_SHORT).show();
        }
    }
}
