package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.contact.model.ContactRecord;
import com.qt.model.AccountInfo;
import com.qt.util.HttpRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    @Before
    public void phoneAndServer() throws Exception {
        server.Server.ensureStarted();
        device.PhoneStore.install();
        device.PhoneStore.seed(RuntimeEnvironment.getApplication().getContentResolver());
    }

    @After
    public void emptyTheQueue() {
        AppConfig.loadedSkins.clear(); // a static: it outlives the test
    }

    /** The phone's gallery: the picked picture's row with its file path. */
    public static class Gallery extends ContentProvider {
        static File picture;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] { "_data" });
            c.addRow(new Object[] { picture.getPath() });
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    static void waitFor(TextView view, String part) throws InterruptedException {
        Settle.until(() -> view.getText().toString().contains(part));
    }

    @Test
    public void shareAppShowsPointsAndPreviewsTheInvitationForTheRecipients() throws Exception {
        // the number's tally on the server gives its points
        Map count = new LinkedHashMap();
        count.put("uuid", "u1");
        count.put("mobile", "13800000009");
        count.put("num", "3");
        HttpRequests.postForm("http://203.0.113.52/smsinfo/smsendcount.action", count, "utf-8");
        RuntimeEnvironment.getApplication().getSharedPreferences("MiSMS", 0).edit().putString("PhoneNumber", "13800000009").commit();

        PushPreview share = Robolectric.buildActivity(PushPreview.class).setup().get();
        waitFor((TextView) share.findViewById(R.id.youjf), "您的积分帐号为：13800000009，当前积分：3");

        // the recent calls with a name, newest first
        LinearLayout recent = (LinearLayout) share.findViewById(R.id.nearman1);
        assertEquals(3, recent.getChildCount());
        assertEquals("李娜", ((Button) recent.getChildAt(1)).getText().toString());
        recent.getChildAt(1).performClick();
        share.recipientInput.append("13900000003");
        share.findViewById(R.id.btn_PreSms).performClick();

        Intent preview = shadowOf(share).getNextStartedActivity();
        assertEquals(SmsSendPreListActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(share.getString(R.string.invite_text), preview.getStringExtra("template_content"));
        ArrayList list = preview.getExtras().getParcelableArrayList("list1");
        assertEquals(2, list.size());
        assertEquals("13800000002", ((ContactRecord) list.get(0)).getSortKey());
        assertEquals("13900000003", ((ContactRecord) list.get(1)).getSortKey());
    }

    @Test
    public void withoutABoundNumberThePromptLeadsToSignWhichBindsIt() throws Exception {
        PushPreview share = Robolectric.buildActivity(PushPreview.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SignActivity sign = Robolectric.buildActivity(SignActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        ((TextView) sign.findViewById(R.id.signPhonenumber)).setText("13800000008");
        sign.findViewById(R.id.btn_SaveSign).performClick();
        assertTrue(sign.isFinishing());

        PushPreview again = Robolectric.buildActivity(PushPreview.class).setup().get();
        waitFor((TextView) again.findViewById(R.id.youjf), "您的积分帐号为：13800000008，当前积分：0");
    }

    @Test
    public void sharePictureFromTheGalleryUploadsItAndQueuesItsLink() throws Exception {
        SmsNew smsNew = Robolectric.buildActivity(SmsNew.class).setup().get();
        smsNew.recipientsEdit.setText("张伟<13800000001>,13900000003");
        smsNew.findViewById(R.id.btn_share_pic).performClick();
        PicSelActivity picSel = Robolectric.buildActivity(PicSelActivity.class, shadowOf(smsNew).getNextStartedActivity()).setup().get();

        picSel.findViewById(R.id.btn_selpic).performClick();
        Intent pick = shadowOf(picSel).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Gallery.picture = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.picture);
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(picSel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        SharePicture share = Robolectric.buildActivity(SharePicture.class, shadowOf(picSel).getNextStartedActivity()).setup().get();
        assertEquals("分辨率:640*480", ((TextView) share.findViewById(R.id.picfileCapacity)).getText().toString());
        assertEquals("张伟<13800000001>,13900000003", share.recipientInput.getText().toString());
        AppConfig.loadedSkins.clear();
        share.findViewById(R.id.btn_send).performClick();
        Settle.until(() -> !share.progressDialog.isShowing());

        assertEquals(2, AppConfig.loadedSkins.size());
        AccountInfo first = (AccountInfo) AppConfig.loadedSkins.get(0);
        assertEquals("13800000001", first.getNickname());
        String link = first.getAddress().substring(first.getAddress().indexOf("http"));
        assertTrue(link, new File("target/server-data/www" + Uri.parse(link).getPath()).length() > 0);
    }
}
