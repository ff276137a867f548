/*
 * Opens the app's database through DatabaseManager and checks the seed rows written when it is
 * first created, then runs one send-history row through insert, query, update and delete.
 */
package com.qt.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    /**
     * Counts the rows a query returns and closes the cursor before returning, so callers never
     * hold an open cursor.
     */
    private int count(DatabaseManager db, String table, String where, String[] args) {
        Cursor c = db.query(table, null, where, args, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void seedIsWrittenOnCreate() {
        // Creating the manager opens the database and writes the seed on first creation; each test
        // starts with a fresh application and so a fresh seed.
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        assertEquals(4, count(db, "kindType", null, null));
        assertEquals(7, count(db, "messageType", null, null));
        assertEquals(5, count(db, "prefix_name", null, null));
        assertEquals(14, count(db, "suffix_name", null, null));
        assertEquals(1, count(db, "favorite_message", null, null));
        // Only the templates with kindType 1 and messageType 0 are counted, and there are three of
        // them.
        assertEquals(3, count(db, "catalog_message", "kindType=? and messageType=?", new String[] {"1", "0"}));
        Cursor c = db.query("dataversion", new String[] {"lastVersionCode"}, "dataTableName=?",
                new String[] {"message"}, null, null);
        c.moveToFirst();
        // The message data version is read back as text, and the seed sets it to 6.
        assertEquals("6", c.getString(0));
        c.close();
    }

    @Test
    public void insertUpdateDeleteSendHistory() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        String[] cols = {"_id", "ContactNumber", "DisplayName", "SMSBody"};
        // insert reports 1 when the row is written and -1 when the row is refused.
        assertEquals(1L, db.insert("sendSMSHis", cols, new String[] {"7", "13800000001", "张三", "hi"}));
        // _id is a caller-supplied primary key: a repeated id is refused
        assertEquals(-1L, db.insert("sendSMSHis", cols, new String[] {"7", "13800000002", "李四", "hi"}));
        // Only four columns were given, so these three hold their defaults: isHandle 0, isSent -1,
        // smsType 0.
        Cursor c = db.query("sendSMSHis", new String[] {"isHandle", "isSent", "smsType"}, "_id=?",
                new String[] {"7"}, null, null);
        c.moveToFirst();
        assertEquals("0", c.getString(0));
        assertEquals("-1", c.getString(1));
        assertEquals("0", c.getString(2));
        c.close();
        // update returns the number of rows changed, here the single row with _id 7.
        assertEquals(1L, db.update("sendSMSHis", new String[] {"isHandle", "isSent"},
                new String[] {"1", "1"}, "_id=?", new String[] {"7"}));
        assertEquals(1, count(db, "sendSMSHis", "isHandle='1' and isSent='1'", null));
        assertEquals(1L, db.delete("sendSMSHis", "_id=?", new String[] {"7"}));
        assertEquals(0, count(db, "sendSMSHis", null, null));
        db.close();
    }
}
