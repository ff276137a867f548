/*
 * Tests the sharing screens over a seeded phone store and the local test server. PushPreview shows
 * server points for the bound number, recent named callers and an invitation preview, and without
 * a number it leads to SignActivity. The picture flow goes SmsNew or SmsInfoList, then
 * PicSelActivity, then SharePicture, through camera or gallery results, and a send uploads the
 * picture and queues one message per recipient. The static send queue and contact cache are shared
 * across tests, so they are cleared afterwards.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.contact.model.ContactCache;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    @Before
    public void phoneAndServer() throws Exception {
        // Every test needs the server and the seeded phone data before any screen is built.
        server.Server.ensureStarted();
        device.PhoneStore.install();
        device.PhoneStore.seed(RuntimeEnvironment.getApplication().getContentResolver());
    }

    @After
    public void emptyTheQueue() {
        AppConfig.sendQueue.clear(); // a static: it outlives the test
    }

    /**
     * Polls through Settle until the view's text contains the given part, since server data
     * arrives in the background.
     */
    static void waitFor(TextView view, String part) throws InterruptedException {
        Settle.until(() -> view.getText().toString().contains(part));
    }

    @Test
    public void shareAppShowsPointsAndPreviewsTheInvitationForTheRecipients() throws Exception {
        // the number's tally on the server gives its points
        Map count = new LinkedHashMap();
        // Posting a count of 3 for the number gives the server a tally that the screen later shows
        // as points.
        count.put("uuid", "u1");
        count.put("mobile", "13800000009");
        count.put("num", "3");
        HttpRequests.postForm("http://203.0.113.52/smsinfo/smsendcount.action", count, "utf-8");
        // Binding the number in the MiSMS preferences is what lets the screen skip the sign-in
        // prompt and ask for points.
        RuntimeEnvironment.getApplication().getSharedPreferences("MiSMS", 0).edit().putString("PhoneNumber", "13800000009").commit();

        PushPreview share = Robolectric.buildActivity(PushPreview.class).setup().get();
        waitFor((TextView) share.findViewById(R.id.youjf), "您的积分帐号为：13800000009，当前积分：3");

        // the recent calls with a name, newest first
        LinearLayout recent = (LinearLayout) share.findViewById(R.id.nearman1);
        // Three recent callers with names, newest first; child 1 is the second newest.
        assertEquals(3, recent.getChildCount());
        assertEquals("李娜", ((Button) recent.getChildAt(1)).getText().toString());
        // Tapping a recent caller adds it to the recipients, and the typed number becomes the
        // second entry.
        recent.getChildAt(1).performClick();
        share.recipientInput.append("13900000003");
        share.findViewById(R.id.btn_PreSms).performClick();

        Intent preview = shadowOf(share).getNextStartedActivity();
        assertEquals(SmsSendPreListActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(share.getString(R.string.invite_text), preview.getStringExtra("template_content"));
        ArrayList list = preview.getExtras().getParcelableArrayList("list1");
        // Recipients arrive in the order they were added: the tapped caller first, then the typed
        // number.
        assertEquals(2, list.size());
        assertEquals("13800000002", ((ContactRecord) list.get(0)).getSortKey());
        assertEquals("13900000003", ((ContactRecord) list.get(1)).getSortKey());
    }

    @Test
    public void withoutABoundNumberThePromptLeadsToSignWhichBindsIt() throws Exception {
        // With no number bound, building the screen raises the prompt dialog.
        PushPreview share = Robolectric.buildActivity(PushPreview.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The sign screen is built from the intent the prompt started; saving a number finishes
        // it.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        ((TextView) sign.findViewById(R.id.signPhonenumber)).setText("13800000008");
        sign.findViewById(R.id.btn_SaveSign).performClick();
        assertTrue(sign.isFinishing());

        PushPreview again = Robolectric.buildActivity(PushPreview.class).setup().get();
        // A fresh share screen now finds the bound number, which has no tally on the server, so it
        // shows 0 points.
        waitFor((TextView) again.findViewById(R.id.youjf), "您的积分帐号为：13800000008，当前积分：0");
    }

    /**
     * Taps the share-picture button and builds the picture chooser from the intent SmsNew started.
     */
    static PicSelActivity picSel(SmsNew smsNew) {
        smsNew.findViewById(R.id.btn_share_pic).performClick();
        return Robolectric.buildActivity(PicSelActivity.class, shadowOf(smsNew).getNextStartedActivity()).setup().get();
    }

    /**
     * Encodes a blank RGB JPEG of the given size; with no alpha channel the JPEG writer can encode
     * it.
     */
    static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharePictureFromTheCameraOrTheGalleryUploadsItAndQueuesItsLink() throws Exception {
        // The recipients typed here must carry through to SharePicture.
        SmsNew smsNew = Robolectric.buildActivity(SmsNew.class).setup().get();
        smsNew.recipientsEdit.setText("张伟<13800000001>,13900000003");

        // 拍摄照片: the camera writes the photo where it was asked to
        PicSelActivity camera = picSel(smsNew);
        camera.findViewById(R.id.btn_selphoto).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test plays the camera, writing a real JPEG at the EXTRA_OUTPUT path; mkdirs covers a
        // folder that does not exist yet.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), jpeg(320, 240));
        // The camera result has no data intent, since the photo is already at the requested path.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        SharePicture shot = Robolectric.buildActivity(SharePicture.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        // Native graphics mode lets the file be decoded to its true size, here 320 by 240.
        assertEquals("分辨率:320*240", ((TextView) shot.findViewById(R.id.picfileCapacity)).getText().toString());

        // 选择图片: a picture that a camera app saved into the phone's media store
        PicSelActivity picSel = picSel(smsNew);
        picSel.findViewById(R.id.btn_selpic).performClick();
        Intent pick = shadowOf(picSel).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentResolver resolver = picSel.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The gallery pick needs a real media-store row with image bytes behind it, so the test
        // inserts one and writes a 640 by 480 JPEG.
        Uri saved = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(saved)) {
            out.write(jpeg(640, 480));
        }
        shadowOf(picSel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(saved));

        SharePicture share = Robolectric.buildActivity(SharePicture.class, shadowOf(picSel).getNextStartedActivity()).setup().get();
        assertEquals("分辨率:640*480", ((TextView) share.findViewById(R.id.picfileCapacity)).getText().toString());
        View window = share.getWindow().getDecorView();
        // Drawing the whole window onto a bitmap renders the screen with the picture loaded.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("张伟<13800000001>,13900000003", share.recipientInput.getText().toString());
        // Emptying the queue first means the count below comes from this send alone.
        AppConfig.sendQueue.clear();
        share.findViewById(R.id.btn_send).performClick();
        // The upload runs in the background, and the progress dialog closes when it is done.
        Settle.until(() -> !share.progressDialog.isShowing());

        // One queued message per recipient; the first record's nickname holds the first number.
        assertEquals(2, AppConfig.sendQueue.size());
        AccountInfo first = (AccountInfo) AppConfig.sendQueue.get(0);
        assertEquals("13800000001", first.getNickname());
        // The link is everything from "http" onwards in the address field, and the server must
        // have stored a non-empty file at its path.
        String link = first.getAddress().substring(first.getAddress().indexOf("http"));
        assertTrue(link, new File("target/server-data/www" + Uri.parse(link).getPath()).length() > 0);
    }

    // a hidden caller (no number) in the call log is left out of the recent calls
    @Test
    public void aHiddenCallerIsLeftOutOfTheRecentCalls() {
        // A call with a null number stands for a hidden caller; inserted as the newest call, it
        // must not become a fourth button on either screen.
        ContentValues call = new ContentValues();
        call.putNull("number");
        call.put("date", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        PushPreview share = Robolectric.buildActivity(PushPreview.class).setup().get();
        assertEquals(3, ((LinearLayout) share.findViewById(R.id.nearman1)).getChildCount());
        SmsNew smsNew = Robolectric.buildActivity(SmsNew.class).setup().get();
        assertEquals(3, ((LinearLayout) smsNew.findViewById(R.id.nearman)).getChildCount());
    }

    // from a conversation: a picture the gallery has no row for is not taken, a photo is; 删除
    // goes back to the same conversation
    @Test
    public void pictureFromAConversationGoesBackToIt() {
        // threadId, phone and address are the extras the 删除 button must send back to this
        // conversation.
        SmsInfoList info = Robolectric.buildActivity(SmsInfoList.class, new Intent().putExtra("threadId", 1)
                .putExtra("phone", "13800000001").putExtra("address", "张伟")).setup().get();
        info.findViewById(R.id.btn_share_pic).performClick();
        PicSelActivity picSel = Robolectric.buildActivity(PicSelActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        picSel.findViewById(R.id.btn_selpic).performClick();
        Intent pick = shadowOf(picSel).getNextStartedActivity();
        // Id 999 names a media-store row that was never inserted, so the pick is refused and
        // nothing starts.
        Uri gone = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999);
        shadowOf(picSel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gone));
        assertNull(shadowOf(picSel).getNextStartedActivity());

        picSel.findViewById(R.id.btn_selphoto).performClick();
        // The photo path needs no bytes here, because SharePicture is only checked for the way
        // back.
        shadowOf(picSel).receiveResult(shadowOf(picSel).getNextStartedActivity(), Activity.RESULT_OK, null);
        SharePicture share = Robolectric.buildActivity(SharePicture.class, shadowOf(picSel).getNextStartedActivity()).setup().get();
        ((ViewGroup) share.findViewById(R.id.barFooter)).getChildAt(0).performClick();
        Intent back = shadowOf(share).getNextStartedActivity();
        assertEquals(SmsInfoList.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("threadId", 0));
        assertEquals("13800000001", back.getStringExtra("phone"));
        assertEquals("张伟", back.getStringExtra("address"));
    }

    // started for the special SMS, the new message and the picture take the cached contacts
    @Test
    public void theSpecialSmsTakesTheCachedContacts() {
        ContactRecord cached = new ContactRecord();
        cached.setName("张伟");
        cached.setSortKey("13800000001");
        // The cached contact is static and outlives the test, hence the clear at the end.
        ContactCache.contactMap.put("13800000001", cached);
        // An empty pictureRecipients keeps earlier recipients from being picked up by
        // SharePicture.
        AppConfig.pictureRecipients = "";
        // an extra that came from another screen is its own String, not the constant
        Intent special = new Intent().putExtra("typestring", new String("spesms"));
        SmsNew smsNew = Robolectric.buildActivity(SmsNew.class, special).setup().get();
        // Both screens fill recipients from the cache as name<number> followed by a trailing
        // comma.
        assertEquals("张伟<13800000001>,", smsNew.recipientsEdit.getText().toString());
        SharePicture share = Robolectric.buildActivity(SharePicture.class, special).setup().get();
        assertEquals("张伟<13800000001>,", share.recipientInput.getText().toString());
        ContactCache.contactMap.clear();
    }
}
