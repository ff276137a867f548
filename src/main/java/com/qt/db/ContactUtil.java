/*
 * Static helpers that look up contact data: a display name or a photo id for a phone number, photo
 * bytes for a data row id, and whether a number appears in the app's sent-SMS history table. The
 * first three query the system contacts provider through a ContentResolver; hasSentSms opens a
 * DatabaseManager on the app's own database and closes it before returning.
 */
package com.qt.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;

public final class ContactUtil {
    /**
     * Returns the first matching display name, or the input number unchanged when no row matches
     * or the name is empty.
     */
    public static String getContactName(ContentResolver cResolver, String number) {
        Cursor phone = null;
        // 去掉 12520 和 +86 前缀，按三种号码形式匹配联系人
        String tmpNumber = number;
        if (number != null && number != "") {
            // Example: "12520+86123" loses its first five characters to become "+86123", then
            // "123"; replace removes every "+86", not only a leading one.
            if (number.startsWith("12520")) {
                tmpNumber = tmpNumber.substring(5);
            }
            if (tmpNumber.startsWith("+86")) {
                tmpNumber = tmpNumber.replace("+86", "");
            }
        }
        String fullNumber = number;
        if (number != null && number != "") {
            // For the example above the query matches NUMBER against "123", "12520+86123" and
            // "+86123".
            fullNumber = "+86" + tmpNumber;
        }
        // A null number reaches the query as the text "null" in all three arguments, since
        // String.valueOf of a null reference returns that string.
        phone = cResolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME }, Phone.NUMBER + " in (?,?,?)",
                new String[] { String.valueOf(tmpNumber), String.valueOf(number), String.valueOf(fullNumber) }, null);
        String name = null;
        if (phone != null) {
            // Only the first row is used when several contacts share the number.
            if (phone.moveToNext()) {
                name = phone.getString(0);
            }
            phone.close();
        }
        if (name != null && !name.equals("")) {
            return name;
        }
        return number;
    }
    
    /**
     * Returns true if sendSMSHis holds a row whose ContactNumber equals number; the LIMIT 1
     * appended to the where clause stops after one row. Any exception is printed and the result
     * stays false.
     */
    public static boolean hasSentSms(Context context, String number) {
        boolean result = false;
        DatabaseManager dbManager = null;
        try {
            dbManager = new DatabaseManager(context);
            Cursor cursor = dbManager.query("sendSMSHis", new String[]{"_id"},
                "ContactNumber=? LIMIT 1", new String[]{String.valueOf(number)}, null, null);
            while(cursor.moveToNext()) {
                result = true;
            }
            cursor.close();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // Runs even when the query throws, so the database opened above is closed on every
            // path.
            if (dbManager != null) {
                dbManager.close();
            }
        }
        return result;
    }
    
    /**
     * Exact match only: unlike getContactName, no prefix is stripped, so bare and "+86" forms of a
     * number do not match each other. Returns null when no row matches.
     */
    public static String getContactPhotoId(ContentResolver cResolver, String number) {
        Cursor phone = null;
        String result = null;
        phone = cResolver.query(Phone.CONTENT_URI, new String[] { Phone.PHOTO_ID }, Phone.NUMBER + "=?",
                new String[] { String.valueOf(number) }, null);
        if (phone != null) {
            if (phone.moveToNext()) {
                result = phone.getString(0);
            }
            phone.close();
        }
        return result;
    }
    
    public static byte[] getContactPhoto(ContentResolver cResolver, String photoUri) {
        byte[] result = null;
        // Returns null for a null photoUri, a null cursor or no row. Otherwise it reads the photo
        // blob from the first row.
        if (photoUri != null) {
            Cursor c = cResolver.query(Data.CONTENT_URI, new String[] { Photo.PHOTO }, "_id = " + photoUri, null, null);
            if(c != null) {
	            if (c.moveToFirst())
	                result = c.getBlob(0);
	            c.close();
            }
        }
        return result;
    }
}
