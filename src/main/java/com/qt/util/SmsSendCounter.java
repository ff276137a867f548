/*
 * Limits the SMS count upload to at most one start per calendar day by keeping the date of the
 * last start in preferences.
 */
package com.qt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 短信发送计数器
 * 每天一次将本地统计的短信发送条数上传到服务器
 */
public final class SmsSendCounter
{
	Context context;
	private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

	/**
	 * 构造方法，给Context赋值，并且初始化其他参数
	 * @param context 上下文
	 */
	public SmsSendCounter(Context context){
		this.context = context;
		prefs = null;
        editor = null;
	}

	/**
	 * 将缓存在本地的短信统计次数上传到服务器
	 */
	public final void checkDailyUpload()
	{
		prefs = context.getSharedPreferences("syncSmsSendNumDate", Context.MODE_PRIVATE);
        String oldDate = prefs.getString("syncSmsSendNumDate", "");
        String nowDate = CommonUtils.formatNow("yyyy-MM-dd");
        Log.i("today**********",nowDate + "");
        // Zero-padded yyyy-MM-dd strings sort in date order, so a smaller stored string means an
        // earlier day. The date is saved before the thread starts, so a failed upload is not
        // retried by this method on the same day.
        if (oldDate == null || oldDate.equals("") || (oldDate.compareTo(nowDate) < 0)) {
            editor = prefs.edit();
            editor.putString("syncSmsSendNumDate", nowDate);
            editor.commit();
            new SmsCountUploadThread(this).start();
        }
        
	}
	
}
