/*
 * Refreshes the open conversation when the SMS provider reports a change. First it walks the
 * adapter's list backwards. Each item still showing the pending send-time text is looked up in the
 * local sendSMSHis table, and once isHandle is "1" its time becomes the current relative time.
 * Then it fetches the thread's newest unread received message, marks it read and appends it as a
 * row.
 */
package com.qt.view.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;
import com.qt.model.MessageInfo;
import com.qt.util.CommonUtils;

/**
 * Watches the SMS store for the open conversation screen and acts only while AppConfig.activeScreen
 * is "SmsInfoList"; otherwise even super.onChange is skipped.
 */
final class SmsInfoListObserver extends ContentObserver {

    final SmsInfoList infoList;

    /**
     * Overridden onChange method, which will be implemented if data changes in
     * the specified Uri
     */
    @Override
    public void onChange(boolean selfChange) {
        if (AppConfig.activeScreen.equals("SmsInfoList")) {
            // smsList now refers to the adapter's own list, so items changed in place below are
            // what notifyDataSetChanged redraws.
            infoList.smsList = infoList.smsAdapter.getList();
            for (int i = infoList.smsList.size() - 1; i >= 0; i--) {
                MessageInfo mi = (MessageInfo) infoList.smsList.get(i);
                // For a pending item, the title holds the _id of its sendSMSHis row.
                String dataid = mi.getTitle();
                String date = mi.getSendTime();
                if (date != null && date.equals("待发送...")) {
                    Cursor send_cursor = null;
                    DatabaseManager db = null;
                    try {
                        // Each pending item opens its own DatabaseManager and cursor. The finally
                        // block closes both even when the query throws, and a failure only skips
                        // that item.
                        db = new DatabaseManager(infoList.hostContext);
                        String where = "smsType=0 and executeType=0 and _id='"
                                + dataid + "'";
                        send_cursor = db.query("sendSMSHis", new String[] { "isHandle" }, where,
                                null, null, null);
                        // Only the first matching row counts. With no row, or an isHandle other
                        // than "1", the pending text stays until a later change notice checks
                        // again.
                        if (send_cursor.moveToNext()) {
                            if (send_cursor.getString(0).equals("1")) {
                                mi.setSendTime(CommonUtils
                                        .formatRelativeTime(System
                                                .currentTimeMillis()));
                                infoList.smsAdapter.notifyDataSetChanged();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (send_cursor != null)
                            send_cursor.close();
                        if (db != null)
                            db.close();
                    }

                }

            }
            Cursor cursor = null;
            ContentResolver cntr = infoList.getContentResolver();
            final String[] projection = new String[] { "_id", "date", "address",
                    "body", "type", "read", "status" };
            Uri uri = Uri.parse("content://sms/inbox");
            // Query the newest unread received SMS of this thread
            try {

                // type 1 with read 0 selects unread received messages of this thread. The "limit
                // 1" appended to the sort order keeps only the newest by _id.
                String where = "(type=1 and read=0) and thread_id="
                        + infoList.threadId;
                cursor = cntr.query(uri, projection, where, null, "_id desc limit 1");

                if (cursor.moveToNext()) {
                    cursor.getString(4);
                    cursor.getString(5);

                    infoList.hostContext
                            .getContentResolver()
                            .unregisterContentObserver(infoList.smsObserver);
                    ContentValues cv = new ContentValues();
                    cv.put("read", "1");
                    // Rows are matched by the found message's date, so any inbox message with
                    // exactly that date is marked read as well.
                    infoList.hostContext.getContentResolver().update(
                            Uri.parse("content://sms/inbox"), cv, "date=?",
                            new String[] { cursor.getString(1) });
                    infoList.hostContext
                            .getContentResolver()
                            .registerContentObserver(
                                    Uri.parse("content://sms"), true,
                                    infoList.smsObserver);

                    infoList.smsList = infoList.smsAdapter.getList();

                    // Columns map onto MessageInfo this way: date becomes send time, address
                    // becomes body, message text becomes number and type becomes state.
                    MessageInfo mi = new MessageInfo();
                    mi.setSendTime(CommonUtils.formatRelativeTime(cursor
                            .getLong(1)));
                    mi.setBody(cursor.getString(2));
                    mi.setNumber(cursor.getString(3));
                    mi.setState(cursor.getInt(4));
                    mi.setRetryCount(1);
                    infoList.smsList.add(mi);
                    infoList.smsAdapter.setList(infoList.smsList);
                    infoList.smsAdapter.notifyDataSetChanged();

                    int pos = infoList.smsListView.getFirstVisiblePosition();
                    // With the first visible row at 12, row 17 is selected.
                    infoList.smsListView.setSelection(pos + 5);

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            super.onChange(selfChange);
        }
    }

    /**
     * onChange runs on this handler's thread, and it updates the adapter and list view, so the
     * handler must belong to the main thread. Given a null handler, ContentObserver calls onChange
     * on a binder thread.
     */
    public SmsInfoListObserver(SmsInfoList smsInfoList, Handler handler) {
        super(handler);
        this.infoList = smsInfoList;

    }

}
