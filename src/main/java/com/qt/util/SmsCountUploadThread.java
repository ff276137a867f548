/*
 * Background worker started by SmsSendCounter. It reads the locally stored count of sent SMS and
 * posts it with the saved phone number and a fresh UUID. On a reply of "1" it subtracts the posted
 * amount from the stored count. It reads the owner's package-private context field, so it must
 * stay in this package.
 */
package com.qt.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;

final class SmsCountUploadThread extends Thread
{
	final SmsSendCounter owner;
	
	SmsCountUploadThread(SmsSendCounter smssendcounter)
	{
        super();
        this.owner = smssendcounter;
	}

	public final void run()
	{
		try
		{
			SharedPreferences smsSendNumStatisticsSettings = owner.context.getSharedPreferences("smsSendNumStatistics", Context.MODE_PRIVATE);
			int smsSendNumStatistics = smsSendNumStatisticsSettings.getInt("smsSendNumStatistics", 0);
			// A zero count sends no request at all.
			if(smsSendNumStatistics != 0)
			{
				LinkedHashMap<String, Object> params = new LinkedHashMap();
				String uuid = CommonUtils.generateUuid();
	            params.put("uuid", uuid);
				SharedPreferences prefs = owner.context.getSharedPreferences("MiSMS", Context.MODE_PRIVATE);
				// A missing PhoneNumber is sent as "0".
				String mobile = prefs.getString("PhoneNumber", "0");
	            params.put("mobile", mobile);
	            params.put("num", smsSendNumStatistics);
				String result = HttpRequests.postForm("http://203.0.113.52/smsinfo/smsendcount.action", params, "utf-8");
				// Any other reply, a null result or an exception leaves the stored count as it is.
				if ((result != null) && ((result.trim()).equals("1")))
				{
					SharedPreferences.Editor editor;
					SharedPreferences smsSendNumStatisticsPreferences = owner.context.getSharedPreferences("smsSendNumStatistics", Context.MODE_PRIVATE);
					editor = smsSendNumStatisticsPreferences.edit();
					try{
						// 只减去已上传的条数，上传期间新增的计数保留
						editor.putInt("smsSendNumStatistics", smsSendNumStatisticsPreferences.getInt("smsSendNumStatistics", 0) - smsSendNumStatistics);
						editor.commit();
					}catch(Exception e)
					{
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
