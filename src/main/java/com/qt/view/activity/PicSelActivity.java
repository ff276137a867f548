/*
 * Offers choosing a gallery picture or taking a photo. Request code 0 is a picked picture: its
 * path is read from the "_data" column of the returned content URI. Request code 1 is a camera
 * result: its path comes from photoFile. Either path is forwarded, together with the caller's
 * conversation extras, to SharePicture, and this activity then finishes. A touch-down on the
 * activity itself also finishes it.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;

import com.qt.R;

import java.io.File;

/**
 * 表示展示从图库选择图片或直接拍摄照片列表的活动。
 */
public class PicSelActivity extends Activity {

    private Context context;
    private Button pickPicButton;// 选择图片按钮
    private Button takePhotoButton;// 拍摄照片按钮
    private Button cancelButton;// 取消按钮
    /**
     * fromSource, threadId, phone, page and address come from the starting intent and are passed
     * through unchanged to SharePicture.
     */
    private String fromSource; // 来源界面
    private int threadId;
    private String phone;
    private String address;
    /**
     * This must be set before a request-code-1 result arrives, because its absolute path is read
     * there.
     */
    File photoFile = null; // 摄像头拍取的照片文件
    private String picFilePath = ""; // 图片文件路径或摄像头照片文件路径
    /**
     * The initial "all" is overwritten in onCreate with the intent's extra, which is null when
     * that extra is absent.
     */
    private String page = "all";

    /**
     * 重写父类方法。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, leave the activity open and start
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) { // 取图片文件成功
                // This assumes a non-null intent carrying a content URI that the resolver can
                // query.
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                // With no row or no _data column the picture is not taken, as when cancelled.
                int dataColumn = cursor.moveToFirst() ? cursor.getColumnIndex("_data") : -1;
                if (dataColumn >= 0)
                    picFilePath = cursor.getString(dataColumn);
                cursor.close();
                if (dataColumn < 0)
                    return;
            }
            if (requestCode == 1) {
                picFilePath = photoFile.getAbsolutePath();
            }

            // Both sources pass the path, fromSource and the conversation on to SharePicture, then
            // finish so Back does not return here.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("picFilePath", picFilePath);
            bundle.putString("fromSource", fromSource);
            bundle.putInt("threadId", threadId);
            bundle.putString("phone", phone);
            bundle.putString("page", page);
            bundle.putString("address", address);
            intent.putExtras(bundle);
            intent.setClass(PicSelActivity.this, SharePicture.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 重写父类初始化方法，绑定数据和控件，设置事件监听器。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 强制无标题
        this.setContentView(R.layout.pic_sel);

        context = PicSelActivity.this;
        // 01、绑定相关控件
        pickPicButton = (Button) findViewById(R.id.btn_selpic);// 选择图片按钮
        takePhotoButton = (Button) findViewById(R.id.btn_selphoto);// 拍摄照片按钮
        cancelButton = (Button) findViewById(R.id.btn_cancel);// 取消按钮
        // 02、转接参数解析并赋值
        Intent prevIntent = getIntent();
        Bundle prevExtras = prevIntent.getExtras();
        // The starting intent must carry extras, because they are read without a null check;
        // threadId defaults to 0.
        fromSource = prevExtras.getString("fromSource");
        threadId = prevIntent.getIntExtra("threadId", 0);
        phone = prevIntent.getStringExtra("phone");
        page = prevIntent.getStringExtra("page");
        address = prevIntent.getStringExtra("address");
        // 03、设置事件监听器
        pickPicButton.setOnClickListener(new PickPicListener(PicSelActivity.this));
        takePhotoButton.setOnClickListener(new CameraClickListener(PicSelActivity.this));
        cancelButton.setOnClickListener(new FinishClickListener(PicSelActivity.this));
    }

    /**
     * 重写父类方法。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // This only sees touches that no child view consumed, so a press outside the buttons
        // closes the chooser; every event is reported as handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.finish();
            return true;
        }
        return true;
    }

}
